/*
 * Binds the three views of EditToolFragment by id and clears them again; unbind may run only once
 * per binding.
 */
package com.belrebex.qoffice.biz.work.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class EditToolFragment_ViewBinding<T extends EditToolFragment> implements Unbinder {
    protected T target;

    public EditToolFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent from the inflated layout or if the view has
        // another type.
        target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
        target.recycler1View = Utils.findRequiredViewAsType(source, R.id.recycler1_view, "field 'recycler1View'", RecyclerView.class);
        target.recycler2View = Utils.findRequiredViewAsType(source, R.id.recycler2_view, "field 'recycler2View'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Clearing target first makes a second unbind fail at once instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.descTv = null;
        target.recycler1View = null;
        target.recycler2View = null;
    }
}
