/*
 * Callbacks an adapter receives for a dragged row move and for a dismissed row.
 */
package com.calmeno.mobile.widget.RecyclerView.RoomRecommend;

public interface OnMoveAndSwipedListener {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
