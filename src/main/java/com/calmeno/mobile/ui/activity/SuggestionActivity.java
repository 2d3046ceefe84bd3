package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calmeno.mobile.R;
import com.calmeno.mobile.api.ApiUrlBuilder;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.net.NetworkManager;
import com.calmeno.mobile.utils.CommonUtils;
import com.calmeno.mobile.utils.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Map;
import java.util.TreeMap;

public class SuggestionActivity extends BaseActivity {

    private ImageView backIv;
    private EditText contentEt;
    private String content;
    private EditText phoneEt;
    private String phone;
    private RelativeLayout commitRl;

    public void initViews() {
        backIv = (ImageView) findViewById(R.id.back_iv);
        contentEt = (EditText) findViewById(R.id.content_et);
        phoneEt = (EditText) findViewById(R.id.phone_input_et);
        commitRl = (RelativeLayout) findViewById(R.id.commit_rl);
    }

    @Override
    public void onRequestResult(int taskId, String response, int backtask) {
        super.onRequestResult(taskId, response, backtask);
        switch (taskId) {
            case 100:
                // Only status 1 shows the server message and closes the screen. Any other status
                // keeps the form open for another try, and the loading dialog is dismissed either
                // way.
                final PhoneTestBean phoneTestBean = (PhoneTestBean) JsonParser.getInstance().fromJson(response, PhoneTestBean.class);
                if (phoneTestBean.getStatus() == 1) {
                    CommonUtils.showToast(this, phoneTestBean.getData());
                    finish();
                }
                CommonUtils.dismissLoadingDialog();
                break;
            case 101:
                System.out.println(" FAILD : " + response);
                CommonUtils.showToast(this, "提交失败");
                break;
        }

    }

    public void bindListeners() {
        backIv.setOnClickListener(this);
        commitRl.setOnClickListener(this);

    }

    /**
     * Expects onClick to have filled phone and content first. A request goes out only when both
     * are non-empty after trimming.
     */
    public void submitFeedback() {
        if (CommonUtils.isNetworkAvailable(SuggestionActivity.this)) {

            if (!phone.equals("") && phone != null && !content.equals("") && content != null) {
                // TreeMap keeps the query keys in sorted order when buildUrl turns them into the
                // request URL.
                Map<String, String> params = new TreeMap<>();
                params.put("tel", phone);
                params.put("content", content);
                params.put("ip", CommonUtils.getIpAddress(this));
                // Needs a logged-in user, since getUser() is dereferenced directly.
                params.put("mp_openid", MainApplication.getInstance().getUser().getOpenId());
                NetworkManager.getInstance().createRequest(ApiUrlBuilder.getInstance().buildUrl("submit_feedback", params))
                        .setCallback(this)
                        .execute();
                CommonUtils.showLoadingDialog(this, "建议提交中....", null);
            }else {
                CommonUtils.showToast(this, "联系方式或问题描述不能为空...");
            }


        } else {
            CommonUtils.showToast(this, R.string.net_not_connect);
        }
    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.commit_rl:
                // Trimmed here so that whitespace-only input counts as empty in submitFeedback.
                content = contentEt.getText().toString().trim();
                phone = phoneEt.getText().toString().trim();
                submitFeedback();

                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        initViews();
        bindListeners();
    }
}
