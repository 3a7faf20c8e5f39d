/*
 * Handles an enableRoom reply by having MeetingRoomClient decode just its return code, then calls
 * the subclass's process with it. async_disableRoom also takes this type.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class EnableRoomCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        int ret = MeetingRoomClient.__unpackEnableRoom(response);
        process(ret);
    }

    protected abstract void process(int errorCode);
}
