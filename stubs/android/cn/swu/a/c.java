// Stand-in for the pull-to-refresh list library's refresh-time store (obfuscated name cn.swu.a.c,
// method a = "get refresh time"): returns the time of the previous refresh ("" the first time)
// and records now as the latest one, in the app's shared preferences.
package cn.swu.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class c {

    private static final String PREFS = "cn_swu_refresh_time";
    private static final String KEY = "refresh_time";

    private c() {
    }

    public static String a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String previous = prefs.getString(KEY, "");
        String now = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
        prefs.edit().putString(KEY, now).apply();
        return previous;
    }
}
