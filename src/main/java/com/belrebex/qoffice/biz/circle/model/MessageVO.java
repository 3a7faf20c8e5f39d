package com.belrebex.qoffice.biz.circle.model;

/** A circle message (a like or comment on my feed). */
public class MessageVO {
    private String uid;
    private String name;
    private long time;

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
