/*
 * Gathers a getRoomBookingList reply into a new list of BookingInfo through MeetingRoomClient. It
 * then calls process with the return code and the list, which may be empty or partial after an
 * error.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import java.util.ArrayList;

public abstract class GetRoomBookingListCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        ArrayList<BookingInfo> bookings = new ArrayList<>();
        int ret = MeetingRoomClient.__unpackGetRoomBookingList(response, bookings);
        process(ret, bookings);
    }

    protected abstract void process(int errorCode, ArrayList<BookingInfo> bookings);
}
