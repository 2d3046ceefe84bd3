package com.calmeno.mobile.ui.activity;

import android.os.Bundle;

import com.calmeno.mobile.app.MainApplication;

/**
 * The second portrait room kind (activityNum 2): the same player, and it keeps the anchor card's
 * subscribe state.
 */
public class IosVerticalPlayerActivity1 extends IosVerticalPlayerActivity {
    public static IosVerticalPlayerActivity1 instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    /** 已订阅 */
    public void showDingYueTrue() {
        MainApplication.getInstance().setIsdesrc(1);
    }

    /** 未订阅 */
    public void showDingYueFalse() {
        MainApplication.getInstance().setIsdesrc(0);
    }
}
