package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.core.util.SmileUtils;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

/**
 * Bubble for a text message I sent; a double tap opens it full screen.
 */
public class TextSendHolder extends SendMessageHolder {
    private TextView contentView;
    private TextView replyView;

    public TextSendHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.im_chat_sent_text, null);
        initViews(v);
        contentView = (TextView) v.findViewById(R.id.message_send_content);
        replyView = (TextView) v.findViewById(R.id.message_reply);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        // bindReply gets the reply view and the whole message, and runs before the main text is
        // set.
        bindReply(replyView, message);
        setMineBubbleBackground(contentView, isMine);
        // The raw content goes through SmileUtils.parse with the context, and the result is what
        // appears in the bubble.
        contentView.setText(SmileUtils.parse(context, message.content));
        // The tag is replaced on every bind, so a recycled view carries the message it now shows.
        // Clicks go to this holder and long clicks to longClickListener.
        contentView.setTag(message);
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(longClickListener);
    }
}
