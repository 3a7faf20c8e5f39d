package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.im.model.BonusMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.BonusVo;
import com.belrebex.uban.R;

/**
 * Bubble for a traffic bonus I sent.
 */
public class SentBonusHolder extends SendMessageHolder {
    private BubbleViews views;

    public SentBonusHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.im_chat_sent_qp, null);
        initViews(v);
        views = new BubbleViews(v, R.id.message_receive_bonus);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        if (message instanceof BonusMessageVo) {
            BonusMessageVo m = (BonusMessageVo) message;
            BonusVo v = m.bonus;
            // The bonus title is used when bonus is non-null; otherwise the message content shows
            // instead. The last three slots are null in both cases.
            views.bind(this, m, v != null ? v.getTitle() : m.content, null, null, null);
        }
    }
}
