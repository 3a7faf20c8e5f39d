/*
 * Turns numeric result codes and Volley errors into user-facing strings from the app's resources,
 * and lets callers check a code for success. A code of 0 means success; any other code is reported
 * to a DataCallback on the UI thread.
 */
package com.belrebex.core.util;

import com.belrebex.component.ContextHolder;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.volley.NetworkError;
import com.belrebex.component.volley.VolleyError;
import com.belrebex.base.R;

public class ErrorMessages {

    public static String getMessage(int code) {
        return ContextHolder.getContext().getString(R.string.core_error_code, code);
    }

    /**
     * A NetworkError always gets the generic network text. Other errors keep their own message, or
     * fall back to the code-based text when that message is null or empty.
     */
    public static String getMessage(VolleyError error) {
        if (error instanceof NetworkError) {
            return ContextHolder.getContext().getString(R.string.core_error_network);
        }
        String message = error.getMessage();
        return message == null || message.isEmpty() ? getMessage(error.code) : message;
    }

    public static String getErrorMessage(VolleyError error) {
        return getMessage(error);
    }

    /**
     * Returns false straight away. The callback runs later on the UI thread, so the caller must
     * not wait for it before returning.
     */
    public static boolean isSuccess(int code, DataCallback<?> callback) {
        if (code == 0) {
            return true;
        }
        if (callback != null) {
            ThreadUtils.runOnUiThread(() -> callback.onException(code, getMessage(code)));
        }
        return false;
    }

    public static boolean check(int code, DataCallback<?> callback) {
        return isSuccess(code, callback);
    }
}
