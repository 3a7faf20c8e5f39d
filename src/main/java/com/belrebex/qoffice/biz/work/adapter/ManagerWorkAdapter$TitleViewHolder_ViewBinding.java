/*
 * Binds the title row's title TextView and edit FontIcon by id; unbind clears both fields and the
 * target, and a repeated unbind throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class ManagerWorkAdapter$TitleViewHolder_ViewBinding<T extends ManagerWorkAdapter.TitleViewHolder>
        implements Unbinder {
    protected T target;

    public ManagerWorkAdapter$TitleViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        // editFi must be assigned before the holder sets its rename click listener, which happens
        // right after binding.
        target.editFi = Utils.findRequiredViewAsType(source, R.id.edit_fi, "field 'editFi'", FontIcon.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleTv = null;
        target.editFi = null;

        this.target = null;
    }
}
