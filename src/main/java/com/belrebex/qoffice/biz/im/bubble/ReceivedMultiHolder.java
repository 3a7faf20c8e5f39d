/*
 * Shows a merged chat record. A MultiMessageHelper owned by this holder finds its views when the
 * content view is built and fills them in bindContent.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.MultiMessageVo;
import com.belrebex.uban.R;

/**
 * Bubble for a received merged chat record; a tap opens it.
 */
public class ReceivedMultiHolder extends BaseReceiveHolder {
    private View multiView;
    private MultiMessageHelper helper = new MultiMessageHelper();

    public ReceivedMultiHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.im_chat_received_multi, null);
        initViews(v);
        multiView = v.findViewById(R.id.chat_multi_layout);
        // This must run before any bindData, which fills the views found here.
        helper.bindViews(v);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        if (message instanceof MultiMessageVo) {
            // The tag and listeners are set only for a MultiMessageVo; a tap goes to this holder's
            // onClick and a long press to the base listener.
            multiView.setTag(message);
            multiView.setOnClickListener(this);
            multiView.setOnLongClickListener(longClickListener);
            helper.bindData((MultiMessageVo) message);
        }
    }
}
