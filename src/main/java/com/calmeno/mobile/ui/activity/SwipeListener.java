package com.calmeno.mobile.ui.activity;

import cn.swu.pulltorefreshswipemenulistviewsample.PullToRefreshSwipeMenuListView;

/**
 * MessageActivity's swipe listener: while a row is swiped its menu is opened by the list itself,
 * so the screen has nothing to add.
 */
class SwipeListener implements PullToRefreshSwipeMenuListView.OnSwipeListener {
    SwipeListener(MessageActivity activity) {
    }

    @Override
    public void onSwipeStart(int position) {
    }

    @Override
    public void onSwipeEnd(int position) {
    }
}
