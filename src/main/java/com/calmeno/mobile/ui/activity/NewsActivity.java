/*
 * Shows one article in a WebView. initData takes the content id from the starting intent and
 * requests show_view for it, and getResult loads the returned HTML string into the page. The back
 * icon only finishes the activity.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.JsonUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Map;
import java.util.TreeMap;

public class NewsActivity extends BaseActivity {

    private ImageView backIcon;
    private WebView webView;
    private String contentId;

    public void initView() {
        webView = (WebView) findViewById(R.id.new_wv);
        // Single-column layout reflows content to the screen width, and zoom is enabled on the
        // same settings object.
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);
        backIcon = (ImageView) findViewById(R.id.back_iv);
    }

    /**
     * Code 100 treats the bean's data field as a complete HTML document and loads it with a null
     * base URL. Code 101 only logs the body.
     */
    @Override
    public void getResult(int code, String result, int flag) {
        super.getResult(code, result, flag);
        switch (code) {
            case 100:
                PhoneTestBean bean = JsonUtil.newInstance().fromJson(result, PhoneTestBean.class);
                webView.loadDataWithBaseURL(null, bean.getData(), "text/html", "utf-8", null);
                break;
            case 101:
                System.out.println(" FAILD : " + result);
                break;
        }
    }

    public void initListener() {
        backIcon.setOnClickListener(this);
    }

    public void initData() {
        contentId = getIntent().getExtras().getString("cid").replace("http://", "");
        Map<String, String> requestParams = new TreeMap<>();
        requestParams.put("id", contentId);
        new BaseDao().setUrl(URLHelper.getInstance().getUrl("show_view", requestParams)).setIResultCallBack(this).getRequest();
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

    /**
     * initView runs before initData so that webView is bound before the request whose result loads
     * into it is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initView();
        initData();
        initListener();
    }

}
