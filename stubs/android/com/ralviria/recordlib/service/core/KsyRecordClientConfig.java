// Stand-in for the KSY record SDK's stream settings (push URL, camera, bitrates, frame rate),
// made with its Builder; the two static angles are set by the client when a stream starts.
package com.ralviria.recordlib.service.core;

import android.hardware.Camera;

public class KsyRecordClientConfig {

    /** Angle the stream is recorded at, set when a stream starts. */
    public static int recordOrientation;
    /** Angle the preview is shown at, set when a stream starts. */
    public static int previewOrientation;

    private final int videoProfile;
    private final String url;
    private final int cameraType;
    private final int videoBitRate;
    private final int videoFrameRate;
    private final int audioBitRate;

    private KsyRecordClientConfig(Builder builder) {
        videoProfile = builder.videoProfile;
        url = builder.url;
        cameraType = builder.cameraType;
        videoBitRate = builder.videoBitRate;
        videoFrameRate = builder.videoFrameRate;
        audioBitRate = builder.audioBitRate;
    }

    public String getUrl() {
        return url;
    }

    public int getVideoProfile() {
        return videoProfile;
    }

    public int getCameraType() {
        return cameraType;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public int getAudioBitRate() {
        return audioBitRate;
    }

    public static class Builder {
        private int videoProfile;
        private String url;
        private int cameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
        private int videoBitRate = 750 * 1000;
        private int videoFrameRate = 15;
        private int audioBitRate = 64 * 1000;

        public Builder setVideoProfile(int videoProfile) {
            this.videoProfile = videoProfile;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCameraType(int cameraType) {
            this.cameraType = cameraType;
            return this;
        }

        public Builder setVideoBitRate(int videoBitRate) {
            this.videoBitRate = videoBitRate;
            return this;
        }

        public Builder setVideoFrameRate(int videoFrameRate) {
            this.videoFrameRate = videoFrameRate;
            return this;
        }

        public Builder setAudioBitRate(int audioBitRate) {
            this.audioBitRate = audioBitRate;
            return this;
        }

        public KsyRecordClientConfig build() {
            return new KsyRecordClientConfig(this);
        }
    }
}
