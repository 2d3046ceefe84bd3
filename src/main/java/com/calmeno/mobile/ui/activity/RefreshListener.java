package com.calmeno.mobile.ui.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * AllGameRoomActivity's pull to refresh: pulling down reloads from page 1, pulling up loads the
 * next page.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    private final AllGameRoomActivity activity;

    RefreshListener(AllGameRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The list is emptied and page reset in getResult once the reply arrives.
        activity.pullDown = true;
        activity.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        activity.loadNextPage();
    }
}
