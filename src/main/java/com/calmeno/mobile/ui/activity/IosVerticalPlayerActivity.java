package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.ui.activity.PlayerActivity.PlayerActivity1;
import com.calmeno.mobile.ui.weight.IosVerticalDingYuePW;
import com.calmeno.mobile.ui.weight.IosVerticalPlayerBottomBarPW;
import com.calmeno.mobile.utils.Utils;

/**
 * Portrait-only player for rooms streamed from a phone camera (activityNum 3): PlayerActivity's
 * player and tabs with a tall video, danmaku over it, and on a tap the anchor card
 * (IosVerticalDingYuePW: subscribe, report) and the portrait bottom bar instead of the rotating
 * player's bars.
 */
public class IosVerticalPlayerActivity extends PlayerActivity1 {
    public static IosVerticalPlayerActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public void initView() {
        super.initView();
        // 竖屏直播: the video takes three quarters of the screen, danmaku runs over it
        findViewById(com.calmeno.mobile.R.id.video_view_fl).setLayoutParams(new FrameLayout.LayoutParams(
                Utils.getScreenWidth(this), Utils.getScreenHeight(this) * 3 / 4));
        findViewById(com.calmeno.mobile.R.id.sv_danmaku).setLayoutParams(new RelativeLayout.LayoutParams(
                Utils.getScreenWidth(this), Utils.getScreenHeight(this) * 3 / 4));
        danmakuHelper.isVertical(false);
    }

    /** 主播卡片 */
    @Override
    void showStreamPopup() {
        IosVerticalDingYuePW card = new IosVerticalDingYuePW(this,
                MainApplication.getInstance().getIsdesrc(), MainApplication.getInstance().getCid(), liveBean, this);
        card.setLiveBean(liveBean);
        streamPopup = card;
        card.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, 0,
                Utils.getStatusBarHeight(this));
    }

    /** 竖屏底部菜单 */
    @Override
    void showHorizontalPopup() {
        horizontalPopup = new IosVerticalPlayerBottomBarPW(this, this);
        horizontalPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** 竖屏送豆 */
    @Override
    public void onSendBeans() {
        if (chatHelper != null) {
            chatHelper.showGiftIsV();
        }
    }
}
