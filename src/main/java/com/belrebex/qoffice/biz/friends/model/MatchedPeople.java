package com.belrebex.qoffice.biz.friends.model;

/**
 * One org membership of a matched person, as kept in the "friendorginfo" JSON.
 */
public class MatchedPeople {
    private Long orgId;
    private String orgName;
    private String userName;

    public Long getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getUserName() {
        return userName;
    }
}
