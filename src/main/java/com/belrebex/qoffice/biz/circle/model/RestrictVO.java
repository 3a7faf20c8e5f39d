/*
 * One entry of the hide list. The type field says whether it names a single user by uid or a whole
 * department by deptId, and name gives its display label.
 */
package com.belrebex.qoffice.biz.circle.model;

/** Someone whose feeds are hidden: type 1 a user, 2 a department. */
public class RestrictVO {
    /**
     * Per the class comment, 1 means uid applies and 2 means deptId applies; the other id field is
     * not read here.
     */
    private int type;
    private String uid;
    private long deptId;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
