package com.calmeno.mobile.ui.activity;

import android.view.inputmethod.InputMethodManager;

/**
 * Opens the soft keyboard on the landscape send box once it is shown.
 */
class ShowInputRunnable implements Runnable {
    private final PlayerActivity activity;

    ShowInputRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendEditText.requestFocus();
        activity.inputMethodManager.showSoftInput(activity.sendEditText, InputMethodManager.SHOW_IMPLICIT);
    }
}
