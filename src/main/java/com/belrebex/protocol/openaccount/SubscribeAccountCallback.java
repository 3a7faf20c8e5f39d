/*
 * Base class for subscribe replies: __process decodes only a status code through
 * IcOpenAccountClient and passes it to the subclass's process.
 */
package com.belrebex.protocol.openaccount;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class SubscribeAccountCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        int ret = IcOpenAccountClient.__unpackSubscribeAccount(response);
        process(ret);
    }

    protected abstract void process(int status);
}
