package com.belrebex.qoffice.biz.meetingroom.model;

import java.util.List;

/** The rooms for a meeting's time: my bookings, free rooms and rooms booked by others. */
public class ChooseRoomVo {
    public List<MyBookRoomVo> myBookRooms;
    public List<RoomVo> freeRooms;
    public List<RoomVo> clashRooms;
}
