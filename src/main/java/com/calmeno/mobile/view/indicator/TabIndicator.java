/*
 * Lays the given tab views side by side in one horizontal row, reports taps by position and marks
 * one tab selected.
 */
package com.calmeno.mobile.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Fixed tabs of equal width in one row.
 */
public class TabIndicator extends LinearLayout implements Indicator {

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setTabs(List<View> tabs, final OnItemSelectListener listener) {
        // Earlier tabs are dropped, so each call replaces the whole row.
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            // Each tab's listener keeps its own index; the listener must not be null by the time a
            // tab is tapped.
            final int position = i;
            View tab = tabs.get(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(position);
                }
            });
            // Width 0 with weight 1 splits the row equally: three tabs in 300 px get 100 px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void setCurrentItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the tabs leaves none selected.
            getChildAt(i).setSelected(i == position);
        }
    }
}
