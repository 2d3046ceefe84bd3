/*
 * Shows an about screen that labels the app version and closes when its back icon is tapped.
 * onCreate sets the layout, then initView looks up the views and fills in the version text, and
 * initListener routes back-icon taps to onClick.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    private ImageView backIv;
    private TextView versionText;

    public void initView(){
        backIv = (ImageView) findViewById(R.id.back_iv);
        versionText = (TextView) findViewById(R.id.app_version);
        // Prefixes the name returned by Utils.getVersionName; the text is set once, when the
        // screen is created.
        versionText.setText("Zephyr Live V" + Utils.getVersionName(this));
    }

    public void initListener(){
        backIv.setOnClickListener(this);
    }

    public void initData() {
    }

    @Override
    public void onClick(View view) {
        // Records the click through the tracing hook before the base class and the switch handle
        // it.
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Runs after setContentView so findViewById can find the layout's views. initListener
        // needs backIv, which initView assigns.
        initView();
        initListener();
    }
}
