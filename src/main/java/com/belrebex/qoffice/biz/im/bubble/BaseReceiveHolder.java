/*
 * Adds the sender's avatar and name on top of the base message holder. Subclasses call initViews
 * while building their content view, bindContent wires both views for each message, and onClick
 * opens the sender's detail screen from the avatar.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.R;

/**
 * Base for messages from others: the sender's avatar (tap opens the person, long press hands the
 * row to the secondary long-click, which adds an @mention) and, in groups, the sender's name.
 */
public abstract class BaseReceiveHolder extends BaseMessageHolder {

    protected AvatarImageView avatarView;
    protected TextView nameView;

    public BaseReceiveHolder(Context context) {
        super(context);
    }

    protected void initViews(View v) {
        // The base views are bound first. A layout may lack the avatar or the name, hence the null
        // checks in bindContent.
        bindViews(v);
        avatarView = (AvatarImageView) v.findViewById(R.id.receive_avatar);
        nameView = (TextView) v.findViewById(R.id.receive_name);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, and the jump from the avatar is skipped in select mode.
        super.onClick(v);
        if (v.getId() == R.id.receive_avatar && !selectMode) {
            // bindContent set this tag to the message.
            MessageVo message = (MessageVo) v.getTag();
            PersonDetailActivity.startActivity(context, message.name, message.sendId, null, FriendSource.SOURCE_NULL);
        }
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        if (avatarView != null) {
            avatarView.loadUserAvatar(message.name, message.sendId);
            avatarView.setTag(message);
            avatarView.setOnClickListener(this);
            avatarView.setOnLongClickListener(secondLongClickListener);
        }
        if (nameView != null) {
            // Outside group chats, null is passed instead of the sender's name.
            setTextOrHide(nameView, isGroupChat ? message.name : null);
        }
    }
}
