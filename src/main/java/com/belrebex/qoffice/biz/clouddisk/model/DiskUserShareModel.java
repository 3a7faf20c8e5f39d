/*
 * Holds one user-to-users share read-only: who shared which object, with whom and when; there are
 * only getters and nothing here sets a field.
 */
package com.belrebex.qoffice.biz.clouddisk.model;

import java.util.List;

/** A file one user shared with others. */
public class DiskUserShareModel {
    private String shareId;
    private String objectId;
    private String objectName;
    private String objectType;
    /**
     * A primitive long, so a missing size reads as 0.
     */
    private long objectSize;
    private String namespace;
    private String fromUserId;
    private String fromUserName;
    /**
     * The recipients; this stays null when not filled, so callers that iterate it need a null
     * check.
     */
    private List<DiskUser> toUser;
    private String sharedTime;

    public String getShareId() {
        return shareId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getObjectType() {
        return objectType;
    }

    public long getObjectSize() {
        return objectSize;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public List<DiskUser> getToUser() {
        return toUser;
    }

    public String getSharedTime() {
        return sharedTime;
    }
}
