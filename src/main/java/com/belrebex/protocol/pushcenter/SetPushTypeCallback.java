/*
 * Turns a set-push-type response into one int: __process passes it to
 * IosTokenClient.__unpackSetPushType and hands the result to the subclass's process.
 */
package com.belrebex.protocol.pushcenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class SetPushTypeCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        int ret = IosTokenClient.__unpackSetPushType(response);
        process(ret);
    }

    protected abstract void process(int errorCode);
}
