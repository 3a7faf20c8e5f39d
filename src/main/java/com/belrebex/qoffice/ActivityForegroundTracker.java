/*
 * Tracks whether the app is in the foreground from activity resume and pause callbacks, using one
 * shared instance registered on the Application. A pause schedules a task that clears the resumed
 * flag 500 ms later, but only if no resume came in between, so moving between the app's own
 * activities does not count as leaving. The first resume after that task has run counts as a
 * return to the foreground. It posts events and, for a logged-in user, records analytics and
 * starts a sync. Each resume and each pause also updates the top activity held by
 * AppActivityManager.
 */
package com.belrebex.qoffice;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.belrebex.core.AppActivityManager;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.eventbus.EventEntryForeground;
import com.belrebex.core.eventbus.EventEntryForegroundNotSave;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.ServiceCenter;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.file.EventTracker;

import de.greenrobot.event.EventBus;

public class ActivityForegroundTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * True from a resume until the delayed task after a pause clears it; false means the next
     * resume is a foreground entry. It starts false, so the first resume after launch counts as
     * one.
     */
    private boolean resumed = false;
    private boolean paused = true;
    private Handler handler = new Handler();
    private Runnable hideTask;
    private static final ActivityForegroundTracker INSTANCE = new ActivityForegroundTracker();

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !resumed;
        resumed = true;
        // Cancels the task left by the last pause, so a quick switch between activities keeps
        // resumed true.
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }

        if (wasBackground) {
            if( AccountManager.getInstance().isLoggedIn() && !AppBaseActivity.notSave) {
                EventBus.getDefault().post(new EventEntryForeground());
                EventTracker.onEvent(AnalyticsEvents.APP_FOREGROUND);
                ServiceCenter.getInstance().getSession().getSyncManager().sync();
            }
            // Posted on every foreground entry, whether or not the user is logged in and whatever
            // notSave holds.
            EventBus.getDefault().post(new EventEntryForegroundNotSave());

        }
        AppActivityManager.getInstance().setTopActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }

        handler.postDelayed(hideTask = new Runnable() {
            @Override public void run() {
                // Both flags are checked again when the task runs. Example: a pause at 0 ms and a
                // resume at 200 ms leave paused false, so resumed stays true.
                if (resumed && paused) {
                    resumed = false;
                }
            }
        }, 500);
        // Cleared on every pause; the next resumed activity sets it again.
        AppActivityManager.getInstance().setTopActivity(null);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
