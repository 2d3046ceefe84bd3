/*
 * Main-thread handler that, on any message, shows the cache total CacheSizeTask left in the
 * activity's cacheSize, formatted by formatSize.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 设置页：缓存大小算完后显示在缓存一栏
 */
public class CacheCalcHandler extends Handler {
    private final SettingActivity activity;

    public CacheCalcHandler(SettingActivity activity) {
        // Bound to the main looper so the text view is only touched on the UI thread, whichever
        // thread sends the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.cacheTv.setText(activity.formatSize(activity.cacheSize));
    }
}
