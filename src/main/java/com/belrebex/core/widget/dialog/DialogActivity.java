/*
 * Hosts a ConfirmDialog in its own activity so that a dialog can be raised from any Context. The
 * caller packs a DialogInfo into the intent, onCreate rebuilds the dialog from it, and the
 * activity finishes once the dialog is dismissed.
 */
package com.belrebex.core.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class DialogActivity extends Activity {

    private static final String EXTRA_INFO = "dialog_info";

    public static void startActivity(Context context, DialogInfo info) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra(EXTRA_INFO, info);
        // Starting an activity from a non-activity context, such as a service or the application,
        // requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogInfo info = (DialogInfo) getIntent().getSerializableExtra(EXTRA_INFO);
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleAndMessage(info.title, info.message);
        dialog.setConfirmText(info.confirmText);
        // Null or empty cancel text gives a dialog with only the confirm button.
        if (TextUtils.isEmpty(info.cancelText)) {
            dialog.hideCancel();
        } else {
            dialog.setCancelText(info.cancelText);
        }
        // Without this, the empty host activity would stay on screen after the dialog closes.
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }
}
