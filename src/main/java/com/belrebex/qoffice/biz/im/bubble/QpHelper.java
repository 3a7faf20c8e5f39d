/*
 * Binds a qp item's name, description and title texts, then picks the name color: the brand color
 * when isFree is true and the main text color otherwise. bindViews looks up the three TextViews
 * and must run first, because bind writes to them directly.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.view.View;
import android.widget.TextView;

import com.belrebex.component.AppContext;
import com.belrebex.uban.R;

public class QpHelper {
    private TextView nameView;
    private TextView descView;
    private TextView titleView;

    public void bindViews(View contentView) {
        nameView = (TextView) contentView.findViewById(R.id.chat_qp_name);
        descView = (TextView) contentView.findViewById(R.id.chat_qp_desc);
        titleView = (TextView) contentView.findViewById(R.id.chat_qp_title);
    }

    public void bind(String content, String desc, String title, boolean isFree) {
        nameView.setText(content);
        descView.setText(desc);
        titleView.setText(title);
        if (isFree) {
            nameView.setTextColor(AppContext.getApplication().getResources().getColor(R.color.c_brand));
        } else {
            nameView.setTextColor(AppContext.getApplication().getResources().getColor(R.color.s_text_main_color));
        }
    }

}
