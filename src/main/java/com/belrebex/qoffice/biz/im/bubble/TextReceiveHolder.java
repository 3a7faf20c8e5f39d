package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.core.util.SmileUtils;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.ReplyVo;
import com.belrebex.qoffice.biz.im.model.TextMessageVo;
import com.belrebex.uban.R;

/**
 * Bubble for a received text message; a double tap opens it full screen.
 */
public class TextReceiveHolder extends BaseReceiveHolder {
    private TextView contentView;
    private TextView replyView;

    public TextReceiveHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.im_chat_received_text, null);
        initViews(v);
        contentView = (TextView) v.findViewById(R.id.message_receive_content);
        replyView = (TextView) v.findViewById(R.id.message_reply);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        // A reply shows the sender and text of the message it answers above its own text.
        ReplyVo reply = message instanceof TextMessageVo && ((TextMessageVo) message).textVo != null ? ((TextMessageVo) message).textVo.getReply() : null;
        setTextOrHide(replyView, reply == null ? null : context.getString(R.string.chat_reply_text, reply.getName(), reply.getContent()));
        setMineBubbleBackground(contentView, isMine);
        contentView.setText(SmileUtils.parse(context, message.content));
        contentView.setTag(message);
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(longClickListener);
    }
}
