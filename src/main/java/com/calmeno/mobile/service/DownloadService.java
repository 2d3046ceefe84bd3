/*
 * Each start command starts a worker thread that copies the stream from the URL into update.apk
 * under the app's files directory. On failure it deletes the partial file. In every case it clears
 * UpdateState.updating and stops the service.
 */
package com.calmeno.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calmeno.mobile.config.UpdateState;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the new version's package from the "url" extra into the app's files, then stops.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = intent.getStringExtra("url");
        // A fixed file name, so each download overwrites the previous package.
        final File target = new File(getFilesDir(), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new URL(url).openStream();
                    out = new FileOutputStream(target);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    // Closed inside the try so an error while flushing on close still reaches the
                    // catch and removes the file.
                    out.close();
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    closeQuietly(out);
                    // Deletes the partial file after closing the stream, so a broken package is
                    // never left behind.
                    target.delete();
                } finally {
                    closeQuietly(out);
                    closeQuietly(in);
                    // Done in finally, so a failed download also clears the flag and lets the user
                    // start another.
                    UpdateState.updating = false;
                    stopSelf();
                }
            }
        }).start();
        // If the process is killed, the service is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    /**
     * Ignores null and close errors, so cleanup in finally cannot throw over the real result.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
