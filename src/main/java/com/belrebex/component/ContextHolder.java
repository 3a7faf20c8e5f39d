/*
 * Returns the Application held by AppContext as a Context; this is null until
 * AppContext.setApplication runs.
 */
package com.belrebex.component;

import android.content.Context;

public class ContextHolder {

    public static Context getContext() {
        return AppContext.getContext();
    }
}
