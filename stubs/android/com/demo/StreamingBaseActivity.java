// Stand-in for the PLDroid camera streaming demo's shared streaming screen, without camera or
// encoder: it shows the stream it was given (Config.EXTRA_KEY_STREAM_JSON, a Pili stream JSON,
// shown indented) and a button that ends the stream by closing the screen. Views are built in
// code.
package com.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StreamingBaseActivity extends Activity {

    /** The encoder this screen stands for, shown as its title. */
    protected abstract String codecLabel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(Config.SCREEN_ORIENTATION);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("推流（" + codecLabel() + "）");
        title.setTextSize(20);
        root.addView(title);

        TextView stream = new TextView(this);
        stream.setText(describe(getIntent().getStringExtra(Config.EXTRA_KEY_STREAM_JSON)));
        stream.setTextIsSelectable(true);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(stream);
        root.addView(scroll, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button stop = new Button(this);
        stop.setText("结束推流");
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(stop);

        setContentView(root);
    }

    private static String describe(String streamJson) {
        if (streamJson == null || streamJson.trim().isEmpty()) {
            return "没有推流信息";
        }
        try {
            return new JSONObject(streamJson).toString(2);
        } catch (JSONException e) {
            return streamJson;
        }
    }
}
