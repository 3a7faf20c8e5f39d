/*
 * Binds the footer row's add-group LinearLayout and reset-to-default TextView by id when
 * constructed; unbind clears both fields and the target, throwing IllegalStateException if the
 * bindings were already cleared.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class ManagerWorkAdapter$FooterViewHolder_ViewBinding<T extends ManagerWorkAdapter.FooterViewHolder>
        implements Unbinder {
    protected T target;

    public ManagerWorkAdapter$FooterViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has a different type, and it runs
        // before the holder attaches its click listeners.
        target.addGroupLayout = Utils.findRequiredViewAsType(source, R.id.add_group_layout, "field 'addGroupLayout'", LinearLayout.class);
        target.backDefaultLayout = Utils.findRequiredViewAsType(source, R.id.back_default_layout, "field 'backDefaultLayout'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.addGroupLayout = null;
        target.backDefaultLayout = null;

        this.target = null;
    }
}
