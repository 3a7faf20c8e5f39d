/*
 * Renders message search results, each showing a conversation name, the message text with the
 * search key highlighted through AppUtils.setBrandText, a formatted send time and an avatar. Rows
 * with members get a group avatar grid, built from a fresh GroupAvatarAdapter and a GroupUser list
 * converted from the message's members. All other rows show a single avatar from the name and cid.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarListView;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.contacts.search.SimpleMessage;
import com.belrebex.qoffice.biz.main.adapter.GroupAvatarAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseListAdapter<SimpleMessage> {

    /**
     * The search term, passed to setBrandText for the subtitle on every row.
     */
    private String key;

    public MessageAdapter(Context context, List<SimpleMessage> mList, String key) {
        super(context, mList);
        this.key = key;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.group_search_item, null);
        }
        TextView title = com.belrebex.component.widget.adapter.ViewHolderUtils.get(convertView, R.id.tv_title);
        TextView subTitle = com.belrebex.component.widget.adapter.ViewHolderUtils.get(convertView, R.id.tv_sub_title);
        TextView sendTime = com.belrebex.component.widget.adapter.ViewHolderUtils.get(convertView, R.id.send_time);
        // The layout's send_time view is switched on for every row of this adapter.
        sendTime.setVisibility(View.VISIBLE);
        GroupAvatarListView groupAvatarListView = com.belrebex.component.widget.adapter.ViewHolderUtils.get(convertView, R.id.img_group_avatar);
        AvatarImageView single = com.belrebex.component.widget.adapter.ViewHolderUtils.get(convertView, R.id.img_single_avatar);
        SimpleMessage item = mList.get(position);
        AppUtils.setBrandText(subTitle, item.message, key);
        title.setText(item.name);
        sendTime.setText(TimeUtils.formatTime(item.sendTime));
        // A null or empty member list falls through to the single avatar, and the two avatar views
        // are always toggled as a pair.
        if (item.members != null && item.members.size() > 0) {
            groupAvatarListView.setVisibility(View.VISIBLE);
            single.setVisibility(View.GONE);
            // A new adapter is made on every bind, so a recycled view is not left with the
            // previous row's members.
            GroupAvatarAdapter groupAvatarAdapter = new GroupAvatarAdapter(mContext);
            groupAvatarListView.setAdapter(groupAvatarAdapter);
            List<GroupUser> members = new ArrayList<>();
            for (SimpleMessage.GroupUser user : item.members) {
                GroupUser member = new GroupUser();
                member.setUserId(user.getUserId());
                // The user name is filled with the user id, since the source members are only read
                // for their id here.
                member.setUserName(user.getUserId());
                members.add(member);
            }
            // Exactly two members get a third entry with user id "0", so members A and B bind as
            // A, B, "0". Any other count passes through unchanged.
            if (members.size() == 2) {
                GroupUser member = new GroupUser();
                member.setUserId("0");
                members.add(member);
            }
            groupAvatarAdapter.setMembers(members);
            // The members are set first, then the adapter is bound to the view and refreshed to
            // draw them.
            groupAvatarAdapter.bindListView(groupAvatarListView);
            groupAvatarAdapter.refresh();
        } else {
            groupAvatarListView.setVisibility(View.GONE);
            single.setVisibility(View.VISIBLE);
            single.setAvatar(item.name, item.cid);
        }
        return convertView;
    }
}
