/*
 * Builds and shows ConfirmDialog variants: confirm dialogs with a cancel button, one-button tip
 * and guide dialogs, and a text input dialog that validates before calling back. Most overloads
 * funnel into showConfirmDialog, showTipDialog, showInputDialog or showGuideDialog, and the rest
 * are aliases. Every dialog is already shown when its method returns, and methods returning the
 * ConfirmDialog let the caller dismiss it later.
 */
package com.belrebex.core.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Predicate;
import com.belrebex.base.R;
import com.belrebex.core.widget.dialog.ConfirmDialog;

public class DialogUtils {

    public static ConfirmDialog showConfirmDialog(Context context, CharSequence message, Runnable onConfirm) {
        // Passes an empty title, so the dialog shows the message alone.
        return showConfirmDialog(context, "", message, onConfirm);
    }

    public static ConfirmDialog showConfirmDialog(Context context, CharSequence title, CharSequence message, Runnable onConfirm) {
        // onConfirm must not be null, because the method reference onConfirm::run throws
        // NullPointerException on a null receiver.
        ConfirmDialog dialog = new ConfirmDialog(context, onConfirm::run);
        dialog.setTitleAndMessage(title, message);
        dialog.show();
        return dialog;
    }

    public static ConfirmDialog showConfirm(Context context, CharSequence message, Runnable onConfirm) {
        return showConfirmDialog(context, message, onConfirm);
    }

    public static ConfirmDialog showTipDialog(Context context, CharSequence message, Runnable onConfirm) {
        // Unlike showConfirmDialog, a null onConfirm is allowed here and is passed on as a null
        // listener.
        ConfirmDialog dialog = new ConfirmDialog(context, onConfirm == null ? null : onConfirm::run);
        dialog.setMessage(message);
        dialog.setConfirmText(context.getString(R.string.core_i_know));
        // Makes a one-button dialog by hiding the cancel button.
        dialog.hideCancel();
        dialog.show();
        return dialog;
    }

    public static ConfirmDialog showMessage(Context context, CharSequence message) {
        // Shows a tip with no confirm action.
        return showTipDialog(context, message, null);
    }

    public static void showInputDialog(Context context, String title, String content, String hint, String emptyTip,
                                       int maxLength, Consumer<String> onInput) {
        // With no rule, any input that passes the empty check reaches onInput.
        showInputDialog(context, title, content, hint, emptyTip, maxLength, null, onInput);
    }

    public static void showInputDialog(Context context, String title, String content, String hint, String emptyTip,
                                       int maxLength, Predicate<String> rule, Consumer<String> onInput) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        EditText editText = new EditText(context);
        editText.setHint(hint);
        // Caps the text at maxLength characters, which also limits pasted text.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        if (content != null) {
            editText.setText(content);
            // Places the cursor after the prefilled text.
            editText.setSelection(editText.length());
        }
        // Works with the explicit dismiss below, so the dialog stays open while the input is empty
        // or rejected.
        dialog.setManualDismiss(true);
        dialog.setConfirmListener(() -> {
            // Trimmed before every check: "  ab " becomes "ab", and input made only of spaces
            // counts as empty.
            String input = editText.getText().toString().trim();
            // When emptyTip is null, empty input is not blocked and goes on to rule and onInput as
            // an empty string.
            if (TextUtils.isEmpty(input) && emptyTip != null) {
                Toast.makeText(context, emptyTip, Toast.LENGTH_SHORT).show();
                return;
            }
            // A failing rule keeps the dialog open without any message, so the rule must give its
            // own feedback.
            if (rule != null && !rule.test(input)) {
                return;
            }
            // The dialog closes before onInput runs, so the callback starts with the dialog
            // already gone.
            dialog.dismiss();
            onInput.accept(input);
        });
        dialog.setTitle(title);
        dialog.setCustomView(editText);
        dialog.setEditMode(true);
        dialog.show();
    }

    public static void showEditDialog(Context context, String title, String content, String hint, String emptyTip,
                                      int maxLength, Predicate<String> rule, Consumer<String> onInput) {
        // Alias of the full showInputDialog.
        showInputDialog(context, title, content, hint, emptyTip, maxLength, rule, onInput);
    }

    public static ConfirmDialog showGuideDialog(Context context, int imageRes, int titleRes, String[] lines) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        // Fills the guide layout with the image from imageRes and the lines joined by newlines;
        // {"a", "b"} shows as two lines.
        View view = View.inflate(context, R.layout.core_guide_dialog, null);
        ((ImageView) view.findViewById(R.id.core_guide_image)).setImageResource(imageRes);
        ((TextView) view.findViewById(R.id.core_guide_text)).setText(TextUtils.join("\n", lines));
        dialog.setTitle(context.getString(titleRes));
        dialog.setCustomView(view);
        dialog.setConfirmText(context.getString(R.string.core_i_know));
        dialog.hideCancel();
        dialog.show();
        return dialog;
    }

    public static ConfirmDialog showIntroDialog(Context context, int imageRes, int titleRes, String[] lines) {
        // Alias of showGuideDialog.
        return showGuideDialog(context, imageRes, titleRes, lines);
    }
}
