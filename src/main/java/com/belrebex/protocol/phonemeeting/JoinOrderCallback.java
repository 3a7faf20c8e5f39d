/*
 * Base class for the reply to joining an order: __process decodes a status through
 * OrderPhoneClient and passes it to process.
 */
package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class JoinOrderCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        int ret = OrderPhoneClient.__unpackJoinOrder(response);
        process(ret);
    }

    protected abstract void process(int errorCode);
}
