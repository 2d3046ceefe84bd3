// Stand-in for ijkplayer's native player (IjkMediaPlayer): it prepares without opening or
// decoding the stream. prepareAsync() reports, in order on the main thread: buffering start
// (701), the video size (1280x720, sample aspect 1:1), prepared, buffering end (702). A data
// source without a scheme that is no existing file reports an error (MEDIA_ERROR_IO) instead.
// start/pause/stop change the play state; the position is the time spent playing; the duration
// is 0 (unknown, as for a live stream). Nothing is drawn on the display or surface.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {

    /** Frame size reported for every prepared source; nothing is decoded to learn the real one. */
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, ERROR, RELEASED }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state = State.IDLE;
    private String dataSource;
    private int videoWidth;
    private int videoHeight;
    private long playedMillis;
    private long startedAt;
    private SurfaceHolder surfaceHolder;
    private Surface surface;
    private boolean screenOnWhilePlaying;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    public IjkMediaPlayer() {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (state != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("empty data source");
        }
        dataSource = path;
        state = State.INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        if (!reachable(dataSource)) {
            post(new Runnable() {
                @Override
                public void run() {
                    state = State.ERROR;
                    if (onErrorListener == null
                            || !onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_IO, 0)) {
                        if (onCompletionListener != null) {
                            onCompletionListener.onCompletion(IjkMediaPlayer.this);
                        }
                    }
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                info(MEDIA_INFO_BUFFERING_START);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                videoWidth = VIDEO_WIDTH;
                videoHeight = VIDEO_HEIGHT;
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this,
                            videoWidth, videoHeight, 1, 1);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (state == State.PREPARING) {
                    state = State.PREPARED;
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                info(MEDIA_INFO_BUFFERING_END);
            }
        });
    }

    @Override
    public void start() {
        if (state == State.PREPARED || state == State.PAUSED) {
            state = State.STARTED;
            startedAt = SystemClock.elapsedRealtime();
            keepScreenOn(true);
        } else if (state != State.STARTED) {
            throw new IllegalStateException("start in state " + state);
        }
    }

    @Override
    public void pause() {
        if (state == State.STARTED) {
            playedMillis += SystemClock.elapsedRealtime() - startedAt;
            state = State.PAUSED;
            keepScreenOn(false);
        }
    }

    @Override
    public void stop() {
        if (state == State.STARTED) {
            playedMillis += SystemClock.elapsedRealtime() - startedAt;
        }
        if (state != State.IDLE && state != State.RELEASED) {
            state = State.STOPPED;
        }
        keepScreenOn(false);
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        keepScreenOn(false);
        state = State.IDLE;
        dataSource = null;
        videoWidth = 0;
        videoHeight = 0;
        playedMillis = 0;
    }

    @Override
    public void release() {
        reset();
        state = State.RELEASED;
        surfaceHolder = null;
        surface = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public boolean isPlaying() {
        return state == State.STARTED;
    }

    @Override
    public void seekTo(long msec) {
        if (state != State.PREPARED && state != State.STARTED && state != State.PAUSED) {
            throw new IllegalStateException("seekTo in state " + state);
        }
        // A seek only resets the clock-based position to msec, raising a negative value to 0. The
        // real player moves its decoder to that point in the stream.
        playedMillis = Math.max(0, msec);
        if (state == State.STARTED) {
            startedAt = SystemClock.elapsedRealtime();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        return state == State.STARTED
                ? playedMillis + SystemClock.elapsedRealtime() - startedAt : playedMillis;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        surfaceHolder = holder;
        surface = holder != null ? holder.getSurface() : null;
        keepScreenOn(isPlaying());
    }

    @Override
    public void setSurface(Surface surface) {
        surfaceHolder = null;
        this.surface = surface;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
        keepScreenOn(isPlaying());
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    private void info(int what) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(this, what, 0);
        }
        if (what == MEDIA_INFO_BUFFERING_END && onBufferingUpdateListener != null) {
            // Buffering progress is reported once, as 100 percent after buffering ends. The real
            // player reports percentages while it buffers.
            onBufferingUpdateListener.onBufferingUpdate(this, 100);
        }
    }

    private void keepScreenOn(boolean on) {
        if (surfaceHolder != null) {
            surfaceHolder.setKeepScreenOn(screenOnWhilePlaying && on);
        }
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** Network URLs are taken as they are; a file must exist. */
    private static boolean reachable(String path) {
        String scheme = Uri.parse(path).getScheme();
        if (scheme == null) {
            return new File(path).exists();
        }
        if ("file".equals(scheme)) {
            String filePath = Uri.parse(path).getPath();
            return filePath != null && new File(filePath).exists();
        }
        // Any other scheme, such as http, counts as reachable without being opened, so a bad
        // network address never reports an error here. The real player reports the failure when
        // opening fails.
        return true;
    }
}
