/*
 * Times the push notice: when its slide-in animation ends, hidePushView is posted to run 5000 ms
 * later on the activity's UI handler.
 */
package com.calmeno.mobile.ui.activity;

import android.view.animation.Animation;

/**
 * The push notice has slid in: it slides out again after 5 s.
 */
class PushInAnimationListener implements Animation.AnimationListener {
    private final PlayerActivity activity;

    PushInAnimationListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Starts the 5 s display time only after the slide-in has finished, so the notice is fully
        // visible for the whole delay.
        activity.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.hidePushView();
            }
        }, 5000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
