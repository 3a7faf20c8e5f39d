/*
 * Carries two result lists, one of BranchVo and one of UserVo, each null until assigned.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

public class EventQueryOrgItems {
    public List<BranchVo> branchVoList;
    public List<UserVo> userVoList;
}
