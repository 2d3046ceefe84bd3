package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.api.ApiUrlBuilder;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.adapter.BaseListAdapter;
import com.calmeno.mobile.bean.GameBean;
import com.calmeno.mobile.bean.ListGameBean;
import com.calmeno.mobile.net.NetworkManager;
import com.calmeno.mobile.utils.CommonUtils;
import com.calmeno.mobile.utils.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Map;
import java.util.TreeMap;

public class GameActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private BaseListAdapter<GameBean> adapter;
    private GridView gridView;
    private ImageView searchImage;
    private ListGameBean gameList;

    public void initViews() {
        searchImage = (ImageView) findViewById(R.id.search_iv);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setNumColumns(3);
        adapter = new GameAdapter(this, this, R.layout.layout_game_item);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onResult(int statusCode, String content, int requestType) {
        super.onResult(statusCode, content, requestType);
        switch (statusCode) {
            case 100:
                gameList = JsonParser.getInstance().fromJson(content, ListGameBean.class);
                adapter.setData(gameList.getData());
                break;
            case 101:
                System.out.println(" FAILD result : " + content);
                break;
        }
    }

    public void bindListeners() {
        gridView.setOnItemClickListener(this);
        searchImage.setOnClickListener(this);
    }

    public void loadGames() {
        if (CommonUtils.isNetworkAvailable(this)) {
            NetworkManager.getInstance()
                    .setUrl(ApiUrlBuilder.getInstance().buildUrl(
                            "get_gamelists", null))
                    .setCallback(this, 1)
                    .execute();
            return;
        }
        CommonUtils.showToast(this, R.string.net_not_connect);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.search_iv:
                CommonUtils.startActivity(this, SearchLiveRoomActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        initViews();
        loadGames();
        bindListeners();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, String> pairs = new TreeMap<String, String>();
        pairs.put("gid", gameList.getData().get(position).getGid() + "");
        Bundle bundle = new Bundle();
        bundle.putString("game_name", gameList.getData().get(position).getCname());
        bundle.putString("url", ApiUrlBuilder.getInstance().buildUrl(
                "channel_list", pairs));
        bundle.putString("flag", "bundle_game");
        CommonUtils.launchActivity(this,
                AllGameRoomActivity.class, bundle);
    }

}
