package com.calmeno.mobile.ui.activity;

import android.content.Intent;

import com.calmeno.mobile.ui.MainActivity;

/**
 * Keeps the splash screen up for a moment, then opens the main screen and closes the splash.
 */
class MainJumpRunnable implements Runnable {
    static final long SPLASH_MILLIS = 1000;
    private final StartActivity activity;

    MainJumpRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(SPLASH_MILLIS);
        } catch (InterruptedException e) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        });
    }
}
