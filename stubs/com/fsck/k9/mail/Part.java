package com.fsck.k9.mail;

/**
 * Stand-in for K9 mail's com.fsck.k9.mail.Part (not served). The MIME work is JavaMail's: a
 * part's body is the JavaMail part that carries its content, or null while it is not loaded.
 */
public interface Part {
    javax.mail.Part getBody();

    String getContentId();
}
