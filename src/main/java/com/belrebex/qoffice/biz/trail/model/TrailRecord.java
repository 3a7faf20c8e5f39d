/*
 * Mutable bean for one trail, the type TrailActivity.drawTrail receives: times, start, current and
 * end locations, the growing path, distance, close type, creator uid, share uids and timed
 * addresses. Only the path list is created up front, so add works on a fresh record while every
 * other reference field starts null. Each setter stores its argument as given, with no validation.
 */
package com.belrebex.qoffice.biz.trail.model;

import com.amap.api.location.AMapLocation;
import java.util.ArrayList;
import java.util.List;

public class TrailRecord {
    private long id;
    private long recordId;
    private long startTime;
    private long endTime;
    private long currentTime;
    private String date;
    private AMapLocation startPoint;
    private AMapLocation currentPoint;
    private AMapLocation endPoint;
    /**
     * Starts empty so add can append at once. setPathPoints swaps in the caller's own list
     * reference, and add then writes into that list, or throws NullPointerException if null was
     * set.
     */
    private List<AMapLocation> pathPoints = new ArrayList<>();
    /**
     * Stored apart from the path. TrailActivity.drawTrail does not read it and recomputes distance
     * from pathPoints instead.
     */
    private float distance;
    private int closeType;
    private String creatorUid;
    private List<String> shareUids;
    private List<TimedAddress> contrailTag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public AMapLocation getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(AMapLocation startPoint) {
        this.startPoint = startPoint;
    }

    public AMapLocation getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(AMapLocation currentPoint) {
        this.currentPoint = currentPoint;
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

    public String getCreatorUid() {
        return creatorUid;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public List<String> getShareUids() {
        return shareUids;
    }

    public void setShareUids(List<String> shareUids) {
        this.shareUids = shareUids;
    }

    public List<TimedAddress> getContrailTag() {
        return contrailTag;
    }

    public void setContrailTag(List<TimedAddress> contrailTag) {
        this.contrailTag = contrailTag;
    }

    /**
     * Appends one location to the end of the current path list, with no check for null or repeated
     * points.
     */
    public void add(AMapLocation location) {
        pathPoints.add(location);
    }
}
