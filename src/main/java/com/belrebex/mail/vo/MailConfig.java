package com.belrebex.mail.vo;

import java.io.Serializable;

/**
 * A provider's servers as store and transport URIs, e.g. "imap+ssl+://imap.qq.com:993" and
 * "smtp+ssl+://smtp.qq.com:465".
 */
public class MailConfig implements Serializable {
    private String incoming;
    private String outgoing;

    public MailConfig(String incoming, String outgoing) {
        this.incoming = incoming;
        this.outgoing = outgoing;
    }

    public String getIncoming() {
        return incoming;
    }

    public String getOutgoing() {
        return outgoing;
    }
}
