package com.calmeno.mobile.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * 横竖屏: lock() holds the player in portrait, unlock() lets it turn to landscape (either side,
 * by the sensor), and the orientation lock keeps whatever is shown.
 */
public class ScreenLockHelper {
    private final Activity activity;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public ScreenLockHelper(Activity activity) {
        this.activity = activity;
    }

    public void lock() {
        set(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void unlock() {
        set(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /** 锁定方向: keeps the current orientation, or goes back to the one last asked for */
    public void setOrientationLocked(boolean locked) {
        activity.setRequestedOrientation(locked ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : orientation);
    }

    public void release() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    private void set(int orientation) {
        this.orientation = orientation;
        activity.setRequestedOrientation(orientation);
    }
}
