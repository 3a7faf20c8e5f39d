package com.belrebex.mail.util;

/**
 * The mail icons, as the settings adapter reaches them; the work is in the helper's MailIconHelper.
 */
public class MailIconHelper extends com.belrebex.mail.helper.MailIconHelper {
}
