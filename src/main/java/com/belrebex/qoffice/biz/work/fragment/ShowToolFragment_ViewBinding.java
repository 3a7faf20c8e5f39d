/*
 * Binds and releases the single list view of ShowToolFragment.
 */
package com.belrebex.qoffice.biz.work.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class ShowToolFragment_ViewBinding<T extends ShowToolFragment> implements Unbinder {
    protected T target;

    public ShowToolFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Throws if recycler2_view is missing from the layout or is not a RecyclerView.
        target.recycler2View = Utils.findRequiredViewAsType(source, R.id.recycler2_view, "field 'recycler2View'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler2View = null;
    }
}
