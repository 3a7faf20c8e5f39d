package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import java.util.List;

/**
 * A conversation (cid) changed; the flags and lists tell what changed in it.
 */
public class EventConversationChange {
    public String cid;
    public boolean isQuit;
    public boolean isDetroy;
    public boolean isBackMask;
    public boolean backgrougChange;
    public boolean isModifyName;
    public boolean isModifyNotice;
    public boolean isModifyCreator;
    public boolean modifyJoinType;
    public List<String> kickoutMemberIdList;
    public List<GroupMemberVo> addMemberList;

    public EventConversationChange(String cid) {
        this.cid = cid;
    }
}
