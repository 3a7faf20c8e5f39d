/*
 * Unpacks a deltaPullServiceAccounts response into a new OpenAccountsQueryResult and passes the
 * subclass the status with it. On a nonzero status, that result may be unfilled or only partly
 * filled.
 */
package com.belrebex.protocol.openaccount;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class DeltaPullServiceAccountsCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        OpenAccountsQueryResult result = new OpenAccountsQueryResult();
        int ret = IcOpenAccountClient.__unpackDeltaPullServiceAccounts(response, result);
        process(ret, result);
    }

    protected abstract void process(int status, OpenAccountsQueryResult result);
}
