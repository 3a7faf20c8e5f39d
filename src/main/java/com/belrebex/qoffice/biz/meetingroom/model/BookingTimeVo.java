/*
 * Holds one booked slot as a begin and an end long with plain accessors. It is Serializable so it
 * can travel inside a RoomVo's bookingTimes list.
 */
package com.belrebex.qoffice.biz.meetingroom.model;

import java.io.Serializable;

/** A booked slot of a room. */
public class BookingTimeVo implements Serializable {
    private long beginTime;
    private long endTime;

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
