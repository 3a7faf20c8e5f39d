/*
 * Unpacks a getCheckCode reply into a new KfUrlResult holder and passes process the status code
 * and the holder's value. After a nonzero retcode that value is whatever a fresh holder returns,
 * because nothing is stored.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetCheckCodeCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        KfUrlResult ses_holder = new KfUrlResult();
        int ret = IMLoginClient.__unpackGetCheckCode(response, ses_holder);
        process(ret, ses_holder.getValue());
    }

    protected abstract void process(int errCode, String ses);
}
