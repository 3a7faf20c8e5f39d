package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.im.model.OpenMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

/**
 * Bubble for a service account I shared.
 */
public class SentOpenHolder extends SendMessageHolder {
    private BubbleViews views;

    public SentOpenHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.im_chat_sent_qp, null);
        initViews(v);
        views = new BubbleViews(v, R.id.message_send_openaccount);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        if (message instanceof OpenMessageVo) {
            OpenMessageVo m = (OpenMessageVo) message;
            // Only an OpenMessageVo is bound, and its content is the one non-null value.
            views.bind(this, m, m.content, null, null, null);
        }
    }
}
