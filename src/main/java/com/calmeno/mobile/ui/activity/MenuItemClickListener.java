package com.calmeno.mobile.ui.activity;

import com.calmeno.mobile.bean.MessageInfoBean;
import com.calmeno.mobile.dao.AllDao;
import com.calmeno.mobile.utils.Utils;

import cn.swu.pulltorefreshswipemenulistviewsample.PullToRefreshSwipeMenuListView;
import cn.swu.swipemenulistview.SwipeMenu;

/**
 * MessageActivity's swipe menu item "删除": drops the row and deletes the message on the server
 * (requestType 2, whose answer closes the loading dialog).
 */
class MenuItemClickListener implements PullToRefreshSwipeMenuListView.OnMenuItemClickListener {
    private final MessageActivity activity;

    MenuItemClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        MessageInfoBean message = activity.messages.remove(position);
        activity.adapter.setData(activity.messages);
        Utils.showProgressDialog(activity, "删除中...", null);
        new AllDao(activity, 2).delMessage(message.getId());
        return false;
    }
}
