/*
 * Describes one department: its id and orgId, a name and description, a parentId plus a parentIds
 * string, a sequence int, a long userCounts, the orgName and a version long. There is only the
 * default constructor and plain accessors, so a fresh instance reads 0 or null everywhere until
 * set.
 */
package com.belrebex.core.db.entity;

public class ShareDepartment {

    private long departmentId;
    private long orgId;
    private String name;
    private String description;
    /**
     * Holds a single parent as a long, while parentIds keeps a string. The class does not keep the
     * two consistent, so updating one means updating the other by hand.
     */
    private long parentId;
    private String parentIds;
    private int sequence;
    private long userCounts;
    private String orgName;
    private long version;

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getParentIds() {
        return parentIds;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public long getUserCounts() {
        return userCounts;
    }

    public void setUserCounts(long userCounts) {
        this.userCounts = userCounts;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
