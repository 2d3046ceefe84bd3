/*
 * Connects ItemTouchHelper gestures to OnMoveAndSwipedListener adapters. Drags go to the first
 * adapter's onItemMove. Swipes go to onItemDismiss on the second adapter and then on the first.
 * Long presses start drags, and user swiping is turned off.
 */
package com.calmeno.mobile.widget.RecyclerView.RoomRecommend;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private OnMoveAndSwipedListener mAdapter;
    private OnMoveAndSwipedListener mAllAdapter;

    public SimpleItemTouchHelperCallback(OnMoveAndSwipedListener adapter, OnMoveAndSwipedListener allAdapter) {
        mAdapter = adapter;
        this.mAllAdapter = allAdapter;
    }

    /**
     * 拖动操作
     */
    public SimpleItemTouchHelperCallback(OnMoveAndSwipedListener adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Log.i("movemove", "getMovementFlags");

        // START and END follow the layout direction, while drags are allowed in all four
        // directions.
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP  | ItemTouchHelper.DOWN ;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        boolean result = false;
        // Rows of different view types are never swapped.
        if (srcViewHolder.getItemViewType() != targetViewHolder.getItemViewType()) {
            result = false;
        } else {
            // The result is true for any pair of the same view type, whatever onItemMove returns.
            mAdapter.onItemMove(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
            result = true;

        }
        return result;
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int adapterPosition = viewHolder.getAdapterPosition();
        // The second adapter runs first so it can read the entry at this index before the first
        // adapter removes it.
        mAllAdapter.onItemDismiss(adapterPosition);
        mAdapter.onItemDismiss(adapterPosition);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // With this false, ItemTouchHelper starts no swipe from user touches.
        return false;
    }


}
