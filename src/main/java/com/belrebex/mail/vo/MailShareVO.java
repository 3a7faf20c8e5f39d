package com.belrebex.mail.vo;

import android.text.Html;

import com.belrebex.protocol.Emailshare.EmailShareReq;

/**
 * A mail shared into a chat: the share request, a plain-text preview of its body, the mail's key
 * and when it was sent.
 */
public class MailShareVO {
    public final EmailShareReq emailShareReq;
    public final String messageKey;
    public final String preview;
    public final long sendTime;

    public MailShareVO(EmailShareReq emailShareReq, String messageKey, long sendTime) {
        this.emailShareReq = emailShareReq;
        this.messageKey = messageKey;
        this.sendTime = sendTime;
        String body = emailShareReq.getBody() == null ? "" : Html.fromHtml(emailShareReq.getBody()).toString().trim();
        this.preview = body.length() > 100 ? body.substring(0, 100) : body;
    }
}
