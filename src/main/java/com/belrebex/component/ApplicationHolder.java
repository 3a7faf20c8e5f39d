/*
 * Returns the Application held by AppContext; this is null until AppContext.setApplication runs.
 */
package com.belrebex.component;

import android.app.Application;

public class ApplicationHolder {

    public static Application getApplication() {
        return AppContext.getApplication();
    }
}
