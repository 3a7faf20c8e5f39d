package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Part;

import java.io.IOException;

/** Stand-in for K9 mail's MessageExtractor (not served): JavaMail decodes the text of a text part. */
public class MessageExtractor {
    public static String getTextFromPart(Part part) {
        try {
            Object content = part.getBody().getContent();
            return content instanceof String ? (String) content : null;
        } catch (javax.mail.MessagingException | IOException e) {
            return null;
        }
    }
}
