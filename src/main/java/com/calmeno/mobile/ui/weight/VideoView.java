/*
 * Wraps an IjkMediaPlayer in a text view that shows the stream address instead of the picture.
 * setVideoPath closes any earlier player, builds a new one, hands it the listeners stored so far
 * and starts an asynchronous prepare. onPrepared then marks the stream ready, starts it if start()
 * came first, and passes the event on. stopPlayback resets the shared flags, so start() takes
 * effect only when it is called after setVideoPath.
 */
package com.calmeno.mobile.ui.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.calmeno.mobile.callback.IVideoSizeCallBack;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 直播视频: plays a stream URL through ijkplayer and reports to the player's listeners. It shows
 * the address it plays on a dark frame (no frames are decoded here).
 */
public class VideoView extends TextView implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener {
    /**
     * The current player: null before the first setVideoPath and after stopPlayback.
     */
    private IMediaPlayer mediaPlayer;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    /**
     * This listener and the next three reach a player only inside setVideoPath, so setting them
     * later affects only the next stream; onPreparedListener and iVideoSizeCallBack are read at
     * each callback instead.
     */
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IVideoSizeCallBack iVideoSizeCallBack;
    /**
     * Read only in setVideoPath, where it picks the hardware or software suffix of the label.
     */
    private boolean mediaCodecEnabled;
    /** start() before the stream is prepared: play as soon as it is */
    private boolean startWhenPrepared;
    /**
     * Set by onPrepared and cleared by stopPlayback; start() plays at once only while this is
     * true.
     */
    private boolean prepared;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(20, 20, 40));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setIVideoSizeCallBack(IVideoSizeCallBack callBack) {
        iVideoSizeCallBack = callBack;
    }

    /** 硬解码 */
    public void setMediaCodecEnabled(boolean enabled) {
        mediaCodecEnabled = enabled;
    }

    /** Opens the stream (the previous one is closed first). */
    public void setVideoPath(String path) {
        // Releases the old player and clears both flags, so a start() made before this call is
        // dropped.
        stopPlayback();
        setText(path + (mediaCodecEnabled ? "\n硬解码" : "\n软解码"));
        mediaPlayer = new IjkMediaPlayer();
        // This view takes the prepared and size events itself so it can track state before
        // forwarding them.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnErrorListener(onErrorListener);
        mediaPlayer.setOnInfoListener(onInfoListener);
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_IO, 0);
            }
        }
    }

    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        // Clearing the pending flag keeps a prepare that is still running from starting playback.
        startWhenPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /** Closes the stream without reporting a completion. */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            // The player is stopped before release, and the field is nulled so later calls skip
            // it.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        startWhenPrepared = false;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        prepared = true;
        // Playback starts before the listener is told, so the listener already sees a playing
        // stream.
        if (startWhenPrepared) {
            mp.start();
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mp);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        if (iVideoSizeCallBack != null) {
            // Only width and height are passed on; the sample aspect ratio is dropped.
            iVideoSizeCallBack.onSize(width, height);
        }
    }
}
