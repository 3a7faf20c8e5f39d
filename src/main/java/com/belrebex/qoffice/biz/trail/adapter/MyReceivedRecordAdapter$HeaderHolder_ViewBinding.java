/*
 * Binds a HeaderHolder's txtDate to the required txt_date view of a header row, throwing if it is
 * missing, and releases it on unbind; a second unbind throws because target is cleared.
 */
package com.belrebex.qoffice.biz.trail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class MyReceivedRecordAdapter$HeaderHolder_ViewBinding<T extends MyReceivedRecordAdapter.HeaderHolder> implements Unbinder {
    protected T target;

    public MyReceivedRecordAdapter$HeaderHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.txtDate = null;

        this.target = null;
    }
}
