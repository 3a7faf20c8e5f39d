package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.im.model.MailMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.MailVo;
import com.belrebex.uban.R;

/**
 * Bubble for a mail I shared (subject and sender).
 */
public class SentMailHolder extends SendMessageHolder {
    private BubbleViews views;

    public SentMailHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.im_chat_sent_qp, null);
        initViews(v);
        views = new BubbleViews(v, R.id.message_mail_root);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        if (message instanceof MailMessageVo) {
            MailMessageVo m = (MailMessageVo) message;
            MailVo v = m.mMailVo;
            // The first slot is always the message content, not a field of the mail. The sender is
            // read only when mMailVo is non-null.
            views.bind(this, m, m.content, null, v != null ? v.getSender() : null, null);
        }
    }
}
