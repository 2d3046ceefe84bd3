/*
 * Shows the user's messages page by page in a swipe-menu list where pull-to-refresh is off and
 * load-more is on. initView requests page 1 through AllDao with request type 1, attaches the swipe
 * menu, the listeners and the adapter, and registers this activity as the list's listener. Each
 * type-1 response appends a page to messages and hands the whole list to the adapter. Load-more
 * calls b(), which advances the page counter against the server's total_page; a failed load rolls
 * the counter back. Type-2 results report a deletion and close the progress dialog.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import cn.swu.pulltorefreshswipemenulistviewsample.PullToRefreshSwipeMenuListView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.adapter.MessageAdapter;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.bean.MessageBean;
import com.calmeno.mobile.bean.MessageInfoBean;
import com.calmeno.mobile.dao.AllDao;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements PullToRefreshSwipeMenuListView.a_2 {
    /**
     * Converts dp to pixels with the display density and truncates the result; 10 dp on a
     * 2.0-density screen gives 20.
     */
    final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private PullToRefreshSwipeMenuListView listView;
    private ImageView backImage;
    /**
     * The last page number requested; page 1 is fetched in initView.
     */
    private int page = 1;
    MessageAdapter adapter;
    MessageBean messageData = null;
    /**
     * Grows across pages; the adapter receives this same list after each load.
     */
    List<MessageInfoBean> messages = new ArrayList<MessageInfoBean>();

    private void loadNextPage() {
        // No page has loaded yet, so only the loading state is ended.
        if (messageData == null) {
            finishRefresh();
            return;
        }
        // The counter is incremented before the check. With total_page 3 and page 3, it becomes 4,
        // fails the check and takes the else branch.
        page++;
        if (page <= messageData.getData().getTotal_page()) {
            new AllDao(this, 1).getMessages(page + "");
        } else {
            listView.c();
            finishRefresh();
        }
    }

    private void initAdapter() {
        adapter = new MessageAdapter(this);
    }


    private void finishRefresh() {

        // The refresh-time label is set from a helper that takes the application context.
        listView.setRefreshTime(cn.swu.a.c.a(getApplicationContext()));
        listView.a();
        listView.b();
    }

    @Override
    public void a() {
    }

    @Override
    public void getResult(int statusCode, String content, int requestType) {
        super.getResult(statusCode, content, requestType);
        switch (requestType) {
            case 1:
                switch (statusCode) {
                    case 100:
                        messageData = JsonUtil.newInstance().fromJson(content,
                                MessageBean.class);
                        messages.addAll(messageData.getData().getList());
                        adapter.setData(messages);
                        finishRefresh();
                        break;
                    case 101:
                        // The counter is rolled back only when earlier data exists, because
                        // loadNextPage incremented it; the initial request from initView did not.
                        if (messageData != null) {
                            page--;
                        }
                        finishRefresh();
                        break;
                }
                break;
            // Type 2 shows a toast on status 100 and closes the progress dialog for any status.
            case 2:
                switch (statusCode) {
                    case 100:
                        Utils.showToast(this, "删除成功");
                        break;
                }
                Utils.dismissProgressDialog();
                break;
        }
    }

    // Loads the next page of messages
    @Override
    public void b() {
        loadNextPage();
    }

    public void initView() {
        try {
            backImage = (ImageView) findViewById(R.id.back_iv);
            listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.listView);
            // Page 1 is requested with type 1, and the response goes to getResult, which uses the
            // adapter created on the next line.
            new AllDao(this, 1).getMessages(page + "");
            initAdapter();
            MessageMenuCreator creator = new MessageMenuCreator(this);
            listView.setMenuCreator(creator);
            listView.setOnMenuItemClickListener(new MenuItemClickListener(this));
            listView.setOnSwipeListener(new SwipeListener(this));
            listView.setOnItemClickListener(new ItemClickListener(this));
            listView.setAdapter(adapter);
            // Pull-to-refresh is disabled and load-more is enabled, so b() is the only paging
            // entry point.
            listView.setPullRefreshEnable(false);
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initListener() {
        backImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        initListener();
    }

}
