/*
 * Keeps the app's Application in one static field that setApplication fills; get, getApplication,
 * getContext and getInstance all return that same value, which is null until set.
 */
package com.belrebex.component;

import android.app.Application;

public class AppContext {

    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application get() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Application getContext() {
        return application;
    }

    public static Application getInstance() {
        return application;
    }
}
