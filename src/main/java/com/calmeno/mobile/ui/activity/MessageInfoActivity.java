/*
 * Displays one message whose title, content and time arrive as string extras on the starting
 * Intent. initView copies the extras into fields and onto three text views, and the back icon
 * finishes the activity through onClick.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class MessageInfoActivity extends BaseActivity {

    /**
     * Filled from the Intent extras in initView; each stays null if its extra is absent.
     */
    String title;
    String content;
    String time;

    private ImageView backIv;
    private TextView titleText;
    private TextView contentText;
    private TextView timeText;

    public void initView(){
        // An exception during lookup or binding is caught and printed, so a failure here is logged
        // rather than ending onCreate.
        try {
            title = getIntent().getStringExtra("title");
            content = getIntent().getStringExtra("content");
            time = getIntent().getStringExtra("time");
            backIv = (ImageView) findViewById(R.id.back_iv);
            titleText = (TextView) findViewById(R.id.title_tv);
            contentText = (TextView) findViewById(R.id.content_tv);
            timeText = (TextView) findViewById(R.id.time_tv);
            // A missing extra passes null to setText, which a TextView shows as empty text.
            titleText.setText(title);
            timeText.setText(time);
            contentText.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initListener(){
        backIv.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        // Only the back icon is handled; the base class sees every click first.
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info);
        // Must follow setContentView so the views exist. initListener must come after this because
        // it uses backIv.
        initView();
        initListener();
    }


}
