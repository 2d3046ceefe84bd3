package com.calmeno.mobile.ui.activity;

import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.dao.AllDao;

/**
 * Every 6 s (logged-in viewers) asks for the room again so the viewer count stays current; the
 * reply arrives as executecode 7.
 */
class HeartbeatRunnable implements Runnable {
    private final PlayerActivity activity;

    HeartbeatRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new AllDao(activity, 7).getLive(MainApplication.getInstance().getGid(),
                MainApplication.getInstance().getCid());
        activity.uiHandler.postDelayed(this, 6000);
    }
}
