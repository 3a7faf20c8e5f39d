/*
 * Reduces a RenameRoom response to the int code from MeetingRoomClient.__unpackRenameRoom and
 * calls the subclass's process with it.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class RenameRoomCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        int ret = MeetingRoomClient.__unpackRenameRoom(response);
        process(ret);
    }

    protected abstract void process(int errorCode);
}
