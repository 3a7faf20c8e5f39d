/*
 * Sent vote bubble. On bind it tags the vote view with its VoteMessageVo, wires click to the
 * holder and long click to the base listener, and picks the needback or normal bar shape. It then
 * fills the title from content and, when imVoteVo exists, the sender and the deadline.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.VoteMessageVo;
import com.belrebex.uban.R;

public class SentVoteHolder extends SendMessageHolder {
    private View voteView;
    private TextView titleView;
    private TextView fromView;
    private TextView dateView;
    public SentVoteHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View contentView = View.inflate(context, R.layout.chat_send_vote, null);
        super.initViews(contentView);
        voteView = contentView.findViewById(R.id.message_send_vote);
        titleView= (TextView) contentView.findViewById(R.id.vote_title);
        fromView= (TextView) contentView.findViewById(R.id.vote_from);
        dateView= (TextView) contentView.findViewById(R.id.vote_date);
        return contentView;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        // Only VoteMessageVo messages are bound. Other types leave the vote views untouched.
        if (message instanceof VoteMessageVo) {
            VoteMessageVo voteMessageVo = (VoteMessageVo) message;
            voteView.setTag(voteMessageVo);
            voteView.setOnClickListener(this);
            voteView.setOnLongClickListener(longClickListener);
            // The needback shape replaces the normal bar shape when isNeedBack is set.
            if (message.isNeedBack) {
                voteView.setBackgroundResource(R.drawable.chat_bar_needback_shape);
            } else {
                voteView.setBackgroundResource(R.drawable.chat_bar_shape);
            }
            setTextOrHide(titleView,voteMessageVo.content);
            // Sender and deadline are set only when imVoteVo is present. Otherwise this branch
            // does not touch those two views.
            if (null != voteMessageVo.imVoteVo) {
                setTextOrHide(fromView,voteMessageVo.imVoteVo.getSendName());
                // The deadline text is the vote_deadline string formatted with getTime() as its
                // argument.
                String text = context.getString(com.belrebex.base.R.string.vote_deadline, voteMessageVo.imVoteVo.getTime());
                setTextOrHide(dateView,text);
            }
        }

    }

}
