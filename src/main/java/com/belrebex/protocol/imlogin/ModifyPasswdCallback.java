/*
 * Passes a raw response to IMLoginClient.__unpackModifyPasswd and hands the int it returns to the
 * subclass's process as errCode.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class ModifyPasswdCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        int ret = IMLoginClient.__unpackModifyPasswd(response);
        process(ret);
    }

    protected abstract void process(int errCode);
}
