package com.calmeno.mobile.ui.activity;

/**
 * Hides the player's overlays a moment after the room opens.
 */
class HideInfoRunnable implements Runnable {
    private final PlayerActivity activity;

    HideInfoRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHandler.sendEmptyMessage(1);
    }
}
