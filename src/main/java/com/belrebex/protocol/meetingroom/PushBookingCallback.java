/*
 * Decodes a PushBooking response into an int code through MeetingRoomClient.__unpackPushBooking
 * and forwards it to the subclass's process.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class PushBookingCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        int ret = MeetingRoomClient.__unpackPushBooking(response);
        process(ret);
    }

    protected abstract void process(int errorCode);
}
