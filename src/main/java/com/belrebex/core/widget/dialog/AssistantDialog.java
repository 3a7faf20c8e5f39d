/*
 * Non-cancelable ConfirmDialog with fixed message and button texts. Confirm maps to onStay and
 * cancel to onBack. The cancel label is formatted with from, using an empty string when from is
 * null.
 */
package com.belrebex.core.widget.dialog;

import android.content.Context;

import com.belrebex.base.R;

public class AssistantDialog extends ConfirmDialog {

    public interface AssistantDialogListener {
        void onStay();

        void onBack();
    }

    public AssistantDialog(Context context, AssistantDialogListener listener, String from) {
        super(context, listener::onStay);
        setCancelListener(listener::onBack);
        setMessage(context.getString(R.string.core_assistant_sent));
        setConfirmText(context.getString(R.string.core_assistant_stay));
        setCancelText(context.getString(R.string.core_assistant_back, from == null ? "" : from));
        // The back key and outside touches do not close it, so the user must pick one of the two
        // buttons.
        setCancelable(false);
    }
}
