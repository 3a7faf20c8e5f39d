/*
 * Pairs a BookRoomVo with its RoomVo and forwards the booking's getters and setters to the wrapped
 * BookRoomVo, so callers read the bid, times and flags straight from this object.
 */
package com.belrebex.qoffice.biz.meetingroom.model;

import java.io.Serializable;

/** One of my bookings together with its room. */
public class MyBookRoomVo implements Serializable {
    private BookRoomVo bookRoom;
    private RoomVo room;

    /**
     * Makes a fresh booking holding only the bid; every other booking field keeps its default, and
     * room stays null until setRoom.
     */
    public MyBookRoomVo(long bid) {
        bookRoom = new BookRoomVo();
        bookRoom.setBid(bid);
    }

    /**
     * bookRoom must not be null, since every forwarding method dereferences it; room may be null.
     */
    public MyBookRoomVo(BookRoomVo bookRoom, RoomVo room) {
        this.bookRoom = bookRoom;
        this.room = room;
    }

    public BookRoomVo getBookRoom() {
        return bookRoom;
    }

    public RoomVo getRoom() {
        return room;
    }

    public void setRoom(RoomVo room) {
        this.room = room;
    }

    public long getBid() {
        return bookRoom.getBid();
    }

    public long getOrgId() {
        return bookRoom.getOrgId();
    }

    public void setOrgId(long orgId) {
        bookRoom.setOrgId(orgId);
    }

    public long getBeginTime() {
        return bookRoom.getBeginTime();
    }

    public void setBeginTime(long beginTime) {
        bookRoom.setBeginTime(beginTime);
    }

    public long getEndTime() {
        return bookRoom.getEndTime();
    }

    public void setEndTime(long endTime) {
        bookRoom.setEndTime(endTime);
    }

    /**
     * BookRoomVo has no setter for isOver, so none is forwarded here.
     */
    public boolean getIsOver() {
        return bookRoom.getIsOver();
    }

    public boolean getIsPushed() {
        return bookRoom.getIsPushed();
    }

    public void setIsPushed(boolean isPushed) {
        bookRoom.setIsPushed(isPushed);
    }

    public boolean getIsCanceled() {
        return bookRoom.getIsCanceled();
    }

    public void setIsCanceled(boolean isCanceled) {
        bookRoom.setIsCanceled(isCanceled);
    }

    public boolean getIsDisabled() {
        return bookRoom.getIsDisabled();
    }

    /**
     * Named getDisableInfoVo here, but returns the booking's getDisableInfo.
     */
    public DisableInfoVo getDisableInfoVo() {
        return bookRoom.getDisableInfo();
    }
}
