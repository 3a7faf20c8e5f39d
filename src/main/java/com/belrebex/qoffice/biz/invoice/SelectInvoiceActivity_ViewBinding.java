/*
 * Connects SelectInvoiceActivity's RecyclerView field to the rv_list view found under a given root
 * view, and clears that field again on unbind.
 */
package com.belrebex.qoffice.biz.invoice;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class SelectInvoiceActivity_ViewBinding<T extends SelectInvoiceActivity> implements Unbinder {
    protected T target;

    public SelectInvoiceActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing or the
        // view is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;

        this.target = null;
    }
}
