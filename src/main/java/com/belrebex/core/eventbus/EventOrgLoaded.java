/*
 * Carries a success flag together with a list of OrgAndBranchVO entries.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;

import java.util.List;

public class EventOrgLoaded {
    public boolean isSuccess;
    public List<OrgAndBranchVO> orgList;
}
