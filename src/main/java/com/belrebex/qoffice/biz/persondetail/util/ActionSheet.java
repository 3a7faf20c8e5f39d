/*
 * Shows lists of choices in an AlertDialog with a cancel button, and builds the copy menu and the
 * phone menu on that dialog. Each menu adds its labels and matching actions in the same order, so
 * the index the dialog reports picks the right action. The shared INSTANCE holds no state.
 */
package com.belrebex.qoffice.biz.persondetail.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.qoffice.biz.persondetail.helper.PersonDetailRouter;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices shown from the bottom: free items, "copy" for a text, or the call / SMS /
 * copy menu of a phone number.
 */
public class ActionSheet {
    private static final ActionSheet INSTANCE = new ActionSheet();

    public interface OnItemClickListener {
        void onItemClick(int which);
    }

    /**
     * Protected so that the same-named subclasses in other packages can extend this sheet.
     */
    protected ActionSheet() {
    }

    public static ActionSheet getInstance() {
        return INSTANCE;
    }

    /**
     * The listener gets the index of the tapped entry in items. Cancel closes the dialog without
     * calling it.
     */
    public void show(Context context, OnItemClickListener listener, List<String> items) {
        new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), (dialog, which) -> listener.onItemClick(which))
                .setNegativeButton(com.belrebex.base.R.string.cancel, null)
                .show();
    }

    public void show(Context context, String text) {
        showCopyMenu(context, text);
    }

    public void showCopyMenu(Context context, String text) {
        List<String> items = new ArrayList<>();
        items.add(context.getString(R.string.contacts_copy));
        // The menu has one entry, so the index is ignored: any tap copies the text and confirms
        // with a toast.
        show(context, which -> {
            ClipboardUtils.copy(text);
            ToastUtils.show(context, context.getString(com.belrebex.base.R.string.copy_success));
        }, items);
    }

    public void showPhoneMenu(Activity activity, String phone, boolean showCall, String name, String uid) {
        showPhoneMenu(activity, phone, showCall, true, name, uid);
    }

    /**
     * Call and SMS appear only when their flags are set, and copy always comes last. items and
     * actions grow together, so the indexes match. For example, showCall false and showSms true
     * give SMS at 0 and copy at 1.
     */
    public void showPhoneMenu(Activity activity, String phone, boolean showCall, boolean showSms, String name, String uid) {
        List<String> items = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();
        if (showCall) {
            items.add(activity.getString(R.string.contacts_call));
            // An empty area code is passed, so the dialer gets phone as it is.
            actions.add(() -> PersonDetailRouter.call(activity, "", phone, name, uid));
        }
        if (showSms) {
            items.add(activity.getString(R.string.contacts_send_sms));
            actions.add(() -> PersonDetailRouter.sendSms(activity, phone));
        }
        items.add(activity.getString(R.string.contacts_copy));
        actions.add(() -> {
            ClipboardUtils.copy(phone);
            ToastUtils.show(activity, activity.getString(com.belrebex.base.R.string.copy_success));
        });
        show(activity, which -> actions.get(which).run(), items);
    }
}
