/*
 * Decodes a getRoomList reply into a fresh list of MeetingRoomEle through MeetingRoomClient and
 * passes the return code and the list to the subclass's process.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;
import java.util.ArrayList;

public abstract class GetRoomListCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        ArrayList<MeetingRoomEle> rooms = new ArrayList<>();
        int ret = MeetingRoomClient.__unpackGetRoomList(response, rooms);
        process(ret, rooms);
    }

    protected abstract void process(int errorCode, ArrayList<MeetingRoomEle> rooms);
}
