package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.im.model.ScheduleMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.ImScheduleVo;
import com.belrebex.uban.R;

/**
 * Bubble for a schedule or reminder I shared.
 */
public class SentScheduleHolder extends SendMessageHolder {
    private BubbleViews views;

    public SentScheduleHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.im_chat_sent_qp, null);
        initViews(v);
        views = new BubbleViews(v, R.id.message_schedule_root);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        if (message instanceof ScheduleMessageVo) {
            ScheduleMessageVo m = (ScheduleMessageVo) message;
            ImScheduleVo v = m.scheduleVo;
            // getTitle and getBizName are each read only when scheduleVo is non-null. With a null
            // scheduleVo the content still shows and the last three slots are null.
            views.bind(this, m, m.content, null, v != null ? v.getTitle() : null, v != null ? v.getBizName() : null);
        }
    }
}
