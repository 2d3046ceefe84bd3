// Stand-in for the PLDroid camera streaming demo's settings: the intent extra that carries the
// stream JSON, and the screen orientation of the streaming screens.
package com.demo;

import android.content.pm.ActivityInfo;

public final class Config {

    public static final String EXTRA_KEY_STREAM_JSON = "stream_json_str";
    public static final int SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    private Config() {
    }
}
