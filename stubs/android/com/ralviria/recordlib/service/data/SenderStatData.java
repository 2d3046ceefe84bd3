// Stand-in for the KSY record SDK's snapshot of the stream sender's statistics.
package com.ralviria.recordlib.service.data;

public class SenderStatData {

    public final float fps;
    public final int videoBitrate;
    public final int audioBitrate;
    public final long sendBytesPerSecond;

    public SenderStatData(float fps, int videoBitrate, int audioBitrate, long sendBytesPerSecond) {
        this.fps = fps;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
        this.sendBytesPerSecond = sendBytesPerSecond;
    }
}
