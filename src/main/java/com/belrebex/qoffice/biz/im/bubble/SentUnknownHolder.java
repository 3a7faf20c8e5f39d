/*
 * Shows a message on my side as plain text. getContentView finds the text view in the sent text
 * layout, and bindContent styles the bubble, sets the parsed content and wires clicks. No type
 * check is made, so any MessageVo can be bound here.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.core.util.SmileUtils;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

/**
 * Bubble for a message of a type this client cannot show: its text only.
 */
public class SentUnknownHolder extends SendMessageHolder {
    private TextView contentView;

    public SentUnknownHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.im_chat_sent_text, null);
        initViews(v);
        contentView = (TextView) v.findViewById(R.id.message_send_content);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        // Passes the inherited isMine flag along with the text view, so the background follows
        // whatever side the superclass recorded.
        setMineBubbleBackground(contentView, isMine);
        contentView.setText(SmileUtils.parse(context, message.content));
        // The tag is replaced on every bind, so a recycled view carries the message it now shows.
        // Clicks go to this holder and long clicks to longClickListener.
        contentView.setTag(message);
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(longClickListener);
    }
}
