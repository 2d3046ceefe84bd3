/*
 * Shows the game catalogue as a three-column grid and opens a game's room list when a cell is
 * tapped. onCreate binds the grid and its adapter, requests the list if the network is up
 * (otherwise it shows a toast), then wires the click listeners. getResult stores the parsed
 * response in gameList and refills the adapter. onItemClick reads gameList by grid position to
 * build the bundle for AllGameRoomActivity, so the adapter and that field must stay in step.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.GameBean;
import com.calmeno.mobile.bean.ListGameBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.joanzapata.android.QuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Map;
import java.util.TreeMap;

public class GameActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private QuickAdapter<GameBean> adapter;
    private GridView gridView;
    private ImageView searchImage;
    /**
     * This is the last parsed game list. It is set together with the adapter contents in
     * getResult, which keeps grid positions and list indices aligned for onItemClick.
     */
    private ListGameBean gameList;

    public void initView() {
        searchImage = (ImageView) findViewById(R.id.search_iv);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setNumColumns(3);
        // The adapter starts empty and is filled later by replaceAll when the response arrives.
        adapter = new GameAdapter(this, this, R.layout.layout_game_item);
        gridView.setAdapter(adapter);
    }

    @Override
    public void getResult(int statusCode, String content, int requestType) {
        super.getResult(statusCode, content, requestType);
        // Status 100 replaces the whole grid; 101 is only logged, so the grid keeps what it showed
        // before.
        switch (statusCode) {
            case 100:
                gameList = JsonUtil.newInstance().fromJson(content, ListGameBean.class);
                adapter.replaceAll(gameList.getData());
                break;
            case 101:
                System.out.println(" FAILD result : " + content);
                break;
        }
    }

    public void initListener() {
        gridView.setOnItemClickListener(this);
        searchImage.setOnClickListener(this);
    }

    public void initData() {
        // When offline, no request is made and the grid stays empty.
        if (Utils.isNetworkAvailable(this)) {
            new BaseDao()
                    .setUrl(URLHelper.getInstance().getUrl(
                            "get_gamelists", null))
                    .setIResultCallBack(this, 1)
                    .getRequest();
            return;
        }
        Utils.showToast(this, R.string.net_not_connect);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.search_iv:
                Utils.startActivity(this, SearchLiveRoomActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        initView();
        // initView runs first so the adapter already exists when the response calls replaceAll.
        initData();
        initListener();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The game's gid becomes the only query parameter of the channel_list URL. It is also
        // passed on its own as a string, e.g. gid 5 becomes "5".
        Map<String, String> pairs = new TreeMap<String, String>();
        pairs.put("gid", gameList.getData().get(position).getGid() + "");
        Bundle bundle = new Bundle();
        bundle.putString("game_name", gameList.getData().get(position).getCname());
        bundle.putString("url", URLHelper.getInstance().getUrl(
                "channel_list", pairs));
        bundle.putString("gid", gameList.getData().get(position).getGid() + "");
        bundle.putString("flag", "bundle_game");
        Utils.startActivity(this,
                AllGameRoomActivity.class, bundle);
    }

}
