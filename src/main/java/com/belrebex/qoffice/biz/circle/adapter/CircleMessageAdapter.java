/*
 * Shows a list of circle messages, one circle_message_item row each, with an avatar, one text
 * line, a formatted time and a tap handler. The list given to the constructor is kept by
 * reference, is never replaced, and the adapter never notifies on its own.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.circle.model.MessageVO;
import com.belrebex.qoffice.biz.circle.ui.detail.CircleDetailActivity;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The circle's messages to me: who liked or commented (and what), and when; a tap opens the feed.
 */
public class CircleMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<MessageVO> messages;

    public CircleMessageAdapter(Context context, List<MessageVO> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.circle_message_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bind resets the avatar, the text, the time and the click listener, so nothing from
        // a row's earlier message carries over when the row is recycled.
        MessageVO message = messages.get(position);
        ((AvatarImageView) holder.itemView.findViewById(R.id.circle_message_avatar)).setAvatar(message.getName(), message.getUid());
        // a like shows as the feed's likes line, a comment as its comment line
        ((TextView) holder.itemView.findViewById(R.id.circle_message_name)).setText(TextUtils.isEmpty(message.getContent())
                ? context.getString(R.string.circle_likes, message.getName())
                : context.getString(R.string.circle_comment_line, message.getName(), message.getContent()));
        ((TextView) holder.itemView.findViewById(R.id.circle_message_time)).setText(TimeUtils.formatTime(message.getTime()));
        // The lambda captures this message, so a recycled row opens the feed it was last bound to.
        holder.itemView.setOnClickListener(v -> CircleDetailActivity.startActivity(context, message.getFeedId()));
    }
}
