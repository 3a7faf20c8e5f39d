/*
 * Checks a trimmed address against a pattern; null fails.
 */
package com.belrebex.mail.util;

import java.util.regex.Pattern;

public class EmailValidator {
    /**
     * Needs a dotted domain ending in two or more letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
