/*
 * Mutable bean for one trail record as handed to a receiver: its time span, its start, end and
 * path locations, distance, close type, and a uid and user name. Each field is read and written
 * only through a plain getter and setter, with no checks. TrailReceivedRecordVo.getLastTime
 * returns the startTime of the last list entry that holds one of these.
 */
package com.belrebex.qoffice.biz.trail.model;

import com.amap.api.location.AMapLocation;
import java.util.List;

public class TrailReceivedRecord {
    private long recordId;
    private long startTime;
    private long endTime;
    private AMapLocation startPoint;
    private AMapLocation endPoint;
    /**
     * Starts null, unlike the path list in TrailRecord, so check it before iterating.
     */
    private List<AMapLocation> pathPoints;
    /**
     * Kept exactly as set. Nothing here recomputes it from pathPoints, so it can disagree with the
     * path.
     */
    private float distance;
    private int closeType;
    private String uid;
    private String userName;

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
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

    public AMapLocation getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(AMapLocation startPoint) {
        this.startPoint = startPoint;
    }

    public AMapLocation getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(AMapLocation endPoint) {
        this.endPoint = endPoint;
    }

    public List<AMapLocation> getPathPoints() {
        return pathPoints;
    }

    public void setPathPoints(List<AMapLocation> pathPoints) {
        this.pathPoints = pathPoints;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getCloseType() {
        return closeType;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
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
}
