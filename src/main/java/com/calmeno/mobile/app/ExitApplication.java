package com.calmeno.mobile.app;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the open activities so that the app can close them all at once.
 */
public class ExitApplication {
    private static ExitApplication instance;
    private final List<Activity> activities = new LinkedList<Activity>();

    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

}
