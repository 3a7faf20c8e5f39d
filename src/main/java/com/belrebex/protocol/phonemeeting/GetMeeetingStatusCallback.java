/*
 * Base class for the reply to a meeting status query: __process reads the status into a
 * SignInResultHolder through PhoneMeetingClient and passes the return code and the held int to
 * process, so the int is what the holder contains after decoding.
 */
package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.holder.SignInResultHolder;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetMeeetingStatusCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        SignInResultHolder status_holder = new SignInResultHolder();
        int ret = PhoneMeetingClient.__unpackGetMeeetingStatus(response, status_holder);
        process(ret, status_holder.getValue());
    }

    protected abstract void process(int errorCode, int status);
}
