/*
 * Collects a contact phone number and free-text feedback, then sends them to the server. A click
 * on the commit view copies the trimmed text of both inputs into the content and phone fields and
 * calls submitFeedback. submitFeedback checks the network and that both values are non-empty, then
 * sends a GET request through BaseDao with this activity as the callback. The reply arrives in
 * getResult, where taskId 100 is parsed and 101 is a failure. Both cases dismiss the progress
 * dialog shown when the request went out.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calmeno.mobile.R;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.utils.IPUtil;
import com.calmeno.mobile.utils.Utils;
import com.calmeno.mobile.utils.JsonUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Map;
import java.util.TreeMap;

public class SuggestionActivity extends BaseActivity {

    private ImageView backIv;
    private EditText contentEt;
    /**
     * content and phone are filled only in onClick, so submitFeedback must run after onClick has
     * read the inputs.
     */
    private String content;
    private EditText phoneEt;
    private String phone;
    private RelativeLayout commitRl;

    public void initView() {
        backIv = (ImageView) findViewById(R.id.back_iv);
        contentEt = (EditText) findViewById(R.id.content_et);
        phoneEt = (EditText) findViewById(R.id.phone_input_et);
        commitRl = (RelativeLayout) findViewById(R.id.commit_rl);
    }

    @Override
    public void getResult(int taskId, String response, int backtask) {
        super.getResult(taskId, response, backtask);
        switch (taskId) {
            case 100:
                final PhoneTestBean phoneTestBean = JsonUtil.newInstance().fromJson(response, PhoneTestBean.class);
                // A status of 1 shows the server's data text and closes the screen. Any other
                // status keeps the screen open, but the dialog is still dismissed below.
                if (phoneTestBean.getStatus() == 1) {
                    Utils.showToast(this, phoneTestBean.getData());
                    finish();
                }
                Utils.dismissProgressDialog();
                break;
            case 101:
                System.out.println(" FAILD : " + response);
                Utils.showToast(this, "提交失败");
                Utils.dismissProgressDialog();
                break;
        }

    }

    public void initData() {
    }

    public void initListener() {
        backIv.setOnClickListener(this);
        commitRl.setOnClickListener(this);

    }

    public void submitFeedback() {
        if (Utils.isNetworkAvailable(SuggestionActivity.this)) {

            // The values were trimmed in onClick, so input made only of spaces counts as empty and
            // gets the toast below.
            if (!phone.equals("") && phone != null && !content.equals("") && content != null) {
                // A TreeMap hands the keys to getUrl in sorted order: content, ip, mp_openid, tel.
                Map<String, String> params = new TreeMap<>();
                params.put("tel", phone);
                params.put("content", content);
                params.put("ip", IPUtil.getLocalIpAddress());
                // Needs a logged-in user for its openid.
                params.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());
                new BaseDao().setUrl(URLHelper.getInstance().getUrl("submit_feedback", params))
                        .setIResultCallBack(this)
                        .getRequest();
                // This dialog stays up until getResult receives taskId 100 or 101.
                Utils.showProgressDialog(this, "建议提交中....", null);
            }else {
                Utils.showToast(this, "联系方式或问题描述不能为空...");
            }


        } else {
            Utils.showToast(this, R.string.net_not_connect);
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
        // initView must run before initListener, because the listeners are set on the views that
        // initView finds.
        initView();
        initListener();
    }
}
