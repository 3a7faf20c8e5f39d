/*
 * Fills the card bubble with an AppMessageVo's content as its only text and leaves out the
 * picture.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.im.model.AppMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

/**
 * Bubble for a received app message.
 */
public class ReceivedAppMsgHolder extends BaseReceiveHolder {
    private BubbleViews views;

    public ReceivedAppMsgHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.im_chat_received_qp, null);
        initViews(v);
        // Passing chat_assistant_root leaves the root with its layout id.
        views = new BubbleViews(v, R.id.chat_assistant_root);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        if (message instanceof AppMessageVo) {
            AppMessageVo m = (AppMessageVo) message;
            // The remaining three arguments are null, so the picture is hidden; messages of any
            // other type are not bound here.
            views.bind(this, m, m.content, null, null, null);
        }
    }
}
