/*
 * Dialog built from a layout that holds a title, message, optional custom view, and cancel and
 * confirm buttons. The title, message, custom-view, confirm-text and cancel-visibility setters all
 * call build. build hides any text part that is empty, an empty custom area, and the cancel button
 * when showCancel is false. Cancel dismisses and then notifies its listener. Confirm dismisses
 * first unless manual dismiss is on, and then notifies. Many methods are plain aliases that
 * forward to these core setters.
 */
package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrebex.base.R;

public class ConfirmDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Adds nothing, so either interface name can be used as a lambda target.
     */
    public interface OnConfirmListener extends ConfirmListener {
    }

    public interface DialogCancelListener {
        void onCancel();
    }

    public interface OnCancelListener extends DialogCancelListener {
    }

    private final TextView titleTv;
    private final TextView messageTv;
    private final FrameLayout customLayout;
    private final TextView cancelBtn;
    private final TextView confirmBtn;
    private ConfirmListener confirmListener;
    private DialogCancelListener cancelListener;
    /**
     * The cancel button is visible by default, and reset restores this.
     */
    private boolean showCancel = true;
    /**
     * When true, confirm leaves the dialog open and closing it is up to the caller.
     */
    private boolean manualDismiss;

    public ConfirmDialog(Context context) {
        this(context, null);
    }

    public ConfirmDialog(Context context, ConfirmListener listener) {
        super(context, R.style.core_dialog);
        this.confirmListener = listener;
        setContentView(R.layout.core_confirm_dialog);
        titleTv = (TextView) findViewById(R.id.core_dialog_title);
        messageTv = (TextView) findViewById(R.id.core_dialog_message);
        customLayout = (FrameLayout) findViewById(R.id.core_dialog_custom);
        cancelBtn = (TextView) findViewById(R.id.core_dialog_cancel);
        confirmBtn = (TextView) findViewById(R.id.core_dialog_confirm);
        // Cancel always dismisses before the listener runs.
        cancelBtn.setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });
        confirmBtn.setOnClickListener(v -> {
            if (!manualDismiss) {
                dismiss();
            }
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        // The first build hides the still-empty title, message and custom area.
        build();
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setCancelListener(DialogCancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Overrides Dialog.setTitle to write into the layout's own title view instead of the window
     * title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
        build();
    }

    public void setTitle(CharSequence title, CharSequence message) {
        setTitleAndMessage(title, message);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    public void setDialogTitle(CharSequence title) {
        setTitle(title);
    }

    public void setMessage(CharSequence message) {
        messageTv.setText(message);
        build();
    }

    public void setContent(CharSequence message) {
        setMessage(message);
    }

    public void setContent(CharSequence title, CharSequence message) {
        setTitleAndMessage(title, message);
    }

    public void setContentText(CharSequence message) {
        setMessage(message);
    }

    public void setTitleAndMessage(CharSequence title, CharSequence message) {
        // The title is set without its own build, because setMessage's build updates both.
        titleTv.setText(title);
        setMessage(message);
    }

    public void setTitleAndContent(CharSequence title, CharSequence message) {
        setTitleAndMessage(title, message);
    }

    public void setTexts(CharSequence title, CharSequence message) {
        setTitleAndMessage(title, message);
    }

    public void setCustomView(View view) {
        customLayout.removeAllViews();
        // A view that still has a parent cannot be added again, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        customLayout.addView(view);
        build();
    }

    public void setView(View view) {
        setCustomView(view);
    }

    public void setMessageView(View view) {
        setCustomView(view);
    }

    public void setConfirmText(CharSequence text) {
        confirmBtn.setText(text);
        build();
    }

    public void setPositiveText(CharSequence text) {
        setConfirmText(text);
    }

    public void setPositiveButton(CharSequence text) {
        setConfirmText(text);
    }

    /**
     * Does not call build. Cancel visibility depends only on showCancel, so an empty label still
     * shows the button.
     */
    public void setCancelText(CharSequence text) {
        cancelBtn.setText(text);
    }

    public void setNegativeText(CharSequence text) {
        setCancelText(text);
    }

    public void setNegativeButton(CharSequence text) {
        setCancelText(text);
    }

    /**
     * Width is in pixels or a LayoutParams constant such as MATCH_PARENT.
     */
    public void setCancelWidth(int width) {
        ViewGroup.LayoutParams lp = cancelBtn.getLayoutParams();
        lp.width = width;
        cancelBtn.setLayoutParams(lp);
    }

    public void setShowCancel(boolean show) {
        this.showCancel = show;
        build();
    }

    public void setCancelVisible(boolean visible) {
        setShowCancel(visible);
    }

    public void hideCancel() {
        setShowCancel(false);
    }

    /**
     * Affects only the confirm button; cancel still dismisses.
     */
    public void setManualDismiss(boolean manualDismiss) {
        this.manualDismiss = manualDismiss;
    }

    /**
     * Asks for the soft keyboard to be shown or hidden when the window takes focus.
     */
    public void setEditMode(boolean editMode) {
        getWindow().setSoftInputMode(editMode ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Clears the texts and custom view, restores the default button labels and shows cancel. The
     * listeners and manualDismiss keep their current values.
     */
    public void reset() {
        titleTv.setText("");
        messageTv.setText("");
        customLayout.removeAllViews();
        cancelBtn.setText(R.string.core_cancel);
        confirmBtn.setText(R.string.core_confirm);
        showCancel = true;
        build();
    }

    public void setup() {
        reset();
    }

    public void build() {
        titleTv.setVisibility(TextUtils.isEmpty(titleTv.getText()) ? View.GONE : View.VISIBLE);
        messageTv.setVisibility(TextUtils.isEmpty(messageTv.getText()) ? View.GONE : View.VISIBLE);
        customLayout.setVisibility(customLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        cancelBtn.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // An empty confirm label hides the confirm button, unlike cancel.
        confirmBtn.setVisibility(TextUtils.isEmpty(confirmBtn.getText()) ? View.GONE : View.VISIBLE);
    }
}
