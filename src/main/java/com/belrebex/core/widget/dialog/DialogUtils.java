/*
 * Static shortcuts for a message tip and for confirm dialogs. Two of them delegate to the
 * same-named helper in the util package, which is why the full name is written out.
 */
package com.belrebex.core.widget.dialog;

import android.content.Context;

public class DialogUtils {

    public static void showTip(Context context, String message) {
        com.belrebex.core.util.DialogUtils.showMessage(context, message);
    }

    public static void showConfirm(Context context, String message, ConfirmDialog.ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context, listener);
        dialog.setMessage(message);
        dialog.show();
    }

    public static void showConfirmDialog(Context context, String message, Runnable onConfirm, Runnable onCancel) {
        ConfirmDialog dialog = com.belrebex.core.util.DialogUtils.showConfirmDialog(context, message, onConfirm);
        // onCancel must be non-null: the method reference evaluates it here and throws
        // NullPointerException at once otherwise.
        dialog.setCancelListener(onCancel::run);
    }
}
