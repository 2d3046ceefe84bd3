package com.calmeno.mobile.view.indicator;

import android.view.View;

import java.util.List;

/**
 * A strip of tab views that follows a pager: the tab of the current page is selected, and a tap
 * on a tab asks for its page.
 */
public interface Indicator {

    void setTabs(List<View> tabs, OnItemSelectListener listener);

    void setCurrentItem(int position);

    interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}
