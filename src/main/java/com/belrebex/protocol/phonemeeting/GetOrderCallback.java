/*
 * Base class for the reply to fetching one order: __process decodes into a new OrderInfo through
 * OrderPhoneClient and passes the status and that object to process, even when the status is
 * nonzero.
 */
package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetOrderCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        OrderInfo order = new OrderInfo();
        int ret = OrderPhoneClient.__unpackGetOrder(response, order);
        process(ret, order);
    }

    protected abstract void process(int errorCode, OrderInfo order);
}
