/*
 * Checks an address with EmailValidator's rule.
 */
package com.belrebex.mail.util;

public class MailAddressUtils {
    public static boolean isValidAddress(String address) {
        return EmailValidator.isValidEmail(address);
    }
}
