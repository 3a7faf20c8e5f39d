/*
 * Collects the UidOrgInfo entries of a getUidOrgInfo reply into a list created here, so process
 * never gets a null list. It is empty after a transport error and may hold only the entries
 * decoded before a -90006 failure.
 */
package com.belrebex.protocol.imlogin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class GetUidOrgInfoCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        ArrayList<UidOrgInfo> uidOrgInfos = new ArrayList<>();
        int ret = IMLoginClient.__unpackGetUidOrgInfo(response, uidOrgInfos);
        process(ret, uidOrgInfos);
    }

    protected abstract void process(int errCode, ArrayList<UidOrgInfo> uidOrgInfos);
}
