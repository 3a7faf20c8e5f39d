/*
 * Adapts a list of GroupUser to avatar views for a GroupAvatarListView. Storage and redraw go to
 * the base GroupAvatarAdapter through setItems, setListView and refreshListView, while getCount
 * caps the avatars shown at maxCount.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarListView;
import com.belrebex.protocol.groupstruct.GroupUser;

import java.util.List;

/**
 * The member avatars of a group for a GroupAvatarListView. A member with user id "0" is the empty
 * placeholder that callers add to two-member groups.
 */
public class GroupAvatarAdapter extends com.belrebex.core.widget.avatar.GroupAvatarAdapter<GroupUser> {

    private final Context context;
    /**
     * Integer.MAX_VALUE means no cap; with 9 members and setMaxCount(4), getCount returns 4.
     */
    private int maxCount = Integer.MAX_VALUE;

    public GroupAvatarAdapter(Context context) {
        this.context = context;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMembers(List<GroupUser> members) {
        // setMembers and setUsers do the same thing: both replace the items through setItems.
        setItems(members);
    }

    public void setUsers(List<GroupUser> users) {
        setItems(users);
    }

    public void bindListView(GroupAvatarListView listView) {
        setListView(listView);
    }

    public void refresh() {
        refreshListView();
    }

    @Override
    public int getCount() {
        return Math.min(super.getCount(), maxCount);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is already an AvatarImageView.
        AvatarImageView avatar = convertView instanceof AvatarImageView ? (AvatarImageView) convertView : new AvatarImageView(context);
        GroupUser user = getItem(position);
        // User id "0" loads an avatar with an empty name and id instead of that user's avatar.
        if ("0".equals(user.getUserId())) {
            avatar.loadAvatar("", "");
        } else {
            avatar.loadUserAvatar(user.getUserName(), user.getUserId());
        }
        return avatar;
    }
}
