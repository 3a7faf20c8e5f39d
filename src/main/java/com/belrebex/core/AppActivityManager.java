/*
 * One process-wide holder of the current activity. It uses a weak reference, so the holder itself
 * does not keep a destroyed activity in memory.
 */
package com.belrebex.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the activity in the foreground (set on resume, cleared on pause).
 */
public class AppActivityManager {

    private static final AppActivityManager INSTANCE = new AppActivityManager();
    private WeakReference<Activity> topActivity;

    public static AppActivityManager getInstance() {
        return INSTANCE;
    }

    public void setTopActivity(Activity activity) {
        topActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        // Returns null when nothing was set, after null was set, or once the activity has been
        // collected.
        return topActivity == null ? null : topActivity.get();
    }
}
