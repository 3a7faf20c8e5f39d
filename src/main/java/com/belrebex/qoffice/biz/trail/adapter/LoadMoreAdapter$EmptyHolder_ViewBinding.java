/*
 * Looks up the required empty_view child of a row view and stores it in the EmptyHolder's
 * emptyView field, then clears that field on unbind.
 */
package com.belrebex.qoffice.biz.trail.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.emptyview.StandardEmptyView;

public class LoadMoreAdapter$EmptyHolder_ViewBinding<T extends LoadMoreAdapter.EmptyHolder> implements Unbinder {
    protected T target;

    public LoadMoreAdapter$EmptyHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", StandardEmptyView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.emptyView = null;

        // Nulling target makes any second unbind fail the check above with IllegalStateException.
        this.target = null;
    }
}
