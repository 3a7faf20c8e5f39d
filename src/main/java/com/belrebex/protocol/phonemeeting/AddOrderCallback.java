/*
 * Base class for the reply to adding an order: __process decodes the new order ID into a
 * MutableLong through OrderPhoneClient and passes the status and that value to process.
 */
package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.holder.MutableLong;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class AddOrderCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        MutableLong orderId = new MutableLong();
        int ret = OrderPhoneClient.__unpackAddOrder(response, orderId);
        process(ret, orderId.getValue());
    }

    protected abstract void process(int errorCode, long orderId);
}
