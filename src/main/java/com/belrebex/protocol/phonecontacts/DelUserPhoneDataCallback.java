/*
 * Base class for the reply to deleting a user's phone data: __process decodes a return code
 * through PhoneContactsClient and passes it to the subclass's process.
 */
package com.belrebex.protocol.phonecontacts;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class DelUserPhoneDataCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        int retcode = PhoneContactsClient.__unpackDelUserPhoneData(response);
        process(retcode);
    }

    protected abstract void process(int retcode);
}
