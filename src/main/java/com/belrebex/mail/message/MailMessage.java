package com.belrebex.mail.message;

import com.belrebex.mail.Account;
import com.belrebex.mail.store.Folder;

import javax.mail.internet.MimeMessage;

/**
 * The stored mail as the detail screen reads it; the work is done by the model's MailMessage.
 */
public class MailMessage extends com.belrebex.mail.model.MailMessage {
    public MailMessage(Account account, Folder folder, String uid, MimeMessage mimeMessage, boolean seen, boolean flagged) {
        super(account, folder, uid, mimeMessage, seen, flagged);
    }
}
