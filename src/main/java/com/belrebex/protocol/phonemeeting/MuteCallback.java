/*
 * Base class for the reply to muting: __process fills a new list of attendee strings through
 * PhoneMeetingClient and passes the status and list to process, even when the status is nonzero.
 */
package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class MuteCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        ArrayList<String> attenderInfos = new ArrayList<>();
        int ret = PhoneMeetingClient.__unpackMute(response, attenderInfos);
        process(ret, attenderInfos);
    }

    protected abstract void process(int errorCode, ArrayList<String> attenderInfos);
}
