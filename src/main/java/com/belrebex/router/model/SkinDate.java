/*
 * Start and end time strings of a skin, from CustomizeProvider.getSkinDate; kept as given and not
 * parsed here.
 */
package com.belrebex.router.model;

public class SkinDate {

    private String startTime;
    private String endTime;

    public SkinDate(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
