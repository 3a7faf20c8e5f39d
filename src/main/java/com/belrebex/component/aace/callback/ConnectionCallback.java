/*
 * AaceManager calls this when the reader of the current channel fails and the session is dropped.
 */
package com.belrebex.component.aace.callback;

public interface ConnectionCallback {
    void onDisconnected();
}
