/*
 * Fills the card bubble from a LogMessageVo's LogVo, with no picture.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.im.model.LogMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.LogVo;
import com.belrebex.uban.R;

/**
 * Bubble for a received work log.
 */
public class ReceivedLogHolder extends BaseReceiveHolder {
    private BubbleViews views;

    public ReceivedLogHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.im_chat_received_qp, null);
        initViews(v);
        views = new BubbleViews(v, R.id.chat_assistant_root);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        if (message instanceof LogMessageVo) {
            LogMessageVo m = (LogMessageVo) message;
            LogVo v = m.logVo;
            // The title is the log's title or, when there is no LogVo, the message content; the
            // description takes getName and the footer getBizName, and both are null when there is
            // no LogVo.
            views.bind(this, m, v != null ? v.getTitle() : m.content, null, v != null ? v.getName() : null, v != null ? v.getBizName() : null);
        }
    }
}
