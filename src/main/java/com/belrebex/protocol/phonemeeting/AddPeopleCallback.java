/*
 * Base class for the reply to adding people to a meeting: __process fills a new list of UIDs
 * through PhoneMeetingClient and passes the status and list to process, even when the status is
 * nonzero.
 */
package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class AddPeopleCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        ArrayList<String> uidList = new ArrayList<>();
        int ret = PhoneMeetingClient.__unpackAddPeople(response, uidList);
        process(ret, uidList);
    }

    protected abstract void process(int errorCode, ArrayList<String> uidList);
}
