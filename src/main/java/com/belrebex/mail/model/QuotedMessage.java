package com.belrebex.mail.model;

/**
 * The original mail quoted under a reply, as HTML.
 */
public class QuotedMessage {
    public final String html;

    public QuotedMessage(String html) {
        this.html = html;
    }
}
