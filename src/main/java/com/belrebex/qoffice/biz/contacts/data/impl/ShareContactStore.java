/*
 * Wraps one ContactDbStore created with "share_" and passes org and department lookups straight
 * through to it. Department parent rows are converted from the generator's DeptParentInfo into
 * ShareDepartment entities.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.core.db.entity.ShareDepartment;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The organizations shared with the user (not their own), kept like their own ones.
 */
public class ShareContactStore {
    private final ContactDbStore store = new ContactDbStore("share_");

    public ContactDbStore getStore() {
        return store;
    }

    public OrganizationVo getOrgById(long orgId) {
        return store.queryOrgById(orgId);
    }

    /**
     * Does the same as getOrgById; both forward to store.queryOrgById.
     */
    public OrganizationVo queryOrgById(long orgId) {
        return store.queryOrgById(orgId);
    }

    public BranchVo getDepartment(long orgId, long departmentId) {
        return store.getDepartment(orgId, departmentId);
    }

    public List<ShareDepartment> queryDeptParentInfos(long orgId, long deptId) {
        List<ShareDepartment> list = new ArrayList<>();
        // Each parent row goes through a temporary BranchVo to become a ShareDepartment, and the
        // result keeps the order in which the store returns the rows.
        for (com.belrebex.core.db.generator.DeptParentInfo info : store.queryDeptParentInfos(orgId, deptId)) {
            list.add(new BranchVo().setFromDb(info).getShareDeptFromDb());
        }
        return list;
    }
}
