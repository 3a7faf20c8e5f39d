/*
 * Confirm dialog with only the confirm button, whose body is a view supplied by the caller through
 * setContent.
 */
package com.belrebex.core.widget.dialog;

import android.content.Context;
import android.view.View;

public class NetworkDialog extends ConfirmDialog {

    public NetworkDialog(Context context, ConfirmListener listener) {
        super(context, listener);
        hideCancel();
    }

    public void setContent(View view) {
        setCustomView(view);
    }
}
