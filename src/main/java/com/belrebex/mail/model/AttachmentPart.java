/*
 * Adapts a JavaMail part to the k9 Part interface, answering the name and Content-ID from the
 * part's headers and returning null where they are missing or unreadable.
 */
package com.belrebex.mail.model;

import com.fsck.k9.mail.Part;

/**
 * An attachment of a stored mail: the JavaMail part that holds it.
 */
public class AttachmentPart implements Part {
    /**
     * Protected so a subclass can return it as its own message type.
     */
    protected final MailMessage message;
    private final javax.mail.Part part;

    public AttachmentPart(MailMessage message, javax.mail.Part part) {
        this.message = message;
        this.part = part;
    }

    public MailMessage getMessage() {
        return message;
    }

    public String getFileName() {
        try {
            String fileName = part.getFileName();
            // Decodes RFC 2047 encoded words into plain text.
            return fileName == null ? null : javax.mail.internet.MimeUtility.decodeText(fileName);
        } catch (javax.mail.MessagingException | java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    public javax.mail.Part getBody() {
        return part;
    }

    @Override
    public String getContentId() {
        try {
            String[] ids = part.getHeader("Content-ID");
            // Only the first Content-ID header is used, brackets included.
            return ids == null ? null : ids[0];
        } catch (javax.mail.MessagingException e) {
            return null;
        }
    }
}
