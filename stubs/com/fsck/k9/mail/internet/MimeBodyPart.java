package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Part;

/** Stand-in for K9 mail's MimeBodyPart (not served): a part inside a message, as JavaMail parsed it. */
public class MimeBodyPart implements Part {
    private final javax.mail.Part part;

    MimeBodyPart(javax.mail.Part part) {
        this.part = part;
    }

    @Override
    public javax.mail.Part getBody() {
        return part;
    }

    @Override
    public String getContentId() {
        String[] ids;
        try {
            ids = part.getHeader("Content-ID");
        } catch (javax.mail.MessagingException e) {
            throw new IllegalStateException(e);
        }
        return ids == null ? null : ids[0];
    }
}
