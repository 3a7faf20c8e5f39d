package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

/**
 * A notice line in the middle of the chat (type 9: a recalled message, a greeting's tip, a group's news).
 */
public class NoticeHolder extends BaseMessageHolder {
    private TextView contentView;

    public NoticeHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.im_chat_notice, null);
        bindViews(v);
        contentView = (TextView) v.findViewById(R.id.chat_notice_text);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        contentView.setText(message.content);
    }
}
