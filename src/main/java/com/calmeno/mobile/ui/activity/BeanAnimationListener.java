/*
 * Animation callbacks for the bean text: the view is shown when the animation starts, and
 * PlayerActivity is called when it ends.
 */
package com.calmeno.mobile.ui.activity;

import android.view.animation.Animation;
import android.widget.TextView;

/**
 * "仙豆+5" has faded in: it fades out again.
 */
class BeanAnimationListener implements Animation.AnimationListener {
    private final PlayerActivity activity;
    private final TextView textView;

    BeanAnimationListener(PlayerActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Makes the view visible at the start, so the fade-in can be seen even if the view was
        // hidden.
        textView.setVisibility(TextView.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The activity decides what follows, through its hideBeanAnimation method.
        activity.hideBeanAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
