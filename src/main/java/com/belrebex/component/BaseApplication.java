/*
 * Returns the Application that AppContext holds; this is null until AppContext.setApplication has
 * run.
 */
package com.belrebex.component;

import android.app.Application;

public class BaseApplication {

    public static Application getInstance() {
        return AppContext.getApplication();
    }
}
