package com.belrebex.qoffice.biz.im.model;

import com.belrebex.protocol.groupstruct.GroupUser;

import java.util.List;

/**
 * A chat group as the client keeps it: members, owner, notice and the group's settings.
 */
public class GroupVo {
    public long cid;
    public String name;
    public String createId;
    public List<GroupUser> members;
    public List<String> memberNames;
    public int memberCount;
    /**
     * 0 ordinary, 1 department, 2 organisation group.
     */
    public int type;
    public long orgId;
    public long departmentId;
    public String notice;
    public boolean isSecurit;
    public boolean joinOnlyAdmin;
    public boolean joinAuth;
    public boolean backMask;
    public boolean isNotification;
    public String chatBackgroud;
    public String groupToken;
}
