/*
 * Lists the rooms the logged-in user subscribes to in a two-column pull-to-refresh grid. An edit
 * toggle shows or hides the adapter's delete buttons, and tapping a room opens it in
 * PlayerActivity, asking first when not on wifi. loadSubscribes clears subscribeInfos, builds the
 * query from uid, openid and page, and sends it with execute code 1. getResult sends code-1
 * answers to loadSubscribe, which refills subscribeInfos and hands it to the adapter. Code-2
 * answers go to loadDesubscribe, which reloads the list on success. Every answer ends the
 * pull-to-refresh animation.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calmeno.mobile.R;
import com.calmeno.mobile.adapter.SubscribeAdapter;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.bean.SubscribeBean;
import com.calmeno.mobile.bean.SubscribeInfoBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.DialogUtils;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.NetWorkUtils;
import com.calmeno.mobile.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * #我的订阅界面
 */
public class SubscribeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private SubscribeAdapter adapter;
    private ImageView backIv;
    private TextView titleNameTv;
    /*刷新*/
    private PullToRefreshGridView refreshGrid = null;
    private GridView gridView;
    SubscribeBean subscribeBean;
    /**
     * When true, delete buttons are hidden. Each tap on the edit view flips this flag and the
     * adapter's buttons together.
     */
    private boolean editModeOff = true;
    private BaseDao httpRequest;
    private Bundle bundle;
    /**
     * The list handed to the adapter. Each load clears it first, so the grid shows only the latest
     * answer's rooms.
     */
    private List<SubscribeInfoBean> subscribeInfos;
    private TextView subscribeEditIv;
    /**
     * A 1-based page sent with every load. The shown code only ever raises it, through
     * loadNextPage.
     */
    private int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_all_game_room);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initView() {
        backIv = (ImageView) findViewById(R.id.back_iv);
        titleNameTv = (TextView) findViewById(R.id.title_name_tv);
        titleNameTv.setText("我的订阅");
        subscribeEditIv = (TextView) findViewById(R.id.subscribe_edit_iv);
        subscribeEditIv.setVisibility(View.VISIBLE);
        /*刷新*/
        refreshGrid = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        refreshGrid.getLoadingLayoutProxy().setLastUpdatedLabel("数据加载中..");
        refreshGrid.getLoadingLayoutProxy().setReleaseLabel("数据加载中...");
        // Only a pull from the top triggers the refresh listener.
        refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        gridView = refreshGrid.getRefreshableView();
        gridView.setSelector(getResources().getDrawable(R.color.transparent));
        gridView.setNumColumns(2);
        adapter = new SubscribeAdapter(this);
        gridView.setAdapter(adapter);
        // This must be created here, because initData runs next and loadSubscribes clears this
        // list.
        subscribeInfos = new ArrayList<SubscribeInfoBean>();
    }

    public void initListener() {
        gridView.setOnItemClickListener(this);
        backIv.setOnClickListener(this);
        subscribeEditIv.setOnClickListener(this);
        refreshGrid.setOnRefreshListener(new SubscribeRefreshListener(SubscribeActivity.this));
        // This shows the refresh indicator at once. getResult completes it for every answer.
        refreshGrid.setRefreshing();
    }

    public void initData() {
        loadSubscribes();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.subscribe_edit_iv:
                if (editModeOff) {
                    adapter.isDisplayDeleteBtn(true);
                    editModeOff = false;
                } else {
                    adapter.isDisplayDeleteBtn(false);
                    editModeOff = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MainApplication.getInstance().setActivityNum(0);// the room opens in PlayerActivity
        try {
            if (NetWorkUtils.isWifi(this)) {
                bundle = new Bundle();
                // The cid comes from subscribeBean at the tapped position. This matches the grid,
                // because the adapter's list is refilled from that same answer's data after being
                // cleared.
                bundle.putString("gid", null);
                bundle.putString("cid", subscribeBean.getData().get(i).getId() + "");
                Utils.startActivity(context, PlayerActivity.class, bundle);
            } else {
                // On a non-wifi network a confirmation dialog appears instead. Its listener gets
                // the tapped position, so it can open the same room.
                DialogUtils.showSelectDialog(context, "您当前不在wifi网络下，直播将耗费大量流量，是否继续。", new WifiConfirmListener(SubscribeActivity.this, i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getResult(int code, String msg, int executeCode) {
        super.getResult(code, msg, executeCode);
        switch (executeCode) {
            case 1:
                loadSubscribe(code, msg);
                break;
            case 2:
                loadDesubscribe(code, msg);
                break;
            default:
                break;
        }
        // This runs for every execute code and result code, including failures, so the refresh
        // animation always stops.
        if (refreshGrid != null) {
            refreshGrid.onRefreshComplete();
        }
    }

    private void loadDesubscribe(int code, String msg) {
        switch (code) {
            case 100:
                PhoneTestBean phoneTestBean = JsonUtil.newInstance().fromJson(msg, PhoneTestBean.class);
                if (phoneTestBean.getStatus() == 1) {
                    // The toast shows the data text from the server's answer.
                    Utils.showToast(this, phoneTestBean.getData());
                    loadSubscribes();//重新加载关注列表
                }
                break;
            case 101:
                System.out.println(" EXECUTE_CODE_TWO FAILD " + msg);
                break;
        }
    }

    private void loadSubscribe(int code, String msg) {
        switch (code) {
            case 100:
                if (subscribeBean != null) {
                    subscribeBean = null;
                }
                subscribeBean = JsonUtil.newInstance().fromJson(msg, SubscribeBean.class);
                subscribeInfos.addAll(subscribeBean.getData());
                adapter.setList(subscribeInfos);
                // An empty answer still reaches setList, which empties the grid, and a toast says
                // there is no data.
                if (subscribeBean.getData().size() == 0) {
                    Utils.showToast(this, "暂无数据");
                }
                if (refreshGrid != null) {
                    refreshGrid.onRefreshComplete();
                }
                Utils.dismissProgressDialog();
                break;
            // A failed load leaves the grid and the progress dialog unchanged. getResult still
            // ends the refresh animation.
            case 101:
                System.out.println(" EXECUTE_CODE_ONE FAILD " + msg);
                break;
            default:
                break;
        }
    }

    /**
     * 加载我的订阅
     */
    final void loadSubscribes() {
        subscribeInfos.clear();
        // A new TreeMap is built for each load. Its query keys are ordered mp_openid, page, uid.
        params = new TreeMap<String, String>();// 存放请求参数
        // 我的订阅
        params.put("uid", MainApplication.getInstance().getUid());
        params.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());
        params.put("page", page + "");
        String url = URLHelper.getInstance().getUrl("user_desrc", params);
        httpRequest = new BaseDao();
        // Execute code 1 sends the answer to loadSubscribe.
        httpRequest.setUrl(url).setIResultCallBack(this, 1).getRequest();
    }

    /**
     * Shared between loadSubscribes, which replaces it on every call, and loadNextPage, which
     * clears it.
     */
    private Map<String, String> params;

    /*加载下一页*/
    final void loadNextPage() {
        // The page is raised before the reload, so the request asks for the next page.
        page++;
        if (params != null) {
            params.clear();
            params = null;
        }
        loadSubscribes();
    }
}
