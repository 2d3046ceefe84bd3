/*
 * Lists rooms by hot label. initData takes the labels from the intent and selects the tapped one,
 * and select clears the grid, resets paging and calls searchRooms. searchRooms sends the label as
 * the search keyword, with the label index as the request code. getResult then appends a page of
 * rooms or rolls paging back. Pulling up loads the next page, tapping a label starts over, and
 * tapping a cell opens the room through RoomAdapter.open.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.adapter.GalleryAdapter;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.GalleryLabelBean;
import com.calmeno.mobile.bean.SearchBean;
import com.calmeno.mobile.bean.SearchInfoBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.Map;
import java.util.TreeMap;

/**
 * #标签筛选: HeadView's hot labels (extras "labelBean", and "position" the tapped one), the selected
 * label's rooms as the search finds them (kw = the label, paged by pulling up). Tapping another label
 * searches again; tapping a room opens it.
 */
public class LabelSelectActivity extends BaseActivity {
    private RecyclerView labelRv;
    private PullToRefreshGridView refreshGrid;
    private GridView gridView;
    private GalleryLabelBean labelBean;
    private GalleryAdapter labelAdapter;
    private QuickAdapter<SearchInfoBean> adapter;
    /**
     * Index into labelBean's data of the label shown. It is also sent as the request code, so
     * replies can be matched to it.
     */
    private int selected;
    /**
     * Next page to request, from 1; raised before a pull-up request and lowered again if that
     * request fails.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_select);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        labelRv = (RecyclerView) findViewById(R.id.label_rv);
        labelRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        refreshGrid = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        gridView = refreshGrid.getRefreshableView();
        gridView.setNumColumns(2);
        // Cells as the search screen's: 240 by 124, two per row.
        final float scale = (Utils.getScreenWidth(context) - Utils.dp2Px(context, 4.0F)) / 240.0f;
        adapter = new QuickAdapter<SearchInfoBean>(this, R.layout.layout_room_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchInfoBean item) {
                // Passes the whole row's size, and bind halves it for one cell. Example: screen
                // 1080 px, 4 dp at density 3 = 12 px gives scale 1068 / 240 = 4.45. The row is
                // 1068 × 551.8, so the picture is 534 × 275.
                RoomAdapter.bind(helper.getView(), item, 240 * scale, 124 * scale);
            }
        };
        gridView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The "labelBean" extra must be present; its data list supplies both the label strip and
        // the keywords.
        labelBean = (GalleryLabelBean) getIntent().getSerializableExtra("labelBean");
        labelAdapter = new GalleryAdapter(this, labelBean.getData());
        labelRv.setAdapter(labelAdapter);
        // "position" arrives as a string and is parsed as a decimal int, so a missing or
        // non-numeric extra throws here.
        select(Integer.parseInt(getIntent().getStringExtra("position")));
    }

    @Override
    public void initListener() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        labelAdapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                select(position);
            }
        });
        refreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page is raised before the request, so a failed reply has to undo it in
                // getResult.
                page++;
                searchRooms();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RoomAdapter.open(context, adapter.getItem(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }

    /** Selects the label at position and lists its rooms from the first page. */
    private void select(int position) {
        selected = position;
        labelAdapter.setSelected(position);
        adapter.clear();
        page = 1;
        // Only pull-from-end is enabled, so every refresh is a next-page load. Mode is re-enabled
        // here because the last page of an earlier label may have disabled it.
        refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        searchRooms();
    }

    /** One page of the rooms the search finds for the selected label; the reply's code is the label. */
    private void searchRooms() {
        // TreeMap keeps the parameters in key order, "kw" before "page", when the URL is built.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("kw", labelBean.getData().get(selected).getLabelname());
        params.put("page", page + "");
        // selected travels as the execute code and comes back as getResult's label argument. That
        // is how replies from an earlier label are told apart.
        new BaseDao().setUrl(URLHelper.getInstance().getUrl("search", params)).setIResultCallBack(this, selected).getRequest();
    }

    @Override
    public void getResult(int code, String msg, int label) {
        // A reply for a label that is no longer selected is dropped.
        if (label != selected) {
            return;
        }
        // Ends the refresh spinner for the current label's reply, whether it succeeded or not.
        refreshGrid.onRefreshComplete();
        if (code != 100) {
            Utils.showToast(this, msg);
            // Rolls back the page raised by the pull, so the next pull asks for the same page
            // again. The page > 1 guard keeps it at 1 or more.
            if (page > 1) {
                page--;
            }
            return;
        }
        SearchBean searchBean = JsonUtil.newInstance().fromJson(msg, SearchBean.class);
        if (searchBean.getStatus() != 1) {
            Utils.showToast(this, searchBean.getMsg());
            return;
        }
        adapter.addAll(searchBean.getData().getList());
        // Stops pulling once the last page has arrived. Example: total_page 3 disables it after
        // page 3, and total_page 0 or 1 after the first page.
        if (page >= searchBean.getData().getTotal_page()) {
            refreshGrid.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }
}
