/*
 * Adapts an addRoom reply for subclasses. __process lets MeetingRoomClient decode the return code
 * and the new room id into a fresh holder, then passes both values to process.
 */
package com.belrebex.protocol.meetingroom;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.holder.MutableLong;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class AddRoomCallback implements ResponseCallback {

    @Override
    public void __process(ResponseNode response) {
        MutableLong roomId = new MutableLong();
        int ret = MeetingRoomClient.__unpackAddRoom(response, roomId);
        process(ret, roomId.getValue());
    }

    protected abstract void process(int errorCode, long roomId);
}
