package com.belrebex.qoffice.biz.meetingroom.model;

import java.io.Serializable;

/**
 * A row of the room picker: 1-3 are the titles of my bookings, free rooms and booked rooms,
 * 4 is one of my bookings, 5 a free room, 6 a room booked by others.
 */
public class RoomChoiceVo implements Serializable {
    private int type;
    private MyBookRoomVo myBookRoomVo;
    private RoomVo roomVo;

    public RoomChoiceVo(int type) {
        this.type = type;
    }

    public RoomChoiceVo(int type, MyBookRoomVo myBookRoomVo) {
        this.type = type;
        this.myBookRoomVo = myBookRoomVo;
    }

    public RoomChoiceVo(int type, RoomVo roomVo) {
        this.type = type;
        this.roomVo = roomVo;
    }

    public int getType() {
        return type;
    }

    public MyBookRoomVo getMyBookRoomVo() {
        return myBookRoomVo;
    }

    public RoomVo getRoomVo() {
        return roomVo;
    }

    public String getRoomName() {
        if (type == 4) {
            return myBookRoomVo.getRoom() == null ? null : myBookRoomVo.getRoom().getName();
        }
        return roomVo == null ? null : roomVo.getName();
    }
}
