/*
 * Looks up the two add buttons of InvoiceListAdapter's footer holder in its item view and stores
 * them in the holder's fields. unbind nulls them and drops the target.
 */
package com.belrebex.qoffice.biz.invoice.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class InvoiceListAdapter$ButtonHolder_ViewBinding<T extends InvoiceListAdapter.ButtonHolder> implements Unbinder {
    protected T target;

    public InvoiceListAdapter$ButtonHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Both ids are required. A layout that lacks either one, or holds a non-Button there,
        // makes construction throw.
        target.mBtnAddPublic = Utils.findRequiredViewAsType(source, R.id.btn_add_public, "field 'mBtnAddPublic'", Button.class);
        target.mBtnAddPersonal = Utils.findRequiredViewAsType(source, R.id.btn_add_personal, "field 'mBtnAddPersonal'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice is rejected with IllegalStateException, because the first call nulls
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBtnAddPublic = null;
        target.mBtnAddPersonal = null;

        this.target = null;
    }
}
