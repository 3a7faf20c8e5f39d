/*
 * Holds one meeting-room booking as a mutable bean: the booking and room identifiers, the org, the
 * booking user's uid, begin and end times as longs, and flags for pushed and canceled. Instances
 * are built either with the no-arg constructor and setters or with the all-fields constructor. No
 * method checks the values, so beginTime is not kept at or below endTime here.
 */
package com.belrebex.core.db.entity;

/**
 * A cached booking (bid) of a meeting room.
 */
public class BookMeetingRoomEntity {

    /**
     * Boxed, so it can be null, while every other numeric field defaults to 0. It is a separate
     * value from bid.
     */
    private Long id;
    private long bid;
    private long orgId;
    private long roomId;
    private String roomName;
    private String uid;
    private long beginTime;
    private long endTime;
    private boolean isPushed;
    private boolean isCanceled;

    public BookMeetingRoomEntity() {
    }

    /**
     * Assigns the arguments one to one in field order. Neighbours of the same type, such as
     * beginTime and endTime or roomId and orgId, would compile if swapped and go unnoticed.
     */
    public BookMeetingRoomEntity(Long id, long bid, long orgId, long roomId, String roomName, String uid, long beginTime, long endTime, boolean isPushed, boolean isCanceled) {
        this.id = id;
        this.bid = bid;
        this.orgId = orgId;
        this.roomId = roomId;
        this.roomName = roomName;
        this.uid = uid;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.isPushed = isPushed;
        this.isCanceled = isCanceled;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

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

    public boolean getIsPushed() {
        return isPushed;
    }

    public void setIsPushed(boolean isPushed) {
        this.isPushed = isPushed;
    }

    public boolean getIsCanceled() {
        return isCanceled;
    }

    public void setIsCanceled(boolean isCanceled) {
        this.isCanceled = isCanceled;
    }
}
