/*
 * Loads the current user's banned-user list from the server and shows it as an expandable list.
 * onCreate starts the request in initData before initView binds the list, then registers the back
 * button. The response comes back through getResult with request type 1. On status 100, each group
 * with no entries gets one placeholder row, the adapter is attached and the first group is
 * expanded. The progress dialog opened with the request is closed on every result.
 */
package com.calmeno.mobile.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.adapter.CustomELVAdapter;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.BansBean;
import com.calmeno.mobile.bean.GagMenagementBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Map;
import java.util.TreeMap;

public class GagManagementActivity extends BaseActivity {

    private ExpandableListView expandableListView;
    private ImageView backImage;

    /**
     * The uid and the stored openid both come from the application singleton. The TreeMap keeps
     * the parameters in key order ("mp_openid" before "uid") when URLHelper builds the URL. The
     * progress dialog shown after the request is dismissed at the end of getResult.
     */
    private void loadBannedUsers() {
        Map<String, String> pairs = new TreeMap<String, String>();
        pairs.put("uid", MainApplication.getInstance().getUid());
        pairs.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());
        String url = URLHelper.getInstance().getUrl("get_forbiden_user",
                pairs);
        new BaseDao().setUrl(url)
                .setIResultCallBack(this, 1)
                .getRequest();
        Utils.showProgressDialog((Context) this, "数据加载中...", (AsyncTask) null);
    }

    @Override
    public void initView() {
        backImage = (ImageView) findViewById(R.id.back_iv);
        expandableListView = (ExpandableListView) findViewById(R.id.elistview);
        // A null group indicator removes the default expand arrow from each group header.
        expandableListView.setGroupIndicator(null);
        expandableListView.setFocusable(false);
    }

    @Override
    public void getResult(int statusCode, String content, int requestType) {
        super.getResult(statusCode, content, requestType);
        // Only status 100 is handled; any other code skips straight to closing the dialog.
        switch (statusCode) {
            case 100:
                GagMenagementBean bean = JsonUtil.newInstance().fromJson(content, GagMenagementBean.class);
                // The status check sits in the loop condition, so a response whose status is not 1
                // adds no placeholders.
                for (int j = 0; bean.getStatus() == 1 && j < bean.getData().size(); j++) {
                    // Placeholder row for a group without banned users
                    if (bean.getData().get(j).getBans().size() == 0) {
                        BansBean bansBean = new BansBean();
                        bansBean.setUsername("暂时没有用户被您禁言");
                        bansBean.setAcount(123);
                        bansBean.setUid(123);
                        bansBean.setLevel(10000);
                        bean.getData().get(j).getBans().add(bansBean);
                    }
                }
                if (bean.getStatus() == 1) {
                    CustomELVAdapter adapter = new CustomELVAdapter(this, bean.getData());
                    expandableListView.setAdapter(adapter);
                    // Only the first group starts expanded; the rest stay collapsed until tapped.
                    expandableListView.expandGroup(0);
                }
                break;
        }
        // Runs for every status code, so a failed load still closes the dialog.
        Utils.dismissProgressDialog();
    }

    @Override
    public void initListener() {
        backImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
        loadBannedUsers();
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
        setContentView(R.layout.activity_gag_management);
        // getResult uses the list view that initView binds, and initView runs after the request
        // has been issued here.
        initData();
        initView();
        initListener();
    }

}
