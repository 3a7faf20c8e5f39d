/*
 * Sent bida bubble. It inflates the send layout, lets SendMessageHolder set up its common views,
 * and binds the body through a BidaItemHelper. It passes the holder itself as the click target and
 * the base long-click listener.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

public class SentBidaHolder extends SendMessageHolder {
    /**
     * One helper per holder, holding the views of this holder's own inflated layout.
     */
    BidaItemHelper bidaHelper = new BidaItemHelper();

    public SentBidaHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View contentView = View.inflate(context, R.layout.chat_send_bida, null);
        super.initViews(contentView);
        bidaHelper.bindViews(contentView);
        return contentView;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        // chatType 1 selects single-reader wording. true turns on the read label.
        bidaHelper.bind(message, position, chatType, this, longClickListener, true);
    }

}
