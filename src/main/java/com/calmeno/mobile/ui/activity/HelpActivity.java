/*
 * Shows a static help screen whose only interaction is a back icon that closes it; onCreate sets
 * the layout, then wires that icon to onClick.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 帮助
 */
public class HelpActivity extends BaseActivity {
    private ImageView backIv;

    public void initView(){
        backIv = (ImageView) findViewById(R.id.back_iv);
    }

    public void initListener(){
        backIv.setOnClickListener(this);
    }

    /**
     * Left empty, and onCreate does not call it.
     */
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        // Only back_iv is handled here; any other id does nothing after the base class has seen
        // the click.
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // The layout must be set before initView looks up back_iv, and initListener needs backIv
        // to be set.
        initView();
        initListener();
    }
}
