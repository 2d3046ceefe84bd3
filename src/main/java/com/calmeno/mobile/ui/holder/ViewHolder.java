/*
 * Caches child-view lookups per parent view. The first request for an id runs findViewById and
 * stores the result in a SparseArray kept in the parent's tag under R.id.tag, so later calls for
 * that id skip the tree search.
 */
package com.calmeno.mobile.ui.holder;

import android.util.SparseArray;
import android.view.View;

import com.calmeno.mobile.R;

public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = null;
        View childView = null;
        try {
            viewHolder = (SparseArray<View>) view.getTag(R.id.tag);
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(R.id.tag, viewHolder);
            }
            childView = viewHolder.get(id);
            // A null result is stored too, so an id that is absent from the view is searched again
            // on every call.
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
        } catch (Exception e) {

        }
        return (T) childView;
    }
}
