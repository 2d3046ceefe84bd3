package com.calmeno.mobile.ui.activity;

import com.calmeno.mobile.callback.IVideoSizeCallBack;

/**
 * Keeps the video's frame size and fits the video view to it.
 */
class VideoSizeCallback implements IVideoSizeCallBack {
    private final PlayerActivity activity;

    VideoSizeCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSize(float videoW, float videoH) {
        activity.videoWidth = videoW;
        activity.videoHeight = videoH;
        activity.adjustVideoLayout();
    }
}
