package com.belrebex.qoffice.biz.contacts.model;

/**
 * One row of the org tree list: a member (userVo), a department (branchVo), a title row, the
 * invite row (type 3) or the member count (type 4, size).
 */
public class OrgViewItem {
    public int type;
    public String title;
    public int size;
    public UserVo userVo;
    public BranchVo branchVo;
}
