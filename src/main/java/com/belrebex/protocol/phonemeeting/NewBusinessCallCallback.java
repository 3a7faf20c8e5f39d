/*
 * Base class for the reply to starting a business call: __process decodes the meeting ID into a
 * KfUrlResult through PhoneMeetingClient and passes the status and that string to process.
 */
package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class NewBusinessCallCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        KfUrlResult meetId_holder = new KfUrlResult();
        int ret = PhoneMeetingClient.__unpackNewBusinessCall(response, meetId_holder);
        process(ret, meetId_holder.getValue());
    }

    protected abstract void process(int errorCode, String meetId);
}
