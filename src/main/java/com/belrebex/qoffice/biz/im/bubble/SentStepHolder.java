package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.im.model.StepMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.StepVo;
import com.belrebex.uban.R;

/**
 * Bubble for a step rank I shared.
 */
public class SentStepHolder extends SendMessageHolder {
    private BubbleViews views;

    public SentStepHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.im_chat_sent_qp, null);
        initViews(v);
        views = new BubbleViews(v, R.id.message_send_step_share);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        if (message instanceof StepMessageVo) {
            StepMessageVo m = (StepMessageVo) message;
            StepVo v = m.mStepVo;
            // The name is read from mStepVo only when mStepVo is non-null; otherwise that slot is
            // null while the content still shows. The second and fourth slots are always null
            // here.
            views.bind(this, m, m.content, null, v != null ? v.getName() : null, null);
        }
    }
}
