/*
 * Fallback bubble for received messages that no other holder renders. It binds a fixed
 * unsupported-message notice through a QpHelper, and a tap opens the app download URL with an
 * ACTION_VIEW intent.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.AppUrls;
import com.belrebex.uban.R;

public class ReceiveUnknownHolder extends BaseReceiveHolder {

    private View contentContainer;
    /**
     * The helper is created with the holder, and its views are bound once in getContentView before
     * bind is called on it.
     */
    private QpHelper unsupportedTip = new QpHelper();

    public ReceiveUnknownHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.chat_receive_unknow, null);
        super.initViews(v);
        contentContainer = v.findViewById(R.id.message_receive_unknow);
        unsupportedTip.bindViews(v);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        super.bindContent(position, message);
        // The background and notice text are the same for every message. The message content
        // itself is never read here.
        contentContainer.setBackgroundResource(com.belrebex.base.R.drawable.xx_qp_wz);
        unsupportedTip.bind(context.getString(com.belrebex.base.R.string.msg_not_support),
                context.getString(com.belrebex.base.R.string.install_new),
                context.getString(com.belrebex.base.R.string.click_up), false);
        // A new listener is attached on each bind, replacing the previous one.
        contentContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any failure to start the viewer is swallowed, for example
                // ActivityNotFoundException when no app handles the URL. A tap then does nothing
                // instead of crashing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AppUrls.downloadUrl));
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }
}
