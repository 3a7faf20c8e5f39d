package com.belrebex.qoffice.userstatus.model;

/**
 * A user's absence: status 0 none, 1 leave, 2 out, 3 business trip, 4 vacation, from beginTime
 * to endTime (milliseconds), with a short description.
 */
public class UserStatusVO {

    private int status;
    private long beginTime;
    private long endTime;
    private String desc;

    public int getStatus() {
        return status;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getDesc() {
        return desc;
    }
}
