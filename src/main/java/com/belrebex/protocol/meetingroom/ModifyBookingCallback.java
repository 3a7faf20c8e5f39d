/*
 * Adapts a raw ModifyBooking response into a typed callback: subclasses implement process and
 * receive the decoded code and newBid.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.holder.MutableLong;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class ModifyBookingCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        // Fresh holder handed to the unpack call; its value is forwarded whatever code comes back.
        MutableLong newBid = new MutableLong();
        int ret = MeetingRoomClient.__unpackModifyBooking(response, newBid);
        process(ret, newBid.getValue());
    }

    protected abstract void process(int errorCode, long newBid);
}
