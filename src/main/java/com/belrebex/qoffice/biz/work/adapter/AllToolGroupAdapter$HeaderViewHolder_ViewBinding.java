/*
 * Looks up the view with id tool_group_view in the header row and assigns it to the holder's
 * toolGroupView; unbind nulls that field and drops the target, so calling unbind twice throws
 * IllegalStateException.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.qoffice.biz.work.ui.ToolGroupView;
import com.belrebex.uban.R;

public class AllToolGroupAdapter$HeaderViewHolder_ViewBinding<T extends AllToolGroupAdapter.HeaderViewHolder>
        implements Unbinder {
    protected T target;

    public AllToolGroupAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not a ToolGroupView.
        target.toolGroupView = Utils.findRequiredViewAsType(source, R.id.tool_group_view, "field 'toolGroupView'", ToolGroupView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolGroupView = null;

        this.target = null;
    }
}
