package com.belrebex.qoffice.biz.contacts.model;

import java.util.List;

/**
 * An admin of an organization, as stored in the "orgadmininfo" JSON: role 0 creator, 5 and 9 org
 * admins, 2 and 3 department admins (deptIds are the departments they manage).
 */
public class AdminInfo {
    private String uid;
    private String userName;
    private String mobile;
    private List<Integer> roles;
    private List<Long> deptIds;

    public AdminInfo() {
    }

    public AdminInfo(String uid, String userName, String mobile) {
        this.uid = uid;
        this.userName = userName;
        this.mobile = mobile;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public List<Integer> getRoles() {
        return roles;
    }

    public void setRoles(List<Integer> roles) {
        this.roles = roles;
    }

    public List<Long> getDeptIds() {
        return deptIds;
    }
}
