/*
 * Turns an exception into text for the user. An AceException keeps its own message, or falls back
 * to the text for its code when the message is blank. A NetworkConnectionException maps to the
 * network-error string, and any other exception, including null, gets the unknown-error string.
 */
package com.belrebex.core.exception;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.base.R;
import com.belrebex.core.util.ErrorMessages;

public class ExceptionMessages {

    public static String getMessage(Context context, Exception e) {
        if (e instanceof AceException) {
            String message = e.getMessage();
            // Only an empty or null message triggers the lookup by code, so a server-supplied
            // message always wins.
            return TextUtils.isEmpty(message) ? ErrorMessages.getMessage(((AceException) e).getCode()) : message;
        }
        if (e instanceof NetworkConnectionException) {
            return context.getString(R.string.core_error_network);
        }
        return context.getString(R.string.core_error_unknown);
    }
}
