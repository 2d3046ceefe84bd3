/*
 * Adds per-tab colouring, a bar drawn under the selected tab and a close-emoji callback to the
 * equal-width tab strip. The field current is shared: setCurrentItem updates it and asks for a
 * redraw, and dispatchDraw then places the bar under that tab.
 */
package com.calmeno.mobile.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.calmeno.mobile.callback.ICloseEmojiCallBack;
import com.calmeno.mobile.view.indicator.slidebar.ScrollBar;

import java.util.List;

/**
 * Tabs with a bar under the selected one; the transition listener colours the tabs, and a tab
 * change closes the chat's emoji panel.
 */
public class ScrollIndicatorView extends TabIndicator {
    private ScrollBar scrollBar;
    private OnTransitionListener onTransitionListener;
    private ICloseEmojiCallBack iCloseEmojiCallBack;
    private int current;

    /** Colours a tab by its state. */
    public interface OnTransitionListener {
        void onTransition(View tab, boolean selected);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        onTransitionListener = listener;
    }

    public void setICloseEmojiCallBack(ICloseEmojiCallBack callBack) {
        iCloseEmojiCallBack = callBack;
    }

    @Override
    public void setTabs(List<View> tabs, OnItemSelectListener listener) {
        super.setTabs(tabs, listener);
        // Rebuilt tabs get the selection, colours and bar of the remembered tab; since position
        // equals current, the emoji callback is not fired.
        setCurrentItem(current);
    }

    @Override
    public void setCurrentItem(int position) {
        super.setCurrentItem(position);
        // Fires only on a real move, e.g. from 0 to 2, not when the current tab is chosen again.
        if (position != current && iCloseEmojiCallBack != null) {
            iCloseEmojiCallBack.closeEmoji();
        }
        current = position;
        for (int i = 0; i < getChildCount() && onTransitionListener != null; i++) {
            onTransitionListener.onTransition(getChildAt(i), i == position);
        }
        // Redraws so that dispatchDraw moves the bar to the new tab.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(current);
        // getChildAt returns null when current is past the last tab, as with no tabs.
        if (scrollBar == null || tab == null) {
            return;
        }
        View bar = scrollBar.getSlideView();
        int w = scrollBar.getWidth(tab.getWidth());
        int h = scrollBar.getHeight(tab.getHeight());
        bar.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        // The bar view has no parent, so it is measured and laid out here at its own origin and
        // placed by translating the canvas.
        bar.layout(0, 0, w, h);
        canvas.save();
        // Centres the bar under the tab at the strip's bottom: tab left 200, width 100, bar 60 by
        // 4, strip 48 high gives (220, 44).
        canvas.translate(tab.getLeft() + (tab.getWidth() - w) / 2f, getHeight() - h);
        bar.draw(canvas);
        canvas.restore();
    }
}
