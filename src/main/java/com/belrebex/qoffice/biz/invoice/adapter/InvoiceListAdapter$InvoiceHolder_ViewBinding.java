/*
 * Resolves the six views of one invoice row in InvoiceListAdapter and stores them in the
 * InvoiceHolder fields. unbind sets each field to null and drops the target, so the holder no
 * longer references the row's views.
 */
package com.belrebex.qoffice.biz.invoice.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class InvoiceListAdapter$InvoiceHolder_ViewBinding<T extends InvoiceListAdapter.InvoiceHolder> implements Unbinder {
    protected T target;

    public InvoiceListAdapter$InvoiceHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each of these lookups throws if the id is absent or the view is not a TextView, so the
        // layout and the holder must agree.
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mTxtTaxNumber = Utils.findRequiredViewAsType(source, R.id.txt_tax_number, "field 'mTxtTaxNumber'", TextView.class);
        target.mTxtType = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'mTxtType'", TextView.class);
        target.mTxtViewDelete = Utils.findRequiredViewAsType(source, R.id.txt_view_delete, "field 'mTxtViewDelete'", TextView.class);
        target.mTxtViewEdit = Utils.findRequiredViewAsType(source, R.id.txt_view_edit, "field 'mTxtViewEdit'", TextView.class);
        // The container only has to exist. It is fetched as a plain View, matching the holder's
        // field type.
        target.mContainer = Utils.findRequiredView(source, R.id.ll_container, "field 'mContainer'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTxtTitle = null;
        target.mTxtTaxNumber = null;
        target.mTxtType = null;
        target.mTxtViewDelete = null;
        target.mTxtViewEdit = null;
        target.mContainer = null;

        this.target = null;
    }
}
