/*
 * Unpacks a chooseRoom reply into three fresh lists: the caller's bookings, free rooms and
 * clashing rooms. It then passes them with the return code to process. After a decode error the
 * lists may be empty or only partly filled.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import java.util.ArrayList;

public abstract class ChooseRoomCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        ArrayList<BookingInfo> myBookings = new ArrayList<>();
        ArrayList<MeetingRoom> freeRooms = new ArrayList<>();
        ArrayList<MeetingRoomEle> clashRooms = new ArrayList<>();
        int ret = MeetingRoomClient.__unpackChooseRoom(response, myBookings, freeRooms, clashRooms);
        process(ret, myBookings, freeRooms, clashRooms);
    }

    protected abstract void process(int errorCode, ArrayList<BookingInfo> myBookings, ArrayList<MeetingRoom> freeRooms, ArrayList<MeetingRoomEle> clashRooms);
}
