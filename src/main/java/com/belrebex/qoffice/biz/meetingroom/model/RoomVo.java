/*
 * Serializable bean for a meeting room. RoomMapperImpl copies it to and from MeetingRoomEntity but
 * leaves out disableInfo and bookingTimes, which stay null on a room read from the database.
 */
package com.belrebex.qoffice.biz.meetingroom.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A meeting room of an org, with its booked slots when listed for a day. */
public class RoomVo implements Serializable {
    /**
     * roomId and holdCounts are boxed so they can be null; their getters turn null into 0.
     */
    private Long roomId;
    private long orgId;
    private String name;
    private String location;
    private Integer holdCounts;
    private String equipments;
    private String remark;
    private boolean isDisabled;
    private DisableInfoVo disableInfo;
    /**
     * An ArrayList, which is Serializable, so the whole room can be serialized; it is null until
     * set.
     */
    private ArrayList<BookingTimeVo> bookingTimes;

    public long getRoomId() {
        // An unset id returns 0, so 0 can't tell a missing id from id 0.
        return roomId == null ? 0 : roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    /**
     * The long overload boxes the value; both overloads store into the same Long field.
     */
    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * A room with no holdCounts reports 0, the same as one set to 0.
     */
    public int getHoldCounts() {
        return holdCounts == null ? 0 : holdCounts;
    }

    public void setHoldCounts(Integer holdCounts) {
        this.holdCounts = holdCounts;
    }

    public void setHoldCounts(int holdCounts) {
        this.holdCounts = holdCounts;
    }

    public String getEquipments() {
        return equipments;
    }

    public void setEquipments(String equipments) {
        this.equipments = equipments;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public ArrayList<BookingTimeVo> getBookingTimes() {
        return bookingTimes;
    }

    public void setBookingTimes(ArrayList<BookingTimeVo> bookingTimes) {
        this.bookingTimes = bookingTimes;
    }
}
