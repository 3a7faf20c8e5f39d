package com.belrebex.core.common;

import android.app.Activity;

/**
 * Opens the screen a link points to. prepare returns true when it can redirect at once, or false
 * when it works first and then tells the listener.
 */
public interface RedirectHandler {
    boolean prepare(RedirectListener listener);

    void redirect(Activity activity);
}
