/*
 * Base class for the reply to fetching a user's phone data: __process fills a new list of
 * UserPhoneInfo through PhoneContactsClient and passes the return code and that list to process,
 * even when the code is nonzero.
 */
package com.belrebex.protocol.phonecontacts;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class GetUserPhoneDataCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        ArrayList<UserPhoneInfo> usercontacts = new ArrayList<>();
        int retcode = PhoneContactsClient.__unpackGetUserPhoneData(response, usercontacts);
        process(retcode, usercontacts);
    }

    protected abstract void process(int retcode, ArrayList<UserPhoneInfo> usercontacts);
}
