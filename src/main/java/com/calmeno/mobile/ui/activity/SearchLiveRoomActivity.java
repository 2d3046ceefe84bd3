/*
 * Searches live rooms by keyword and shows the results in a two-column pull-to-refresh grid, which
 * loads further pages when pulled from the bottom. The fields keyword, page and adapter are shared
 * across the screen. A tap on search clears the grid, resets page to 1 and calls searchRooms,
 * which sends the current keyword and page. getResult then appends each answer's rooms to the
 * adapter and turns pulling off once the last page is reached. A failed request steps page back so
 * that the same page can be asked for again. The pull listener receives this activity, so it can
 * reach searchRooms and page.
 */
package com.calmeno.mobile.ui.activity;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calmeno.mobile.R;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.SearchBean;
import com.calmeno.mobile.bean.SearchInfoBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.joanzapata.android.QuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Map;
import java.util.TreeMap;

/**
 * #搜索界面
 */
public class SearchLiveRoomActivity extends BaseActivity {
    private ImageView backIv, searchIv;
    private String keyword;
    private EditText inputEt;

    private PullToRefreshGridView refreshGrid = null;
    private GridView gridView;
    /**
     * A 1-based page index. It must match the page most recently requested, because getResult
     * compares it with total_page.
     */
    int page = 1;
    private SearchBean searchBean;
    private QuickAdapter<SearchInfoBean> adapter;

    /**
     * 调整图片亮度
     */
    final void applyColorMatrix(ImageView image, int saturation) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[]{
                1, 0, 0, 0, saturation,
                0, 1, 0, 0, saturation,
                0, 0, 1, 0, saturation,
                0, 0, 0, 1, 0});

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
        image.setColorFilter(filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_live_room);
        // initData is empty, so calling it before initView does no harm.
        initData();
        initView();
        initListener();
    }

    public void initView() {
        refreshGrid = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        gridView = refreshGrid.getRefreshableView();
        refreshGrid.getLoadingLayoutProxy().setLastUpdatedLabel("数据加载中...");
        // Only a pull from the end of the grid triggers the listener, which is how further pages
        // are requested.
        refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshGrid.getLoadingLayoutProxy().setReleaseLabel("数据加载中...");
        gridView.setNumColumns(2);
        searchIv = (ImageView) findViewById(R.id.search_iv);
        inputEt = (EditText) findViewById(R.id.input_text_et);
        backIv = (ImageView) findViewById(R.id.back_iv);

        // Division binds before subtraction. Take a screen 1080 px wide where 28dp is 84 px: scale
        // = (1080 - 42) / 240 = 4.325. That gives items of about 1038 by 536 px, keeping the
        // 240:124 ratio.
        float scale = (Utils.getScreenWidth(context) - Utils.dp2Px(context, 28.0F) / 2) / 240.0f;
        adapter = new SearchRoomAdapter(this, this, R.layout.layout_room_item, 240 * scale,
                124 * scale);
        gridView.setAdapter(adapter);
    }

    @Override
    public void getResult(int code, String msg, int executeCode) {
        super.getResult(code, msg, executeCode);
        // Searches are sent without an execute code, so this switch looks only at the result code.
        switch (code) {
            case 100:
                Utils.dismissProgressDialog();
                searchBean = JsonUtil.newInstance().fromJson(msg, SearchBean.class);
                if (searchBean.getStatus() == 1) {
                    if (searchBean.getData() != null) {
                        // An answer with an empty list shows the same toast as one with no data
                        // object, and leaves the grid as it was.
                        if (searchBean.getData().getList().size() <= 0) {
                            Utils.showToast(this, "暂无数据 ");
                        } else {
                            adapter.addAll(searchBean.getData().getList());
                        }
                    } else {
                        Utils.showToast(this, "暂无数据 ");
                    }
                    // Once the page just loaded equals total_page, pulling is disabled until the
                    // next search.
                    if (searchBean.getData() != null && page == searchBean.getData().getTotal_page()) {
                        refreshGrid.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                } else {
                    Utils.showToast(this, searchBean.getMsg());
                }
                refreshGrid.onRefreshComplete();
                Utils.dismissProgressDialog();
                break;
            case 101:
                System.out.println(" FAILD " + msg);
                // A failed request for page n puts page back to n-1, so the next pull asks for
                // page n again. Page 1 is never lowered below 1.
                if (page > 1) {
                    page--;
                }
                refreshGrid.onRefreshComplete();
                Utils.dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    public void initListener() {
        searchIv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        refreshGrid.setOnRefreshListener(new SearchRefreshListener(this));
    }

    public void initData() {
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.search_iv:
                if (adapter != null) {
                    // The adapter must be emptied here because getResult appends to it.
                    adapter.clear();
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0); //强制隐藏键盘
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // trim makes input of only spaces count as empty, so such input is turned away
                // with a toast.
                keyword = inputEt.getText().toString().trim();
                if (keyword == null || "".equals(keyword)) {
                    Utils.showToast(SearchLiveRoomActivity.this, "请输入房间名/ID");
                    return;
                }
                // A new search starts again from page 1 with paging enabled.
                page = 1;
                refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                searchRooms();

                break;
            default:
                break;
        }

    }

    /**
     * 搜索结果
     */
    final void searchRooms() {
        Utils.showProgressDialog((Context) this, "加载中...", (AsyncTask) null);
        Map<String, String> params = new TreeMap<String, String>();// 存放请求参数
        params.put("kw", keyword);
        // The page is sent as a string. The TreeMap orders the query keys as kw, page.
        params.put("page", page + "");
        String url = URLHelper.getInstance().getUrl("search", params);
        // No execute code is given here, which is why getResult does not switch on one.
        new BaseDao().setUrl(url).setIResultCallBack(this).getRequest();
        Utils.showProgressDialog((Context) this, "搜索结果加载中...", (AsyncTask) null);
    }
}
