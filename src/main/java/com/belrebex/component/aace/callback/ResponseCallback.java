/*
 * Receives a call's response on an AaceManager worker thread, or a push on the single push thread.
 */
package com.belrebex.component.aace.callback;

import com.belrebex.component.aace.model.ResponseNode;

public interface ResponseCallback {
    void __process(ResponseNode response);
}
