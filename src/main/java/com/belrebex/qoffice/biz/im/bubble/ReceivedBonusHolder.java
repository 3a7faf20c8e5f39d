/*
 * Received bonus bubble with a single text line. On bind the bubble is tagged with its
 * BonusMessageVo and uses the holder as its click listener.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.qoffice.biz.im.model.BonusMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

public class ReceivedBonusHolder extends BaseReceiveHolder {
    private View bonusView;
    private TextView textView;
    public ReceivedBonusHolder(Context context) {
        super(context);

    }

    @Override
    public View getContentView() {
        View contentView = View.inflate(context, R.layout.chat_receive_bonus, null);
        super.initViews(contentView);
        bonusView = contentView.findViewById(R.id.message_receive_bonus);
        textView = (TextView) contentView.findViewById(R.id.bonus_text);
        return contentView;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        // Messages of any other type leave the bonus views as they were last bound.
        if (message instanceof BonusMessageVo) {
            BonusMessageVo bonusMessageVo = (BonusMessageVo) message;
            bonusView.setTag(bonusMessageVo);
            bonusView.setOnClickListener(this);
            // content is shown first. When bonus is present, its title overwrites the same text
            // view, so the title wins.
            setTextOrHide(textView,bonusMessageVo.content);
            if (null != bonusMessageVo.bonus) {
                setTextOrHide(textView,bonusMessageVo.bonus.getTitle());
            }
        }
    }

}
