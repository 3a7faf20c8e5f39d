/*
 * Turns a setSingleTop response into one status code for the subclass, which is 0 only when both
 * getRetcode and the service's status are 0.
 */
package com.belrebex.protocol.offlinemsg;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class SetSingleTopCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        int ret = OfflineMsgClient.__unpackSetSingleTop(response);
        process(ret);
    }

    protected abstract void process(int status);
}
