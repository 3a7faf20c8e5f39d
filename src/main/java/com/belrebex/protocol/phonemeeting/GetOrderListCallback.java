/*
 * Base class for the reply to listing orders: __process fills a new list of OrderInfo through
 * OrderPhoneClient and passes the status and list to process, even when the status is nonzero.
 */
package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import java.util.ArrayList;

public abstract class GetOrderListCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        ArrayList<OrderInfo> orders = new ArrayList<>();
        int ret = OrderPhoneClient.__unpackGetOrderList(response, orders);
        process(ret, orders);
    }

    protected abstract void process(int errorCode, ArrayList<OrderInfo> orders);
}
