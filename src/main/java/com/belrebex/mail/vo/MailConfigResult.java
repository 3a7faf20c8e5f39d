package com.belrebex.mail.vo;

/**
 * The server's answer to a config lookup for an address's domain.
 */
public class MailConfigResult {
    private final MailConfig mailConfig;

    public MailConfigResult(MailConfig mailConfig) {
        this.mailConfig = mailConfig;
    }

    public MailConfig getMailConfig() {
        return mailConfig;
    }
}
