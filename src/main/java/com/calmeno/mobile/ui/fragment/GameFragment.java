/*
 * Shows games fetched through AllDao in a three-column grid, and opens a room list when a game or
 * the recent-viewing icon is tapped. onActivityCreated runs initView, initData and initListener in
 * that order, so the adapter exists before data is requested and views exist before listeners are
 * attached. AllDao's reply reaches getResult, where code 100 parses the JSON into lgb and appends
 * its games to the adapter. onItemClick reads lgb by grid position, so taps rely on the grid rows
 * matching lgb's data.
 */
package com.calmeno.mobile.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseFragment;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.calmeno.mobile.bean.GameBean;
import com.calmeno.mobile.bean.ListGameBean;
import com.calmeno.mobile.dao.AllDao;
import com.calmeno.mobile.ui.activity.AllGameRoomActivity;
import com.calmeno.mobile.ui.activity.SearchLiveRoomActivity;
import com.calmeno.mobile.ui.holder.ViewHolder;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.NetWorkUtils;
import com.calmeno.mobile.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Map;
import java.util.TreeMap;

/**
 * 全部游戏页面
 */
public class GameFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ImageView search_iv;
    private ImageView watch_iv;
    private GridView gridview;
    private ListGameBean lgb;
    private QuickAdapter<GameBean> adapter;
    /**
     * Written by every convert call, so these hold the last computed item size rather than a
     * per-item value.
     */
    private float height;
    private float width;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_kind, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Offline, none of the init methods run, so the grid stays empty and no click listeners
        // are attached.
        if (!Utils.checkNetworkConnection(getActivity())) {
            return;
        }

        initView();
        initData();
        initListener();
    }

    /**
     * 初始化布局
     */
    @Override
    public void initView() {
        super.initView();
        search_iv = (ImageView) view.findViewById(R.id.search_iv);
        watch_iv = (ImageView) view.findViewById(R.id.watch_iv);

        gridview = (GridView) view.findViewById(R.id.gridview);
        gridview.setNumColumns(3);
        adapter = new QuickAdapter<GameBean>(getActivity(), R.layout.layout_game_item) {

            @Override
            protected void convert(BaseAdapterHelper helper, GameBean item) {

                View view = helper.getView();
                ImageView game_logo_iv = ViewHolder.get(view, R.id.game_logo_iv);
                TextView game_name_tv = ViewHolder.get(view, R.id.game_name_tv);
                game_name_tv.setText(item.getCname());
                // Scales a 168-unit-wide design to the screen width minus 20dp. For example, a
                // 1080px screen with 20dp converting to 60px gives f = 1020 / 168 ≈ 6.07, so width
                // ≈ 1020 and height ≈ 1323.6.
                float f = (Utils.getScreenWidth(getActivity()) - Utils.dp2Px(getActivity(), 20)) / 168f;
                height = 218 * f;
                width = 168 * f;
                imageLoader.displayImage(item.getImages(), game_logo_iv, Utils.getGameOption());

                // The cast applies before the division, so the example becomes 1020 / 3 = 340 by
                // 1323 / 3 = 441. Each cell keeps the 168:218 ratio at a third of that width.
                AbsListView.LayoutParams param = new AbsListView.LayoutParams((int) width / 3, (int) height / 3);
                view.setLayoutParams(param);

            }
        };
        gridview.setAdapter(adapter);
        Log.e("到这了", "》》》》》》》》》》");

    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        /** 判断网络连接*/
        if (NetWorkUtils.isNetworkConnected(getActivity())) {
            // The fragment is passed in as the callback, so the reply comes back through getResult
            // rather than as a return value.
            new AllDao(GameFragment.this, 1).getGamelists();

        } else {
            Utils.showToast(getActivity(), "网络无连接");
        }

    }

    /***
     * 单击事件
     */
    @Override
    public void initListener() {
        gridview.setOnItemClickListener(this);
        search_iv.setOnClickListener(this);
        watch_iv.setOnClickListener(this);
    }

    /**
     * 点击事件的响应
     * @param position 点击了哪一个项
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The trace enter and exit calls bracket the handler, and no path returns between them.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        Bundle bundle = new Bundle();
        // The tapped position indexes lgb's list directly. Items only appear after lgb has been
        // set.
        bundle.putString("game_name", lgb.getData().get(position).getCname());
        // The numeric id is concatenated with an empty string so it can be stored with putString.
        bundle.putString("gid", "" + lgb.getData().get(position).getGid());
        bundle.putString("flag", "bundle_game");
        Utils.startActivity(getActivity(), AllGameRoomActivity.class, bundle);
        NBSEventTraceEngine.onItemClickExit();
    }


    @Override
    public void getResult(int what, String json, int ret) {
        super.getResult(what, json, ret);
        switch (what) {
            // Code 100 carries the game list JSON. Code 101 only prints a message, leaving the
            // grid empty.
            case 100:
                lgb = JsonUtil.newInstance().fromJson(json,ListGameBean.class);
                Log.e("lgb", lgb.getData() + "");
                // addAll appends to whatever the adapter already holds.
                adapter.addAll(lgb.getData());
                Log.e("直播分裂", lgb+"");
                break;

            case 101:
                System.out.println(" gameFragment load FAILD");
                break;
        }

    }

    /**
     * 点击事件的响应
     * @param v   点击了哪一个项
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base handling runs before this fragment's own cases.
        super.onClick(v);
        switch (v.getId()) {
            // 跳转到搜索页面

            case R.id.search_iv:
                Utils.startActivity(getActivity(), SearchLiveRoomActivity.class);
                break;

            // 点击了最近观看
            case R.id.watch_iv:
                Map<String, String> map = new TreeMap<String, String>();
                if (MainApplication.getInstance().getUid() != null) {
                    map.put("uid", MainApplication.getInstance().getUid());
                }

                // Opens the same room activity as a game tap, but with a fixed title, a different
                // flag and no gid.
                Bundle bundle = new Bundle();
                bundle.putString("game_name", "最近观看");
                bundle.putString("flag", "bundle_collection");
                Utils.startActivity(getActivity(), AllGameRoomActivity.class, bundle);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
