/*
 * Carries one chosen BranchVo, next and add flags, and a list of departments.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;

import java.util.List;

public class EventSelectBranch {
    public BranchVo branchVo;
    public boolean isNext;
    public boolean isAdd;
    public List<BranchVo> departmentList;
}
