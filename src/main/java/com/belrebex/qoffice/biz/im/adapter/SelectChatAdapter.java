/*
 * Renders each conversation as a row with its name and either a single avatar or a composite group
 * avatar. getView reuses the row view and switches between the two avatar widgets by chat type.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarListView;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.main.adapter.GroupAvatarAdapter;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class SelectChatAdapter extends BaseListAdapter<Conversation> {

    public SelectChatAdapter(Context context, List<Conversation> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.select_chat_item, null);
        }
        AvatarImageView imageView = (AvatarImageView) ViewHolderUtils.get(convertView,
                com.belrebex.base.R.id.select_chat_item_avatar);
        TextView name = (TextView) ViewHolderUtils.get(convertView,
                com.belrebex.base.R.id.select_chat_item_name);
        GroupAvatarListView groupImageView = (GroupAvatarListView) ViewHolderUtils.get(convertView,
                com.belrebex.base.R.id.select_chat_item_group_avatar);
        Conversation conversation = mList.get(position);
        List<GroupUser> groupUsers = conversation.getMembers();

        // Chat type 2 with a member list gets the composite avatar built by GroupAvatarAdapter.
        // Anything else, including a type-2 chat whose members are null, falls back to the single
        // avatar keyed by the conversation id.
        if (conversation.getChatType() == 2 && groupUsers != null) {
            groupImageView.setVisibility(View.VISIBLE);
            GroupAvatarAdapter adapter = new GroupAvatarAdapter(mContext);
            groupImageView.setAdapter(adapter);
            List<GroupUser> list = conversation.getMembers();
            // With exactly two members, a copy is made and a placeholder user with id "0" is
            // appended, giving three avatar entries without changing the conversation's own member
            // list.
            if(list.size() == 2) {
                list = new ArrayList<>();
                list.addAll(conversation.getMembers());
                GroupUser user = new GroupUser();
                user.setUserId("0");
                list.add(user);
            }
            adapter.setItems(list);
            adapter.setListView(groupImageView);
            adapter.refreshListView();
            imageView.setVisibility(View.GONE);
        } else {
            groupImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setAvatar(conversation.getName(), conversation.getConversationId());
        }

        // The name is set the same way for both kinds of conversation.
        name.setText(conversation.getName());
        return convertView;
    }
}
