package com.belrebex.qoffice.biz.work.model.newversion;

public class CardApproveStart {
    private String id;
    private String approveTypeDesc;
    private long startTime;
    private String uid;
    private String name;
    private long timeConsuming;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApproveTypeDesc() {
        return approveTypeDesc;
    }

    public void setApproveTypeDesc(String approveTypeDesc) {
        this.approveTypeDesc = approveTypeDesc;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimeConsuming() {
        return timeConsuming;
    }

    public void setTimeConsuming(long timeConsuming) {
        this.timeConsuming = timeConsuming;
    }
}
