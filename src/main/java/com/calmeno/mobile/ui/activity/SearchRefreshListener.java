/*
 * Pull listener for the search result grid. Pulling down does nothing. Pulling up moves the
 * activity's page counter on by one and runs the search again, which reads that counter.
 */
package com.calmeno.mobile.ui.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * SearchLiveRoomActivity's pull up: asks for the next page of the same search.
 */
class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    private final SearchLiveRoomActivity activity;

    SearchRefreshListener(SearchLiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The page must go up before searchRooms is called, or the request asks for the page
        // already shown.
        activity.page++;
        activity.searchRooms();
    }
}
