/*
 * Confirm dialog preset for a group notice: a fixed title, the notice text as the message, and
 * view-detail and close buttons. Two listener interfaces of the same shape map their callbacks
 * onto the confirm and cancel buttons.
 */
package com.belrebex.core.widget.dialog;

import android.content.Context;

import com.belrebex.base.R;

public class NoticeDialog extends ConfirmDialog {

    public interface NoticeListener {
        void onViewDetail();

        void onClose();
    }

    public interface NoticeDialogListener {
        void onConfirm();

        void onCancel();
    }

    public NoticeDialog(Context context) {
        super(context);
    }

    /**
     * Overwrites any title, message and button texts set earlier.
     */
    public void setNotice(String notice) {
        setTitleAndMessage(getContext().getString(R.string.core_group_notice), notice);
        setConfirmText(getContext().getString(R.string.core_view_detail));
        setCancelText(getContext().getString(R.string.core_close));
    }

    /**
     * listener must be non-null; the method references throw NullPointerException immediately
     * otherwise.
     */
    public void setListener(NoticeListener listener) {
        setConfirmListener(listener::onViewDetail);
        setCancelListener(listener::onClose);
    }

    public void setListener(NoticeDialogListener listener) {
        setConfirmListener(listener::onConfirm);
        setCancelListener(listener::onCancel);
    }
}
