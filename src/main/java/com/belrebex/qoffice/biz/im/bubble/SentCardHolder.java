/*
 * Sent card bubble. On bind it tags the card with its CardMessageVo, wires click to the holder and
 * long click to the base listener, and sets the background through setMineBubbleBackground using
 * isNeedBack. It then fills the name from content and the company line from cardVo.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.qoffice.biz.im.model.CardMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

public class SentCardHolder extends SendMessageHolder {
    private View cardView;
    private TextView nameView;
    private TextView companyView;
    public SentCardHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View contentView = View.inflate(context, R.layout.chat_send_card, null);
        super.initViews(contentView);
        cardView = contentView.findViewById(R.id.message_send_card);
        nameView = (TextView) contentView.findViewById(R.id.card_item_name);
        companyView = (TextView) contentView.findViewById(R.id.card_item_company);
        return contentView;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        // Only CardMessageVo messages are bound. Other types leave the card views untouched.
        if (message instanceof CardMessageVo) {
            CardMessageVo cardMessage = (CardMessageVo) message;
            cardView.setTag(cardMessage);
            cardView.setOnClickListener(this);
            cardView.setOnLongClickListener(longClickListener);
            // The background choice is delegated to the base holder and follows the isNeedBack
            // flag.
            setMineBubbleBackground(cardView, message.isNeedBack);
            setTextOrHide(nameView, cardMessage.content);
            // The company line shows the organisation when cardVo exists. Otherwise it is cleared.
            if (null != cardMessage.cardVo) {
                setTextOrHide(companyView, cardMessage.cardVo.getOrgName());
            } else {
                setTextOrHide(companyView, null);
            }
        }
    }


}
