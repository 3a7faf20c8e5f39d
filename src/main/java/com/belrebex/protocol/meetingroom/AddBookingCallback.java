/*
 * Turns an addBooking reply into a typed call. __process has MeetingRoomClient decode the return
 * code and the new booking id into a holder, then passes both to the subclass's process.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.holder.MutableLong;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class AddBookingCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        MutableLong bid = new MutableLong();
        int ret = MeetingRoomClient.__unpackAddBooking(response, bid);
        process(ret, bid.getValue());
    }

    protected abstract void process(int errorCode, long bid);
}
