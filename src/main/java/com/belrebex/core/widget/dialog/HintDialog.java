/*
 * Dialog in the shared core style with no content view, whose title is the given vendor string.
 */
package com.belrebex.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.belrebex.base.R;

public class HintDialog extends Dialog {

    public HintDialog(Context context, String vendor) {
        super(context, R.style.core_dialog);
        setTitle(vendor);
    }
}
