/*
 * Fills the card bubble from an ApproveMessageVo: the content as title, the approval's apply
 * description and reason on the lines below, and no picture.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.im.model.ApproveMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.ApproveVo;
import com.belrebex.uban.R;

/**
 * Bubble for an approval notice (title, request, reason).
 */
public class ReceivedApproveHolder extends BaseReceiveHolder {
    private BubbleViews views;

    public ReceivedApproveHolder(Context context) {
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
        if (message instanceof ApproveMessageVo) {
            ApproveMessageVo m = (ApproveMessageVo) message;
            // This may be null.
            ApproveVo v = m.approveVo;
            // Without an approveVo, the description and footer both receive null and only the
            // title carries text.
            views.bind(this, m, m.content, null, v != null ? v.getApplyDesc() : null, v != null ? v.getApplyReasonV2() : null);
        }
    }
}
