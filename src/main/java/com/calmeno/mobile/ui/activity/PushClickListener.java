package com.calmeno.mobile.ui.activity;

import android.view.View;

/**
 * A tap on the push notice switches the player to that anchor's room.
 */
class PushClickListener implements View.OnClickListener {
    private final PlayerActivity activity;

    PushClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pushLayout.removeAllViews();
        activity.switchRoom(String.valueOf(activity.pushInfo.getRoomID()), activity.pushInfo.getGid());
    }
}
