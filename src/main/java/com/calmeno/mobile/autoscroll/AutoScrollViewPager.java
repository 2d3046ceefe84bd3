/*
 * Advances the pager from a main-thread Handler: startAutoScroll posts a Runnable that moves to
 * the next page, wrapping to 0 after the last one, and reposts itself while scrolling is true.
 * stopAutoScroll clears the flag and the pending post, and detaching from the window stops the
 * loop as well.
 */
package com.calmeno.mobile.autoscroll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves to the next page every interval ms while auto scroll is on.
 */
public class AutoScrollViewPager extends ViewPager {
    private long interval = 1500;
    private boolean scrolling;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // With 3 pages, page 2 goes to (2+1)%3 = 0, animated; with 0 or 1 page nothing
                // moves, but the loop keeps running.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            if (scrolling) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Cancels any earlier post first, so repeated starts don't stack several loops.
        stopAutoScroll();
        scrolling = true;
        handler.postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
