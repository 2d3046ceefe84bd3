/*
 * Carries view changes for PlayerActivity, and works out which one from message codes. Code 1
 * dismisses every popup, 3 hides the loading image and 18 shows it. Any other code is ignored. A
 * Handler made with the no-argument constructor runs on the looper of the thread that created it,
 * so that thread must be the main thread for these view calls.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * PlayerActivity's main-thread handler: message 1 hides all popups, 3 hides the loading image and
 * 18 shows it.
 */
class UiHandler extends Handler {
    private final PlayerActivity activity;

    UiHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.dismissAllPopups();
                break;
            case 3:
                activity.loadingImageView.setVisibility(View.GONE);
                break;
            case 18:
                activity.loadingImageView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
