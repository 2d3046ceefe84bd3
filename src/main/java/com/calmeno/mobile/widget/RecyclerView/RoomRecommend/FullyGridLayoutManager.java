package com.calmeno.mobile.widget.RecyclerView.RoomRecommend;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid layout manager that measures all its rows, for a RecyclerView inside a scrolling page.
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }
}
