/*
 * Provides one shared LinkMovementMethod subclass instance, created on the first getInstance call
 * and returned by every later call.
 */
package com.belrebex.component.widget.text;

import android.text.method.LinkMovementMethod;

public class LinkMovementHelper extends LinkMovementMethod {

    private static LinkMovementHelper instance;

    public static LinkMovementHelper getInstance() {
        if (instance == null) {
            instance = new LinkMovementHelper();
        }
        return instance;
    }
}
