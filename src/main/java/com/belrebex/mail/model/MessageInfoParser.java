package com.belrebex.mail.model;

import android.content.Context;

import com.belrebex.mail.message.MessageViewInfoExtractor;
import com.belrebex.mail.vo.MessageViewInfo;
import com.fsck.k9.mail.MessagingException;

/**
 * A stored mail's body and attachments; the work is the MessageViewInfoExtractor's.
 */
public class MessageInfoParser {
    public static MessageViewInfo parse(Context context, MailMessage message) throws MessagingException {
        return MessageViewInfoExtractor.extract(context, (com.belrebex.mail.message.MailMessage) message);
    }
}
