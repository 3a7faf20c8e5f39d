package com.belrebex.qoffice.biz.persondetail.util;

/**
 * Turns a mail sender as shown ("\"Zhang Wei\" <zw@example.com>") into the plain name.
 */
public class PersonNameFormatter {

    public static String format(String text) {
        String name = text.trim();
        int bracket = name.indexOf('<');
        if (bracket > 0) {
            name = name.substring(0, bracket).trim();
        }
        if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
            name = name.substring(1, name.length() - 1);
        }
        return name;
    }
}
