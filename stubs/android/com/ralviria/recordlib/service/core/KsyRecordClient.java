// Stand-in for the KSY record SDK's stream-push client, without camera, encoder or network. It
// keeps the settings, preview and listeners it is given. startRecord() throws when no settings
// are set; with a push URL it starts the sender and reports OnStartComplete (OnStartFailed
// without one) on the main thread. stopRecord() stops the sender and succeeds. There is no flash;
// switchCamera() flips the camera facing. The network monitor reports the active network type
// (ConnectivityManager.TYPE_*, or -1 for none) on each connectivity change, and a stream that
// is up as dropped (push state 0) when the network is gone.
package com.ralviria.recordlib.service.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ralviria.recordlib.service.data.SenderStatData;
import com.ralviria.recordlib.service.exception.KsyRecordException;
import com.ralviria.recordlib.service.util.OnClientErrorListener;
import com.ralviria.recordlib.service.util.OrientationActivity;

public class KsyRecordClient implements KsyRecord {

    public interface NetworkChangeListener {
        void onNetworkChanged(int network);
    }

    public interface PushStreamStateListener {
        void onPushStreamState(int state);
    }

    public interface SwitchCameraStateListener {
        void onSwitchCameraDisable();

        void onSwitchCameraEnable();
    }

    public interface StartListener {
        void OnStartComplete();

        void OnStartFailed();
    }

    private static KsyRecordClient instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private KsyRecordClientConfig config;
    private Object preview;
    private OrientationActivity orientationActivity;
    private NetworkChangeListener networkChangeListener;
    private PushStreamStateListener pushStreamStateListener;
    private SwitchCameraStateListener switchCameraStateListener;
    private StartListener startListener;
    private OnClientErrorListener onClientErrorListener;
    private BroadcastReceiver networkReceiver;
    private boolean recording;
    private int cameraType = Camera.CameraInfo.CAMERA_FACING_BACK;

    private KsyRecordClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized KsyRecordClient getInstance(Context context) {
        if (instance == null) {
            instance = new KsyRecordClient(context);
        }
        return instance;
    }

    public void setConfig(KsyRecordClientConfig config) {
        this.config = config;
        if (config != null) {
            cameraType = config.getCameraType();
        }
    }

    @Override
    public void setDisplayPreview(SurfaceView surfaceView) {
        preview = surfaceView;
    }

    @Override
    public void setDisplayPreview(TextureView textureView) {
        textureView.setOpaque(false); // no camera frames: the preview shows what lies behind it
        preview = textureView;
    }

    public void setOrientationActivity(OrientationActivity orientationActivity) {
        this.orientationActivity = orientationActivity;
    }

    public void setNetworkChangeListener(NetworkChangeListener listener) {
        networkChangeListener = listener;
    }

    public void setPushStreamStateListener(PushStreamStateListener listener) {
        pushStreamStateListener = listener;
    }

    public void setSwitchCameraStateListener(SwitchCameraStateListener listener) {
        switchCameraStateListener = listener;
    }

    public void setStartListener(StartListener listener) {
        startListener = listener;
    }

    public void setOnClientErrorListener(OnClientErrorListener listener) {
        onClientErrorListener = listener;
    }

    public void registerNetworkMonitor() {
        if (networkReceiver != null) {
            return;
        }
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int type = getNewtWorkStatusType();
                NetworkChangeListener listener = networkChangeListener;
                if (listener != null) {
                    listener.onNetworkChanged(type);
                }
                // Without a network a stream that is up is dropped (state 0).
                if (type == -1 && recording && pushStreamStateListener != null) {
                    pushStreamStateListener.onPushStreamState(0);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(networkReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(networkReceiver, filter);
        }
    }

    public void unregisterNetworkMonitor() {
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    @Override
    public void startRecord() throws KsyRecordException {
        if (config == null) {
            throw new KsyRecordException("no stream settings: call setConfig first");
        }
        if (recording) {
            return;
        }
        String url = config.getUrl();
        if (url == null || !url.contains("://")) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (startListener != null) {
                        startListener.OnStartFailed();
                    }
                }
            });
            return;
        }
        recording = true;
        if (orientationActivity != null) {
            KsyRecordClientConfig.recordOrientation = orientationActivity.getOrientation();
            KsyRecordClientConfig.previewOrientation = displayDegrees();
        }
        // Unlike the SDK, no camera frames are encoded or pushed to the URL; the sender only keeps
        // the settings that its statistics read back.
        KsyRecordSender.getRecordInstance().start(config);
        post(new Runnable() {
            @Override
            public void run() {
                if (recording && startListener != null) {
                    startListener.OnStartComplete();
                }
            }
        });
    }

    @Override
    public boolean stopRecord() {
        recording = false;
        KsyRecordSender.getRecordInstance().stop();
        return true;
    }

    @Override
    public void release() {
        stopRecord();
        unregisterNetworkMonitor();
        preview = null;
    }

    @Override
    public SenderStatData getSenderStatData() {
        return KsyRecordSender.getRecordInstance().getStatData();
    }

    @Override
    public int getNewtWorkStatusType() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    @Override
    public void switchCamera() {
        final SwitchCameraStateListener listener = switchCameraStateListener;
        if (listener != null) {
            listener.onSwitchCameraDisable();
        }
        // Only this field changes; no camera is reopened as the SDK does, so the enable callback
        // follows on the next main-thread turn.
        cameraType = cameraType == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSwitchCameraEnable();
                }
            });
        }
    }

    /** There is no camera, so no flash. */
    public boolean canTurnLight() {
        return false;
    }

    /** Returns -1: there is no flash to turn on or off. */
    public int turnLight(boolean on) {
        return -1;
    }

    private int displayDegrees() {
        switch (orientationActivity.getActivity().getWindowManager().getDefaultDisplay()
                .getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
