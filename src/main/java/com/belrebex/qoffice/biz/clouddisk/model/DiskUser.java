package com.belrebex.qoffice.biz.clouddisk.model;

import java.io.Serializable;

/** A user a disk file is shared with. */
public class DiskUser implements Serializable {
    private String uid;
    private String username;

    public DiskUser(String uid, String username) {
        this.uid = uid;
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
