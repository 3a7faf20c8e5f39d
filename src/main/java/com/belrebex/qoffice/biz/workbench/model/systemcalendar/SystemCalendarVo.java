/*
 * Holds one event with an id, title, location, start and end times, a second pair of original
 * start and end times, and an all-day flag; it has only plain accessors.
 */
package com.belrebex.qoffice.biz.workbench.model.systemcalendar;

import java.io.Serializable;

public class SystemCalendarVo implements Serializable {

    private long eventId;
    private String title;
    private String location;
    private long startTime;
    private long endTime;
    /**
     * Kept apart from startTime; no code here copies or keeps the two pairs in step, so a caller
     * must set each pair itself.
     */
    private long originalStartTime;
    private long originalEndTime;
    /**
     * Stored separately from the times; setting it doesn't adjust startTime or endTime.
     */
    private boolean allDay;

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public long getOriginalStartTime() {
        return originalStartTime;
    }

    public void setOriginalStartTime(long originalStartTime) {
        this.originalStartTime = originalStartTime;
    }

    public long getOriginalEndTime() {
        return originalEndTime;
    }

    public void setOriginalEndTime(long originalEndTime) {
        this.originalEndTime = originalEndTime;
    }

    public boolean getAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }
}
