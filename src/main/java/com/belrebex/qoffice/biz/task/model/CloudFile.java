/*
 * Pairs two string fields, fid and uid. It is Serializable, so it can travel in an Intent extra.
 */
package com.belrebex.qoffice.biz.task.model;

import java.io.Serializable;

public class CloudFile implements Serializable {

    private String fid;
    private String uid;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
