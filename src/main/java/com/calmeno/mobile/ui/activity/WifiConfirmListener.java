/*
 * Remembers the clicked row's position for the dialog. On confirm, it starts PlayerActivity with
 * that row's id as "cid" and a null "gid". On cancel it does nothing.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;

import com.calmeno.mobile.utils.DialogUtils;
import com.calmeno.mobile.utils.Utils;

/**
 * SubscribeActivity's "not on wifi" dialog: going on opens the room of the clicked row anyway.
 */
class WifiConfirmListener implements DialogUtils.DialogClickListener {
    private final SubscribeActivity activity;
    private final int position;

    WifiConfirmListener(SubscribeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void confirm() {
        Bundle bundle = new Bundle();
        bundle.putString("gid", null);
        // The position is looked up in subscribeBean only at confirm time, so the data must still
        // hold that row. The + "" turns the id into a string.
        bundle.putString("cid", activity.subscribeBean.getData().get(position).getId() + "");
        Utils.startActivity(activity, PlayerActivity.class, bundle);
    }

    @Override
    public void cancel() {
    }
}
