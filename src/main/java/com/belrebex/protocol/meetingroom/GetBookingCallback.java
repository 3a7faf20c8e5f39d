/*
 * Decodes a getBooking reply into a new BookingInfo and MeetingRoom through MeetingRoomClient. It
 * passes both with the return code to process; on an error either may stay unfilled.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetBookingCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        BookingInfo booking = new BookingInfo();
        MeetingRoom room = new MeetingRoom();
        int ret = MeetingRoomClient.__unpackGetBooking(response, booking, room);
        process(ret, booking, room);
    }

    protected abstract void process(int errorCode, BookingInfo booking, MeetingRoom room);
}
