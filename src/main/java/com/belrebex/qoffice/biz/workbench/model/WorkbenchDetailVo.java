/*
 * Serializable data for one workbench item, with a plain getter and setter for each field.
 * WorkbenchEvent.add sorts an item into one of three rows by workbenchType and counts it. In that
 * count, only a cancelStatus of 0 adds to the not-rejected count, and a readStatus of 0 marks the
 * row unread. WorkbenchMapper treats an item of type 6 differently: its title becomes the holiday
 * name of the day, and it is not counted.
 */
package com.belrebex.qoffice.biz.workbench.model;

import java.io.Serializable;

public class WorkbenchDetailVo implements Serializable {

    /**
     * Chooses the row in WorkbenchEvent: 3, 8 and 10 go to row 0, 1, 2 and 5 go to row 1, and any
     * other value goes to row 2. Type 6 is taken out earlier by WorkbenchMapper.
     */
    private int workbenchType;
    private long bid;
    /**
     * For type 6 items this is the holiday name stored by WorkbenchMapper.
     */
    private String title;
    private long startTime;
    private long endTime;
    private long remindTime;
    private int timeType;
    private boolean allDay;
    /**
     * Only 0 adds to WorkbenchEvent's not-rejected count; any other value leaves that count
     * unchanged.
     */
    private int cancelStatus;
    private int conflictStates;
    private int contentType;
    private String extra;
    private String fromUser;
    /**
     * A value of 0 marks the item's row as having an unread item.
     */
    private int readStatus;
    private int updateStatus;
    private long teamId;

    public int getWorkbenchType() {
        return workbenchType;
    }

    public void setWorkbenchType(int workbenchType) {
        this.workbenchType = workbenchType;
    }

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    /**
     * Read through getAllDay rather than an is-prefixed getter.
     */
    public boolean getAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public int getConflictStates() {
        return conflictStates;
    }

    public void setConflictStates(int conflictStates) {
        this.conflictStates = conflictStates;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }
}
