/*
 * Gives service clients protected invoke and asyncCall methods that forward every argument to the
 * AaceManager singleton, so all clients share one session.
 */
package com.belrebex.component.aace.client;

import com.belrebex.component.aace.AaceManager;
import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public class BaseClient {

    protected ResponseNode invoke(String service, String method, byte[] data, int timeout, boolean tryAgain) {
        return AaceManager.getInstance().invoke(service, method, data, timeout, tryAgain);
    }

    /**
     * Returns true at once; the callback runs later on an AaceManager worker thread.
     */
    protected boolean asyncCall(String service, String method, byte[] data, ResponseCallback callback, int timeout, boolean tryAgain) {
        return AaceManager.getInstance().asyncCall(service, method, data, callback, timeout, tryAgain);
    }
}
