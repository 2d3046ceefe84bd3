/*
 * Opens a tapped message from MessageActivity's list. The row's title, content and time are copied
 * into a Bundle under those keys and passed to MessageInfoActivity.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calmeno.mobile.bean.MessageInfoBean;
import com.calmeno.mobile.utils.Utils;

/**
 * MessageActivity's row click: opens the message in MessageInfoActivity (title, content, time).
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final MessageActivity activity;

    ItemClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row through the list view's own adapter rather than the activity's list, so
        // the position resolves as the view counts it. The cast expects every row to be a
        // MessageInfoBean.
        MessageInfoBean message = (MessageInfoBean) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        bundle.putString("title", message.getTitle());
        bundle.putString("content", message.getContent());
        bundle.putString("time", message.getTime());
        Utils.startActivity(activity, MessageInfoActivity.class, bundle);
    }
}
