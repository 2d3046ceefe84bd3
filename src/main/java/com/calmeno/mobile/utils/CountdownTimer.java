package com.calmeno.mobile.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.calmeno.mobile.callback.ICountDownCallBack;

import java.util.Locale;

/**
 * 倒计时: counts the given seconds down once a second on the main thread, reporting each tick as
 * "mm:ss" and the end through ICountDownCallBack.
 */
public class CountdownTimer implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int seconds;
    private ICountDownCallBack callBack;

    public CountdownTimer(Activity activity, int seconds) {
        this.seconds = seconds;
    }

    public void setOnCountdownFinish(ICountDownCallBack callBack) {
        this.callBack = callBack;
    }

    public void start() {
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (seconds <= 0) {
            callBack.onCountdownFinish();
            return;
        }
        callBack.onTimeChange(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        seconds--;
        handler.postDelayed(this, 1000);
    }
}
