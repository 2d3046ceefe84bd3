/*
 * A service with no binding support: onBind returns null, so clients that bind to it receive no
 * binder.
 */
package com.calmeno.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MediaPlayerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
