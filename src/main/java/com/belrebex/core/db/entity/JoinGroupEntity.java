/*
 * Holds one group-join record: the group's id and name, a user's uid and name, and a separate
 * srcName string. Only the default constructor exists, so fields stay 0 or null until set, and no
 * method ties groupName to groupId or name to uid.
 */
package com.belrebex.core.db.entity;

public class JoinGroupEntity {

    private long groupId;
    private String groupName;
    private String uid;
    private String name;
    private String srcName;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public String getSrcName() {
        return srcName;
    }

    public void setSrcName(String srcName) {
        this.srcName = srcName;
    }
}
