/*
 * Records one trail: start and end times as longs, start and end points as strings, a float
 * distance, a recordPath string, a closeType int, a contrailTag and a shareUids string. Only the
 * default constructor exists, and no method computes distance or duration from the other fields.
 */
package com.belrebex.core.db.entity;


public class TrailRecordEntity {

    private long startTime;
    private long endTime;
    private String startPoint;
    private String endPoint;
    /**
     * A float, so large values keep only about seven significant digits. This class does not fix a
     * unit for it.
     */
    private float distance;
    private String recordPath;
    private int closeType;
    private String contrailTag;
    /**
     * Stored as one string rather than a collection. This class does not split or join it.
     */
    private String shareUids;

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

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public int getCloseType() {
        return closeType;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    public String getContrailTag() {
        return contrailTag;
    }

    public void setContrailTag(String contrailTag) {
        this.contrailTag = contrailTag;
    }

    public String getShareUids() {
        return shareUids;
    }

    public void setShareUids(String shareUids) {
        this.shareUids = shareUids;
    }
}
