package com.belrebex.mail.helper;

import java.util.regex.Pattern;

public class MailHtmlHelper {
    private static final Pattern INLINE_IMAGE = Pattern.compile("<img[^>]+src\\s*=\\s*[\"'](cid:|file:)", Pattern.CASE_INSENSITIVE);

    /**
     * Whether the body shows images that come with the mail (cid: parts, or their saved copies).
     */
    public static boolean hasInlineImages(String html) {
        return INLINE_IMAGE.matcher(html).find();
    }
}
