package com.belrebex.qoffice.biz.task.util;

import android.text.Html;
import android.text.TextUtils;

/**
 * Shows text that may carry HTML entities or tags (as names and task text come from the server)
 * as plain styled text.
 */
public class HtmlFormatUtils {

    public static CharSequence format(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return Html.fromHtml(text);
    }
}
