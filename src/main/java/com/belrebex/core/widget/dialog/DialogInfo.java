/*
 * Immutable, serializable texts for a confirm dialog, carried as an intent extra to
 * DialogActivity. That activity hides the cancel button when cancelText is null or empty.
 */
package com.belrebex.core.widget.dialog;

import java.io.Serializable;

public class DialogInfo implements Serializable {

    public final String title;
    public final String message;
    public final String confirmText;
    public final String cancelText;

    public DialogInfo(String title, String message, String confirmText, String cancelText) {
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }
}
