package com.calmeno.mobile.widget.RecyclerView.RoomRecommend;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical linear layout manager that measures all its rows, for a RecyclerView in a popup.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}
