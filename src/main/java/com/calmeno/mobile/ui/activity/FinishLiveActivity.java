/*
 * Shows the end-of-broadcast screen with the session's live duration and the user's avatar.
 * onCreate inflates the layout and then runs initView, initListener and initData in that order.
 * initData reads both values from the MainApplication singleton, not from a request. getResult
 * parses a code-100 reply tagged with execute code 2 into changeRoomName.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.demo.Config;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.bean.ChangeRoomName;
import com.calmeno.mobile.ui.weight.CircleImageView;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FinishLiveActivity extends BaseActivity {

    private TextView livePersonCount_tv, liveTime_tv;
    private ChangeRoomName changeRoomName;
    private ImageView btn_close_live;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private CircleImageView user_logo_live_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation comes from the shared Config value and is applied before the layout is
        // inflated.
        setRequestedOrientation(Config.SCREEN_ORIENTATION);
        setContentView(R.layout.activity_live_finish);
        // initView must run first, because initListener and initData dereference the view fields
        // it assigns and would throw NullPointerException otherwise.
        initView();
        initListener();
        initData();
    }

    @Override
    public void initView() {
        livePersonCount_tv = (TextView) findViewById(R.id.livePersonCount_tv);
        liveTime_tv = (TextView) findViewById(R.id.liveTime_tv);
        btn_close_live = (ImageView) findViewById(R.id.btn_close_live);
        user_logo_live_iv = (CircleImageView) findViewById(R.id.user_logo_live_iv);
    }

    @Override
    public void initListener() {
        btn_close_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void getResult(int code, String result, int executecode) {
        super.getResult(code, result, executecode);
        // Only execute code 2 with result code 100 is parsed; every other combination leaves
        // changeRoomName unchanged.
        switch (executecode) {
            case 2:// 数据请求
                switch (code) {
                    case 100:
                        changeRoomName = JsonUtil.newInstance().fromJson(
                                result, ChangeRoomName.class);
                        if (changeRoomName.getStatus() == 1) {

                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void initData() {

        // With no stored time the label shows a zero duration instead of the text "null";
        // otherwise the stored string is appended unchanged.
        if (MainApplication.getInstance().getLiveTime() == null) {
            liveTime_tv.setText("直播时长：00:00:00");
        } else {
            liveTime_tv.setText("直播时长：" + MainApplication.getInstance().getLiveTime());
        }

        // Needs getUserInfo() and its getData() to be non-null; the avatar URL loads
        // asynchronously into the circular view with the no-loading-image options.
        imageLoader.displayImage(MainApplication.getInstance().getUserInfo().getData().getAvatar(), user_logo_live_iv, Utils.getOptionNoLoadingImage());

    }

}
