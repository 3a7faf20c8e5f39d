/*
 * Mutable payload for the person selector. It can hold a single user or a user list, branches, an
 * organisation, id lists, and click and search-more flags. Receivers read whichever fields the
 * sender set, and every other field keeps its Java default.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * One pick on the person selector; the receiver handles the first field that is set.
 */
public class EventSelectPerson {
    public UserVo userVo;
    public List<UserVo> userList;
    public BranchVo branchVo;
    public BranchVo selectBranch;
    public OrganizationVo orgVo;
    public boolean isShare;
    public boolean isAdd;
    public long orgId;
    public long allBranchId;
    public List<Long> allBranchIdList;
    public long groupId;
    public ArrayList<UserVo> latestUserList;
    public boolean isClickPhone;
    public boolean isClickCard;
    public boolean isClickGroup;
    public boolean isClickFriend;
    public boolean isClickLatestReceiver;
    public boolean searchMoreUser;
    public boolean searchMoreShareUser;
    public boolean searchMoreMobile;
    public boolean searchMoreRolodex;
    public boolean searchMoreTrib;
    public boolean searchMoreFriend;
    public boolean searchMoreDept;

    /**
     * Leaves every field at null, false or 0, for senders that assign fields one by one.
     */
    public EventSelectPerson() {
    }

    /**
     * Shortcut for the single-user case; every field besides userVo keeps its default.
     */
    public EventSelectPerson(UserVo userVo) {
        this.userVo = userVo;
    }
}
