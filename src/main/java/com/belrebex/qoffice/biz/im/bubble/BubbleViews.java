/*
 * Holds and fills the views shared by the card bubbles; a holder builds it once in getContentView
 * and calls bind for every message.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

/**
 * The views of a card bubble (im_chat_*_qp): a root that carries the message for clicks, a title,
 * an optional picture, a description and a small footer line.
 */
class BubbleViews {
    View root;
    TextView titleView;
    SimpleDraweeView imageView;
    TextView descView;
    TextView footView;

    BubbleViews(View v, int rootId) {
        root = v.findViewById(R.id.chat_assistant_root);
        // The root is renamed to rootId, the id the holder's click handling then sees; a later
        // search for chat_assistant_root in this tree finds it only when rootId is that same id.
        root.setId(rootId);
        titleView = (TextView) v.findViewById(R.id.chat_qp_name);
        imageView = (SimpleDraweeView) v.findViewById(R.id.im_bubble_image);
        descView = (TextView) v.findViewById(R.id.chat_qp_desc);
        footView = (TextView) v.findViewById(R.id.chat_qp_title);
    }

    void bind(BaseMessageHolder holder, Object tag, String title, String image, String desc, String foot) {
        // The plain tag is the message, and keyed tags such as the one ImageTxtHolder sets are
        // left untouched.
        root.setTag(tag);
        root.setOnClickListener(holder);
        root.setOnLongClickListener(holder.longClickListener);
        BaseMessageHolder.setTextOrHide(titleView, title);
        BaseMessageHolder.setTextOrHide(descView, desc);
        BaseMessageHolder.setTextOrHide(footView, foot);
        // Visibility is set both ways because a recycled view keeps the previous message's state;
        // null counts as empty here.
        if (TextUtils.isEmpty(image)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            holder.loadImageUrl(image, imageView);
        }
    }
}
