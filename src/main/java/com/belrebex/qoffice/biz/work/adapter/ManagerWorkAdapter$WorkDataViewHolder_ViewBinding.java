/*
 * Assigns the work-data row's workDataGroupView from the view with id work_data_group_view; unbind
 * clears it and the target, so a second unbind throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.qoffice.biz.work.ui.WorkDataGroupView;
import com.belrebex.uban.R;

public class ManagerWorkAdapter$WorkDataViewHolder_ViewBinding<T extends ManagerWorkAdapter.WorkDataViewHolder>
        implements Unbinder {
    protected T target;

    public ManagerWorkAdapter$WorkDataViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a WorkDataGroupView, naming the field in
        // the message.
        target.workDataGroupView = Utils.findRequiredViewAsType(source, R.id.work_data_group_view, "field 'workDataGroupView'", WorkDataGroupView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.workDataGroupView = null;

        this.target = null;
    }
}
