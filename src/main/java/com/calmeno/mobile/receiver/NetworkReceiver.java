/*
 * Forwards two system broadcasts to one listener. A connectivity change becomes code 6 or 7 from
 * Utils.isNetworkAvailable, and a battery change becomes its raw level. Nothing happens until a
 * listener is set.
 */
package com.calmeno.mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.calmeno.mobile.callback.IConnectInfo;
import com.calmeno.mobile.utils.Utils;

/**
 * 网络-电量广播: a network change reports 6 (connected) or 7 (no network) through
 * getConnectInfo, a battery change its level through getConnectType.
 */
public class NetworkReceiver extends BroadcastReceiver {
    private IConnectInfo listener;

    public void setListener(IConnectInfo listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before setListener are dropped, not queued.
        if (listener == null) {
            return;
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            listener.getConnectInfo(Utils.isNetworkAvailable(context) ? 6 : 7);
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // Raw EXTRA_LEVEL, not divided by EXTRA_SCALE; an intent without the extra reports 0.
            listener.getConnectType(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
        }
    }
}
