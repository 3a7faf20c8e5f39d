package com.belrebex.mail.message;

import com.belrebex.mail.model.AttachmentPart;

/**
 * An attachment of a stored mail, as the detail screen reads it.
 */
public class LocalAttachmentPart extends AttachmentPart {
    public LocalAttachmentPart(MailMessage message, javax.mail.Part part) {
        super(message, part);
    }

    @Override
    public MailMessage getMessage() {
        return (MailMessage) message;
    }
}
