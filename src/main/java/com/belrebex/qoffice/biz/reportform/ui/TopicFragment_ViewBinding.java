/*
 * Binds TopicFragment's auto-loading list and its empty-state view, and clears both on unbind. No
 * click handlers are set, so unbind only nulls the fields and the target.
 */
package com.belrebex.qoffice.biz.reportform.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.uban.R;

public class TopicFragment_ViewBinding<T extends TopicFragment> implements Unbinder {
    protected T target;

    public TopicFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mListView'", AutoLoadRecyclerView.class);
        // The empty view is looked up without a type, since the fragment only changes its
        // visibility.
        target.mEmptyView = Utils.findRequiredView(source, R.id.sev_empty, "field 'mEmptyView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mListView = null;
        target.mEmptyView = null;

        this.target = null;
    }
}
