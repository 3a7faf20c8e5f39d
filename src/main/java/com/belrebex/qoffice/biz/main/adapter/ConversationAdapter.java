/*
 * Binds each Conversation to a recycled conversation_item row. A group chat (chat type 2) with
 * members gets a GroupAvatarListView fed by a fresh GroupAvatarAdapter; any other conversation
 * loads a single avatar from its name and id. Every field and both avatar visibilities are set on
 * each pass, because a reused row still carries the previous conversation's state.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarListView;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The rows of the message tab: avatar (the members' avatars for a group), name, the last
 * message's summary and time, and the unread count.
 * Pinned conversations get a shaded row; muted ones show their count greyed.
 */
public class ConversationAdapter extends BaseListAdapter<Conversation> {

    public ConversationAdapter(Context context, List<Conversation> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.conversation_item, null);
        }
        AvatarImageView avatar = ViewHolderUtils.get(convertView, R.id.conversation_avatar);
        GroupAvatarListView groupAvatar = ViewHolderUtils.get(convertView, R.id.conversation_group_avatar);
        TextView name = ViewHolderUtils.get(convertView, R.id.conversation_name);
        TextView summary = ViewHolderUtils.get(convertView, R.id.conversation_summary);
        TextView time = ViewHolderUtils.get(convertView, R.id.conversation_time);
        TextView unread = ViewHolderUtils.get(convertView, R.id.conversation_unread);
        Conversation conversation = mList.get(position);

        // A type-2 conversation with a null or empty member list falls to the single-avatar
        // branch.
        if (conversation.getChatType() == 2 && conversation.getMembers() != null && !conversation.getMembers().isEmpty()) {
            groupAvatar.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.GONE);
            // A new adapter is made on every bind rather than reusing the one the view may already
            // hold.
            GroupAvatarAdapter adapter = new GroupAvatarAdapter(mContext);
            groupAvatar.setAdapter(adapter);
            adapter.setMembers(conversation.getMembers());
            adapter.refresh();
        } else {
            groupAvatar.setVisibility(View.GONE);
            avatar.setVisibility(View.VISIBLE);
            avatar.loadUserAvatar(conversation.getName(), conversation.getConversationId());
        }
        name.setText(conversation.getName());
        MessageVo last = conversation.getLastMessage();
        // No last message gives an empty summary instead of leaving the old row's text.
        summary.setText(last == null ? "" : AppUtils.getConversationSummary(last.type, last.content));
        // A sort time of 0 or less shows no time.
        time.setText(conversation.getSortTime() > 0 ? TimeUtils.formatTime(conversation.getSortTime()) : "");

        int count = conversation.getUnreadCount();
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped: 150 shows as "99+", and 99 as "99". At 0 the badge is
        // hidden, but its text is still set.
        unread.setText(count > 99 ? "99+" : String.valueOf(count));
        // Conversations whose isNotification is true get a grey badge; the others get red.
        unread.setBackgroundResource(conversation.isNotification() ? R.color.grey : R.color.red);
        convertView.setBackgroundResource(conversation.isPinned() ? R.color.activity_bg : R.color.white);
        return convertView;
    }
}
