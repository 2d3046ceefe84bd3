// Stand-in for the KSY record SDK's stream sender. There is no camera or encoder, so nothing is
// sent; while a stream is up it reports the rates of the stream's settings (frame rate, audio and
// video bitrate, bytes per second), and nothing (0, "") when no stream is up.
package com.ralviria.recordlib.service.core;

import com.ralviria.recordlib.service.data.SenderStatData;

public class KsyRecordSender {

    private static final KsyRecordSender INSTANCE = new KsyRecordSender();

    private volatile KsyRecordClientConfig config;

    private KsyRecordSender() {
    }

    public static KsyRecordSender getRecordInstance() {
        return INSTANCE;
    }

    void start(KsyRecordClientConfig config) {
        this.config = config;
    }

    void stop() {
        config = null;
    }

    public String getAVBitrate() {
        KsyRecordClientConfig c = config;
        return c == null ? "" : "video " + c.getVideoBitRate() / 1000 + "kbps, audio "
                + c.getAudioBitRate() / 1000 + "kbps";
    }

    public float getFps() {
        KsyRecordClientConfig c = config;
        return c == null ? 0 : c.getVideoFrameRate();
    }

    /** Bytes per second going out. */
    public long getSends() {
        KsyRecordClientConfig c = config;
        return c == null ? 0 : ((long) c.getVideoBitRate() + c.getAudioBitRate()) / 8;
    }

    SenderStatData getStatData() {
        KsyRecordClientConfig c = config;
        return new SenderStatData(getFps(), c == null ? 0 : c.getVideoBitRate(),
                c == null ? 0 : c.getAudioBitRate(), getSends());
    }
}
