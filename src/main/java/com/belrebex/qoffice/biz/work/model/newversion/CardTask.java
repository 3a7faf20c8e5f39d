package com.belrebex.qoffice.biz.work.model.newversion;

public class CardTask {
    private long id;
    private long fpid;
    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFpid() {
        return fpid;
    }

    public void setFpid(long fpid) {
        this.fpid = fpid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
