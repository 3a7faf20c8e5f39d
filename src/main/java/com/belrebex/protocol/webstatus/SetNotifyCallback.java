/*
 * Passes the setNotify outcome to the subclass as one code from WebStatusClient.__unpackSetNotify,
 * which also covers transport failures.
 */
package com.belrebex.protocol.webstatus;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class SetNotifyCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        int ret = WebStatusClient.__unpackSetNotify(response);
        process(ret);
    }

    protected abstract void process(int errCode);
}
