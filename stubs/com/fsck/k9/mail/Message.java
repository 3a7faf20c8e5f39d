package com.fsck.k9.mail;

import java.util.Date;
import java.util.EnumSet;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Stand-in for K9 mail's com.fsck.k9.mail.Message (not served). A subclass sets the uid and the
 * message as JavaMail parsed it; headers are read from that, and flags are kept here.
 */
public abstract class Message implements Part {
    public enum RecipientType {
        TO, CC, BCC
    }

    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);
    protected String uid;
    protected MimeMessage mimeMessage;

    public boolean isSet(Flag flag) {
        return flags.contains(flag);
    }

    public void setFlag(Flag flag, boolean set) throws MessagingException {
        if (set) {
            flags.add(flag);
        } else {
            flags.remove(flag);
        }
    }

    public String getUid() {
        return uid;
    }

    public Address[] getFrom() {
        try {
            return toAddresses(mimeMessage.getFrom());
        } catch (javax.mail.MessagingException e) {
            throw new IllegalStateException(e);
        }
    }

    public Address[] getRecipients(RecipientType type) {
        javax.mail.Message.RecipientType mimeType = type == RecipientType.TO ? javax.mail.Message.RecipientType.TO
                : type == RecipientType.CC ? javax.mail.Message.RecipientType.CC : javax.mail.Message.RecipientType.BCC;
        try {
            return toAddresses(mimeMessage.getRecipients(mimeType));
        } catch (javax.mail.MessagingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSubject() {
        try {
            return mimeMessage.getSubject();
        } catch (javax.mail.MessagingException e) {
            throw new IllegalStateException(e);
        }
    }

    public Date getSentDate() {
        try {
            return mimeMessage.getSentDate();
        } catch (javax.mail.MessagingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * In this stub getBody returns the JavaMail message itself as a javax.mail.Part, so MIME
     * content is read through JavaMail, whereas K9's Part returns K9's own Body type.
     */
    @Override
    public javax.mail.Part getBody() {
        return mimeMessage;
    }

    @Override
    public String getContentId() {
        try {
            return mimeMessage.getContentID();
        } catch (javax.mail.MessagingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Address[] toAddresses(javax.mail.Address[] mimeAddresses) {
        if (mimeAddresses == null) {
            return new Address[0];
        }
        Address[] addresses = new Address[mimeAddresses.length];
        for (int i = 0; i < mimeAddresses.length; i++) {
            InternetAddress address = (InternetAddress) mimeAddresses[i];
            addresses[i] = new Address(address.getAddress(), address.getPersonal());
        }
        return addresses;
    }
}
