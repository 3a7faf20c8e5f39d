package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.qoffice.biz.im.model.SmileMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

/**
 * Bubble for a sticker I sent.
 */
public class SentSmileHolder extends SendMessageHolder {
    private SimpleDraweeView imageView;
    private View maskView;

    public SentSmileHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.im_chat_sent_picture, null);
        initViews(v);
        imageView = (SimpleDraweeView) v.findViewById(R.id.picture_send_image);
        maskView = v.findViewById(R.id.im_bubble_mask);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        // The tag and both listeners are set on every bind, before the type check. A recycled view
        // therefore always carries the message it now shows.
        imageView.setTag(message);
        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(longClickListener);
        if (message instanceof SmileMessageVo) {
            loadSmileMessage((SmileMessageVo) message, imageView);
        } else {
            // Any message that is not a SmileMessageVo falls back to loading a sticker by its
            // content string.
            loadSmileByName(message.content, imageView);
        }
    }
}
