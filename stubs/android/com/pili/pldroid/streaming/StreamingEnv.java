// Stand-in for the Qiniu PLDroid streaming SDK's environment set-up: there is no native streaming
// library to load, so init does nothing.
package com.pili.pldroid.streaming;

import android.content.Context;

public final class StreamingEnv {

    private StreamingEnv() {
    }

    public static void init(Context context) {
    }
}
