/*
 * Lists the members of one group for the person picker. The group id is kept both in a field and
 * in the fragment's arguments. loadUsers, which SelectListFragment calls through reload, reads the
 * id back, looks the group up in the group manager and turns each member into a UserVo with only
 * uid and name set.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;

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
    private static final String ARG_GROUP_ID = "groupId";

    private long groupId;

    public static SelectGroupMemberFragment newInstance(long groupId) {
        SelectGroupMemberFragment fragment = new SelectGroupMemberFragment();
        // The field serves the instance just built, while the arguments Bundle is what the
        // platform restores when it recreates a fragment through its no-argument constructor;
        // loadUsers reads it back for that case.
        fragment.groupId = groupId;
        Bundle args = new Bundle();
        args.putLong(ARG_GROUP_ID, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<UserVo> loadUsers() {
        List<UserVo> list = new ArrayList<>();
        Bundle args = getArguments();
        if (args != null) {
            // The stored argument wins, and the field is only the default when the key is absent.
            groupId = args.getLong(ARG_GROUP_ID, groupId);
        }
        GroupVo group = AppContext.getInstance().getGroupManager().getGroup(groupId);
        // An unknown group, or one without a member list, gives an empty page rather than an
        // error.
        if (group != null && group.members != null) {
            for (GroupUser member : group.members) {
                // Member ids arrive as text. A non-numeric id makes parseLong throw, and reload's
                // error branch then only redraws the list without replacing it.
                list.add(new UserVo(Long.parseLong(member.getUserId()), member.getUserName()));
            }
        }
        return list;
    }
}
