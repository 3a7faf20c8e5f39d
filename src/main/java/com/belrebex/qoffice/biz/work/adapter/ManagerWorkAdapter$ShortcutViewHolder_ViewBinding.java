/*
 * Assigns the shortcut-group row's workShortcutGroupView from the view with id
 * work_shortcut_group_view, and unbind nulls it along with the target, so a second unbind throws
 * IllegalStateException.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.qoffice.biz.work.ui.WorkShortcutGroupView;
import com.belrebex.uban.R;

public class ManagerWorkAdapter$ShortcutViewHolder_ViewBinding<T extends ManagerWorkAdapter.ShortcutViewHolder>
        implements Unbinder {
    protected T target;

    public ManagerWorkAdapter$ShortcutViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The holder attaches its delete, add and visibility listeners to this view, so it must
        // exist when binding runs.
        target.workShortcutGroupView = Utils.findRequiredViewAsType(source, R.id.work_shortcut_group_view, "field 'workShortcutGroupView'", WorkShortcutGroupView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.workShortcutGroupView = null;

        this.target = null;
    }
}
