/*
 * Builds its layout in code: a hint line, a numeric input and an OK button. A press on OK passes
 * the trimmed code to the listener but does not close the dialog. The caller then reports the
 * outcome through showHint and clears the input with resetInput. The onDismiss callback runs on
 * every dismissal.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the number code of a meeting sign-in. The code goes to the listener on confirm; the
 * dialog stays open until the caller dismisses it, so a wrong code can be typed again.
 */
public class SignCodeDialog extends Dialog {

    public interface OnCodeListener {
        void onCode(String code);
    }

    private final TextView hintView;
    private final EditText codeView;

    public SignCodeDialog(Context context, OnCodeListener listener, Runnable onDismiss) {
        super(context);
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        codeView = new EditText(context);
        codeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeView.setGravity(Gravity.CENTER);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            // Surrounding blanks are dropped, and an empty or blank-only entry never reaches the
            // listener.
            String code = codeView.getText().toString().trim();
            if (!TextUtils.isEmpty(code)) {
                listener.onCode(code);
            }
        });
        layout.addView(hintView);
        layout.addView(codeView);
        layout.addView(confirm);
        setContentView(layout);
        // Also runs when the dialog is cancelled, because a cancel ends in a dismiss.
        setOnDismissListener(dialog -> onDismiss.run());
    }

    public void showHint(String hint, int color, boolean error) {
        hintView.setText(hint);
        hintView.setTextColor(color);
        if (error) {
            // After an error, focus goes back to the input so the code can be retyped.
            codeView.requestFocus();
        }
    }

    public void resetInput() {
        codeView.setText("");
    }
}
