/*
 * Converts mail bodies both ways with Android's Html helpers, passing null through unchanged.
 */
package com.belrebex.mail.helper;

import android.text.Html;

/**
 * Between plain text and HTML mail bodies.
 */
public class HtmlConverter {
    public static String textToHtml(String text) {
        if (text == null) {
            return null;
        }
        // CRLF is reduced to LF first because escapeHtml writes each control character as a
        // numeric entity. For example "a\r\nb" becomes "a&#10;b" and then "a<br>b".
        return "<html><body>" + Html.escapeHtml(text.replace("\r\n", "\n")).replace("&#10;", "<br>") + "</body></html>";
    }

    public static String htmlToText(String html) {
        if (html == null) {
            return null;
        }
        return Html.fromHtml(html).toString();
    }
}
