package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.uban.R;

/**
 * Bubble for a link card I sent.
 */
public class SentLinkHolder extends SendMessageHolder {
    private BubbleViews views;

    public SentLinkHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.im_chat_sent_qp, null);
        initViews(v);
        views = new BubbleViews(v, R.id.message_link_root);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        if (message instanceof AssistantMessageVo) {
            AssistantMessageVo m = (AssistantMessageVo) message;
            AssistantVo v = m.assistantVo;
            // When assistantVo is present, every slot comes from it. When it is null, the title
            // falls back to the message content and the image, content and source slots are null.
            views.bind(this, m, v != null ? v.getTitle() : m.content, v != null ? v.getImage() : null, v != null ? v.getContent() : null, v != null ? v.getFrom() : null);
        }
    }
}
