package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.PositionMessageVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.uban.R;

/**
 * Bubble for a place I sent: its name, map picture and address; a tap opens it on the map.
 */
public class SentPositionHolder extends SendMessageHolder {
    /**
     * Null until getContentView assigns it; after that it is reused for every message this holder
     * binds.
     */
    private BubbleViews views;

    public SentPositionHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.im_chat_sent_qp, null);
        initViews(v);
        views = new BubbleViews(v, R.id.chat_position_layout);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        PositionVo v = message instanceof PositionMessageVo ? ((PositionMessageVo) message).positionVo : null;
        // A message of another type, or a null positionVo, still reaches bind, but with all four
        // values null. The fourth slot is null in both branches.
        if (v != null) {
            views.bind(this, message, v.getTitle(), v.getUrl(), v.getAddress(), null);
        } else {
            views.bind(this, message, null, null, null, null);
        }
    }
}
