/*
 * Plain serializable bean for one room booking. RoomMapperImpl uses its getters and setters to
 * copy it to and from BookMeetingRoomEntity. Its DisableInfoVo is Serializable too, so a whole
 * booking can be serialized.
 */
package com.belrebex.qoffice.biz.meetingroom.model;

import java.io.Serializable;

/** A booking of a room by a user for a time range. */
public class BookRoomVo implements Serializable {
    private long bid;
    private long orgId;
    private long roomId;
    private String roomName;
    /**
     * uid and userName identify who booked; RoomMapperImpl copies uid but not userName.
     */
    private String uid;
    private String userName;
    /**
     * beginTime and endTime are kept as raw longs; nothing here checks that the end comes after
     * the begin.
     */
    private long beginTime;
    private long endTime;
    /**
     * isOver has a getter and no setter, and RoomMapperImpl does not copy it, so a booking read
     * from the database has it false.
     */
    private boolean isOver;
    private boolean isPushed;
    private boolean isCanceled;
    /**
     * isDisabled and disableInfo are likewise not copied by RoomMapperImpl.
     */
    private boolean isDisabled;
    private DisableInfoVo disableInfo;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    /**
     * Boolean accessors use the getIsX form, and RoomMapperImpl calls them by these names.
     */
    public boolean getIsOver() {
        return isOver;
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

    public boolean getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    public DisableInfoVo getDisableInfo() {
        return disableInfo;
    }

    public void setDisableInfo(DisableInfoVo disableInfo) {
        this.disableInfo = disableInfo;
    }
}
