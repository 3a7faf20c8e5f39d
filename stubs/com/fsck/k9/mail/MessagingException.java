package com.fsck.k9.mail;

/** Stand-in for K9 mail's com.fsck.k9.mail.MessagingException (not served). */
public class MessagingException extends Exception {
    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(String message, Throwable cause) {
        super(message, cause);
    }
}
