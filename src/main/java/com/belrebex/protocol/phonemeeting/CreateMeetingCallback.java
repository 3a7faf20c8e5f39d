/*
 * Base class for the reply to creating a meeting: __process decodes the meeting ID into a
 * KfUrlResult and the UIDs into a new list through PhoneMeetingClient, then passes the status, the
 * ID string and the list to process, even when the status is nonzero.
 */
package com.belrebex.protocol.phonemeeting;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class CreateMeetingCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        KfUrlResult meetingId_holder = new KfUrlResult();
        ArrayList<String> uidList = new ArrayList<>();
        int ret = PhoneMeetingClient.__unpackCreateMeeting(response, meetingId_holder, uidList);
        process(ret, meetingId_holder.getValue(), uidList);
    }

    protected abstract void process(int errorCode, String meetingId, ArrayList<String> uidList);
}
