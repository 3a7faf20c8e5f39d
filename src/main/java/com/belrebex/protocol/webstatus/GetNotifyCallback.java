/*
 * Decodes a getNotify response with WebStatusClient and hands the code and flag to a subclass. The
 * flag is set only when the output decodes, so it is reliable only when ret is 0.
 */
package com.belrebex.protocol.webstatus;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetNotifyCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        MutableBoolean isNotify_holder = new MutableBoolean();
        int ret = WebStatusClient.__unpackGetNotify(response, isNotify_holder);
        process(ret, isNotify_holder.getValue());
    }

    protected abstract void process(int ret, boolean isNotify);
}
