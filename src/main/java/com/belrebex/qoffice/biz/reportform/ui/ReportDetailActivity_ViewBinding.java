/*
 * Binds the title and list views into ReportDetailActivity and sends clicks on right_tv to
 * originalForm. unbind reverses both steps. The imported R resolves tv_title, and the other ids
 * are named through the full package of the other R class.
 */
package com.belrebex.qoffice.biz.reportform.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class ReportDetailActivity_ViewBinding<T extends ReportDetailActivity> implements Unbinder {
    protected T target;

    /**
     * right_tv is not a field of the activity, so the binding keeps the view itself in order to
     * detach the listener later.
     */
    private View rightTv;

    public ReportDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.rv_list, "field 'mListView'", RecyclerView.class);
        rightTv = Utils.findRequiredView(source, com.belrebex.uban.R.id.right_tv, "method 'originalForm'");
        // Butter Knife's debouncing listener collapses rapid repeated clicks into one originalForm
        // call.
        rightTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.originalForm(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mListView = null;

        // Removing the listener drops the anonymous class's hold on the activity before the target
        // is cleared.
        rightTv.setOnClickListener(null);
        rightTv = null;

        this.target = null;
    }
}
