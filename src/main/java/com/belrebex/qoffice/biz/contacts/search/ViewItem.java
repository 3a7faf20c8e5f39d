package com.belrebex.qoffice.biz.contacts.search;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.MessageVO;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.rolodex.model.SearchRolodexInfo;

import java.util.List;

/**
 * One row of a search result list; type says which of the fields it carries (a title row, a
 * "more" row, a member, department, group, phone contact, friend, message, card or app).
 */
public class ViewItem {
    public int type;
    public String title;
    public boolean isFirstItem;
    public UserVo userVo;
    public BranchVo branchVo;
    public GroupVo tribItemVO;
    public ServiceVO publicItemVO;
    public Contacts mobileItemVO;
    public ContactsMatchedVo contactsMatchedVo;
    public FriendVo friend;
    public MessageVO messageVO;
    public SearchRolodexInfo searchRolodexInfo;
    public AppInfoVo appInfo;
    public List<AppInfoVo> apps;
}
