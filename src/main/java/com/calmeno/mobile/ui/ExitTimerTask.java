package com.calmeno.mobile.ui;

import java.util.TimerTask;

/**
 * Ends the two-second window in which a second back press exits the app.
 */
class ExitTimerTask extends TimerTask {
    private final MainActivity activity;

    ExitTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.exitPending = false;
    }
}
