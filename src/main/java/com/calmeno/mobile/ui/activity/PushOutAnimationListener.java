/*
 * Cleans up after the push notice's slide-out animation by emptying the push layout.
 */
package com.calmeno.mobile.ui.activity;

import android.view.animation.Animation;

/**
 * The push notice has slid out: it is removed.
 */
class PushOutAnimationListener implements Animation.AnimationListener {
    private final PlayerActivity activity;

    PushOutAnimationListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The views stay attached until the slide-out ends, so the notice is visible while it
        // moves.
        activity.pushLayout.removeAllViews();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
