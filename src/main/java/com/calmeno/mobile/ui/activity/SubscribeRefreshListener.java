package com.calmeno.mobile.ui.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * SubscribeActivity's grid: pulled down it reloads the subscriptions, pulled up it loads the next page.
 */
class SubscribeRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    private final SubscribeActivity activity;

    SubscribeRefreshListener(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        activity.loadSubscribes();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        activity.loadNextPage();
    }
}
