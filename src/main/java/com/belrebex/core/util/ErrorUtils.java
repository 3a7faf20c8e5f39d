/*
 * Maps a Throwable to an error code and a display message and passes them synchronously to an
 * ErrorHandler. All the other public methods pass straight through to handleError.
 */
package com.belrebex.core.util;

import com.belrebex.component.ContextHolder;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.exception.NetworkConnectionException;
import com.belrebex.base.R;

public class ErrorUtils {

    public interface ErrorHandler {
        void onError(int code, String message);
    }

    /**
     * The handler must be non-null. An AceException keeps its own code, and its message if that is
     * non-empty; otherwise the message comes from ErrorMessages for that code.
     * NetworkConnectionException and any other Throwable both report code -1, with the network
     * text or the unknown-error text.
     */
    public static void handleError(Throwable e, ErrorHandler handler) {
        if (e instanceof AceException) {
            int code = ((AceException) e).getCode();
            String message = e.getMessage();
            handler.onError(code, message == null || message.isEmpty() ? ErrorMessages.getMessage(code) : message);
        } else if (e instanceof NetworkConnectionException) {
            handler.onError(-1, ContextHolder.getContext().getString(R.string.core_error_network));
        } else {
            handler.onError(-1, ContextHolder.getContext().getString(R.string.core_error_unknown));
        }
    }

    public static void handle(Throwable e, ErrorHandler handler) {
        handleError(e, handler);
    }

    public static void handleBookError(Throwable e, ErrorHandler handler) {
        handleError(e, handler);
    }

    public static void handleCode(Throwable e, ErrorHandler handler) {
        handleError(e, handler);
    }

    public static void handleErrorMessage(Throwable e, ErrorHandler handler) {
        handleError(e, handler);
    }

    public static void handleErrorWithCode(Throwable e, ErrorHandler handler) {
        handleError(e, handler);
    }

    public static void showError(Throwable e, ErrorHandler handler) {
        handleError(e, handler);
    }
}
