/*
 * Keeps one room's details as a mutable bean: a boxed roomId that can be null, the owning orgId,
 * strings for name, location, equipments and remark, an int holdCounts, and an isDisabled flag
 * paired with disableInfo. Instances come either from the no-arg constructor and setters or from
 * the nine-argument constructor, which copies its arguments in field order.
 */
package com.belrebex.core.db.entity;

/**
 * A cached meeting room of an org.
 */
public class MeetingRoomEntity {

    /**
     * Boxed here, while BookMeetingRoomEntity keeps roomId as a primitive long. Passing a null
     * value from this getter into that setter unboxes it and throws NullPointerException.
     */
    private Long roomId;
    private long orgId;
    private String name;
    private String location;
    private int holdCounts;
    private String equipments;
    private String remark;
    /**
     * Set independently of disableInfo, so setting the flag back to false leaves any earlier text
     * in place.
     */
    private boolean isDisabled;
    private String disableInfo;

    public MeetingRoomEntity() {
    }

    public MeetingRoomEntity(Long roomId, long orgId, String name, String location, int holdCounts, String equipments, String remark, boolean isDisabled, String disableInfo) {
        this.roomId = roomId;
        this.orgId = orgId;
        this.name = name;
        this.location = location;
        this.holdCounts = holdCounts;
        this.equipments = equipments;
        this.remark = remark;
        this.isDisabled = isDisabled;
        this.disableInfo = disableInfo;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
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

    public int getHoldCounts() {
        return holdCounts;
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

    public String getDisableInfo() {
        return disableInfo;
    }

    public void setDisableInfo(String disableInfo) {
        this.disableInfo = disableInfo;
    }
}
