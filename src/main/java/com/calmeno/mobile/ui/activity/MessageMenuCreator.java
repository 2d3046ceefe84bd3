/*
 * Builds the swipe menu for each row of MessageActivity's list. The menu has a single red "删除"
 * item, 90 dp wide, with white 18-size text.
 */
package com.calmeno.mobile.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import cn.swu.swipemenulistview.SwipeMenu;
import cn.swu.swipemenulistview.SwipeMenuCreator;
import cn.swu.swipemenulistview.SwipeMenuItem;

/**
 * MessageActivity's swipe menu: one red "删除" item.
 */
class MessageMenuCreator implements SwipeMenuCreator {
    private final MessageActivity activity;

    MessageMenuCreator(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // Converts 90 dp to pixels through the activity's dpToPx, so the width follows screen
        // density.
        deleteItem.setWidth(activity.dpToPx(90));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        // Only this item is added, so every menu tap refers to deletion.
        menu.addMenuItem(deleteItem);
    }
}
