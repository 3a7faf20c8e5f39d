/*
 * Two constants for a mail text's format: HTML or plain text.
 */
package com.belrebex.mail.model;

public enum MailTextFormat {
    HTML, TEXT
}
