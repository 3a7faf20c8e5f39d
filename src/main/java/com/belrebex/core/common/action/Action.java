package com.belrebex.core.common.action;

import android.app.Activity;

import com.belrebex.core.common.Listener;

/**
 * An action of a web page's menu: its title is what the menu shows.
 */
public abstract class Action {

    protected String title;
    private Listener listener;

    public Action(String title, Listener listener) {
        this.title = title;
        this.listener = listener;
    }

    public abstract void launch(Activity activity);

    abstract boolean isEnabled(Activity context);

    /** Launches the action when it is enabled here, then tells the listener. */
    public void run(Activity activity) {
        if (isEnabled(activity)) {
            launch(activity);
        }
        if (listener != null) {
            listener.onAction(this);
        }
    }

    @Override
    public String toString() {
        return title;
    }
}
