/*
 * Turns a clear-dev-token response into one int: __process passes it to
 * IosTokenClient.__unpackClearDevToken and hands the result to the subclass's process.
 */
package com.belrebex.protocol.pushcenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class ClearDevTokenCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        int ret = IosTokenClient.__unpackClearDevToken(response);
        process(ret);
    }

    protected abstract void process(int arg0);
}
