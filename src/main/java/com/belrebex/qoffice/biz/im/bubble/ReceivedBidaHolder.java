/*
 * Received bida bubble. It inflates the received layout, lets the base receive holder set up its
 * common views, and hands the body to a BidaItemHelper. Binding runs the base class first and then
 * the helper.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;

import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

public class ReceivedBidaHolder extends BaseReceiveHolder {
    /**
     * One helper per holder, holding the views of this holder's own inflated layout.
     */
    BidaItemHelper bidaHelper = new BidaItemHelper();

    public ReceivedBidaHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View contentView = View.inflate(context, R.layout.chat_received_bida, null);
        super.initViews(contentView);
        // The helper's views come from the same layout that initViews used, so getContentView must
        // run before bindContent.
        bidaHelper.bindViews(contentView);
        return contentView;

    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        // false hides the read-status label and divider.
        bidaHelper.bind(message, position, chatType, this, longClickListener, false);
    }
}
