/*
 * Base class for replies to an account query: __process decodes the response into a new
 * OpenAccount through IcOpenAccountClient and passes the status and that object to the subclass's
 * process, even when the status is nonzero.
 */
package com.belrebex.protocol.openaccount;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class QueryAccountCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        OpenAccount openAccount = new OpenAccount();
        int ret = IcOpenAccountClient.__unpackQueryAccount(response, openAccount);
        process(ret, openAccount);
    }

    protected abstract void process(int status, OpenAccount openAccount);
}
