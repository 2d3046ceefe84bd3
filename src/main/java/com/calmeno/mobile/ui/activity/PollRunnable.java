package com.calmeno.mobile.ui.activity;

/**
 * Asks every 6 s whether a subscribed anchor has gone live (the request built by
 * requestPushSubscription); PushSubscribeCallback shows the notice.
 */
class PollRunnable implements Runnable {
    private final PlayerActivity activity;

    PollRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.pushRequest != null) {
            activity.pushRequest.getRequest();
        }
        activity.uiHandler.postDelayed(this, 6000);
    }
}
