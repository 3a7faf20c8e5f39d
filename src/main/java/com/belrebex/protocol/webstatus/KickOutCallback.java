/*
 * Turns a kickOut response into one code for the subclass: the transport retcode, -90006 when the
 * result is unreadable, or the server's result.
 */
package com.belrebex.protocol.webstatus;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class KickOutCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        int ret = WebStatusClient.__unpackKickOut(response);
        process(ret);
    }

    protected abstract void process(int ret);
}
