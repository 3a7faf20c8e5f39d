/*
 * Bridges the asynchronous reply of getUserLeftCount to a subclass: __process decodes the response
 * into two fresh holders and passes the code and both values to process.
 */
package com.belrebex.protocol.accountleft;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.holder.SignInResultHolder;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetUserLeftCountCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        SignInResultHolder left_holder = new SignInResultHolder();
        SignInResultHolder use_holder = new SignInResultHolder();
        int ret = AccountLeftClient.__unpackGetUserLeftCount(response, left_holder, use_holder);
        // When decoding stops early the holders keep the values they had when constructed, so
        // subclasses should check errCode before trusting left and use.
        process(ret, left_holder.getValue(), use_holder.getValue());
    }

    protected abstract void process(int errCode, int left, int use);
}
