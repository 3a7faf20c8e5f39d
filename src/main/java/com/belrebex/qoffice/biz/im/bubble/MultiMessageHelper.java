/*
 * Fills a merged-message bubble. The title comes from the message content, and the preview holds
 * up to four lines of the form "name: summary", each summary coming from
 * AppUtils.getConversationSummary for the item's type and content. A null or empty list leaves the
 * preview empty.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.view.View;
import android.widget.TextView;

import com.belrebex.core.util.AppUtils;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.MultiMessageVo;
import com.belrebex.uban.R;

public class MultiMessageHelper {
    private TextView titleView;
    private TextView contentView;

    public void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.chat_multi_title);
        contentView = (TextView) view.findViewById(R.id.chat_multi_content);
    }

    public void bindData(MultiMessageVo message) {
        titleView.setText(message.content);
        String res = "";

        if (null != message.list && message.list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            int i = 0;
            for (MessageVo messageVo : message.list) {
                builder.append(messageVo.name);
                builder.append(": ");
                builder.append(AppUtils.getConversationSummary(messageVo.type, messageVo.content));
                builder.append("\r\n");
                i++;
                // Stops after the fourth item, so a list of six items gives four lines.
                if (i >= 4) {
                    break;
                }
            }
            // Cuts at the last CRLF so the preview ends without a trailing line break.
            int index = builder.lastIndexOf("\r\n");
            if (index > 0) {
                res = builder.substring(0, index);
            } else {
                res = builder.toString();
            }
        }
        contentView.setText(res);
    }
}
