package com.calmeno.mobile.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * PlayerActivity's volume/brightness box: message 0 hides it once a drag has ended.
 */
class ProgressHandler extends Handler {
    private final PlayerActivity activity;

    ProgressHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.operationVolumeBrightness.setVisibility(View.GONE);
        }
    }
}
