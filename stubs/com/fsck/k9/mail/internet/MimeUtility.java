package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;

import java.io.IOException;

import javax.mail.Multipart;

/** Stand-in for K9 mail's MimeUtility (not served); JavaMail walks the MIME tree. */
public class MimeUtility {
    public static Part findFirstPartByMimeType(Part part, String mimeType) throws MessagingException {
        javax.mail.Part body = part.getBody();
        if (body == null) {
            return null;
        }
        try {
            javax.mail.Part found = find(body, mimeType);
            // Every call wraps a nested match in a new MimeBodyPart, so two calls never return the
            // same object for a nested part, whereas K9 returns the part object already in the
            // message tree; a top-level match returns the given part itself.
            return found == null ? null : found == body ? part : new MimeBodyPart(found);
        } catch (javax.mail.MessagingException | IOException e) {
            throw new MessagingException("Cannot read the MIME structure", e);
        }
    }

    private static javax.mail.Part find(javax.mail.Part part, String mimeType) throws javax.mail.MessagingException, IOException {
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                javax.mail.Part found = find(multipart.getBodyPart(i), mimeType);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
        return part.isMimeType(mimeType) ? part : null;
    }
}
