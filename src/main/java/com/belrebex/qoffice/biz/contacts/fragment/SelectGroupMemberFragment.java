package com.belrebex.qoffice.biz.contacts.fragment;

import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of one of the user's groups.
 */
public class SelectGroupMemberFragment extends SelectListFragment {
    private long groupId;

    public static SelectGroupMemberFragment newInstance(long groupId) {
        SelectGroupMemberFragment fragment = new SelectGroupMemberFragment();
        fragment.groupId = groupId;
        return fragment;
    }

    @Override
    protected List<UserVo> loadUsers() {
        List<UserVo> list = new ArrayList<>();
        GroupVo group = AppContext.getInstance().getGroupManager().getGroup(groupId);
        if (group != null && group.members != null) {
            for (GroupUser member : group.members) {
                list.add(new UserVo(Long.parseLong(member.getUserId()), member.getUserName()));
            }
        }
        return list;
    }
}
