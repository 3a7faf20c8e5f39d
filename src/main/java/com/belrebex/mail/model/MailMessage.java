package com.belrebex.mail.model;

import com.belrebex.mail.Account;
import com.belrebex.mail.store.Folder;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.MessagingException;

import javax.mail.internet.MimeMessage;

/**
 * A stored mail of one account and folder: the MIME message as the server sent it, and its flags.
 */
public class MailMessage extends com.fsck.k9.mail.Message {
    private final Account account;
    private final Folder folder;

    public MailMessage(Account account, Folder folder, String uid, MimeMessage mimeMessage, boolean seen, boolean flagged) {
        this.account = account;
        this.folder = folder;
        this.uid = uid;
        this.mimeMessage = mimeMessage;
        try {
            setFlag(Flag.SEEN, seen);
            setFlag(Flag.FLAGGED, flagged);
            setFlag(Flag.X_DOWNLOADED_FULL, true);
        } catch (MessagingException e) {
            throw new IllegalStateException(e);
        }
    }

    public Account getAccount() {
        return account;
    }

    public Folder getFolder() {
        return folder;
    }

    public Folder getLocalFolder() {
        return folder;
    }

    public MimeMessage getMimeMessage() {
        return mimeMessage;
    }

    /**
     * Names this mail among all accounts and folders.
     */
    public String getMessageKey() {
        return account.getEmail() + "/" + folder.getName() + "/" + uid;
    }

    public boolean hasAttachments() {
        try {
            return hasAttachments(mimeMessage);
        } catch (javax.mail.MessagingException | java.io.IOException e) {
            return false;
        }
    }

    /**
     * Whether a part holds a file attached to the mail; inline pictures of the body do not count.
     */
    public static boolean hasAttachments(javax.mail.Part part) throws javax.mail.MessagingException, java.io.IOException {
        if (part.isMimeType("multipart/*")) {
            javax.mail.Multipart multipart = (javax.mail.Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                if (hasAttachments(multipart.getBodyPart(i))) {
                    return true;
                }
            }
            return false;
        }
        return javax.mail.Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())
                || part.getFileName() != null && part.getHeader("Content-ID") == null;
    }
}
