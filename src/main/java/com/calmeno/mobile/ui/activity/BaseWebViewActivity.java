/*
 * Screen that shows one web page. The layout is set first, then the views are looked up, filled
 * from the intent extras and wired to the click handler. The back button closes the screen.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.base.BaseActivity;

/**
 * 网页界面: shows the page of the "url" extra under the "title" extra.
 */
public class BaseWebViewActivity extends BaseActivity {
    private ImageView back_iv;
    private TextView title_tv;
    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, since findViewById only finds views once the layout is set.
        setContentView(R.layout.activity_base_web_view);
        initView();
        // Relies on initView having set title_tv and web_view; calling it earlier would throw a
        // NullPointerException.
        initData();
        initListener();
    }

    @Override
    public void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        web_view = (WebView) findViewById(R.id.web_view);
    }

    @Override
    public void initData() {
        title_tv.setText(getIntent().getStringExtra("title"));
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initListener() {
        // The activity itself is the listener, so clicks reach onClick below.
        back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Calls the base handler first, then handles only the back icon.
        super.onClick(v);
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
