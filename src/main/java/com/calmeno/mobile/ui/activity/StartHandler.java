package com.calmeno.mobile.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.calmeno.mobile.utils.Utils;

/**
 * StartActivity's handler: message 1 (the notice request failed) tells the user and enters the
 * app without the notice.
 */
class StartHandler extends Handler {
    private final StartActivity activity;

    StartHandler(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Utils.showToast(activity, "服务器连接失败");
            new Thread(new MainJumpRunnable(activity)).start();
        }
    }
}
