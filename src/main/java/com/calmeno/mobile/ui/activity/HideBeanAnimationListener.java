/*
 * Cleans up after the fade-out of the bean text: once the animation ends, the text's container is
 * emptied.
 */
package com.calmeno.mobile.ui.activity;

import android.view.animation.Animation;

/**
 * "仙豆+5" has faded out: it is removed.
 */
class HideBeanAnimationListener implements Animation.AnimationListener {
    private final PlayerActivity activity;

    HideBeanAnimationListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removes every child of the container, not just the faded text.
        activity.showTextLayout.removeAllViews();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
