/*
 * Keyboard helpers that work through the focused view of an activity.
 */
package com.calmeno.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * System helpers.
 */
public class SystemUtils {

    /** Hides the soft keyboard of the activity's focused view. */
    public static void hideInput(Context context) {
        // The cast needs an Activity context; any other context throws ClassCastException.
        View view = ((Activity) context).getCurrentFocus();
        // With no focused view, there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
