package com.calmeno.mobile.ui.activity;

import com.calmeno.mobile.utils.Utils;

/**
 * Started when there is no network: waits, then loads the notice once the network is back, or
 * tells the user and waits again.
 */
class RetryInitRunnable implements Runnable {
    static final long RETRY_MILLIS = 2000;
    private final StartActivity activity;

    RetryInitRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(RETRY_MILLIS);
        } catch (InterruptedException e) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (Utils.isNetworkAvailable(activity)) {
                    activity.initData();
                } else {
                    Utils.showToast(activity, "网络不可用，请检查网络连接");
                    new Thread(RetryInitRunnable.this).start();
                }
            }
        });
    }
}
