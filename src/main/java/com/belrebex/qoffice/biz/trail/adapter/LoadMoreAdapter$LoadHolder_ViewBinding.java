/*
 * Fills a LoadHolder's text view and progress bar from the load_more and progressBar ids of the
 * row view, and clears both on unbind; findRequiredViewAsType throws if either view is missing or
 * has another type.
 */
package com.belrebex.qoffice.biz.trail.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class LoadMoreAdapter$LoadHolder_ViewBinding<T extends LoadMoreAdapter.LoadHolder> implements Unbinder {
    protected T target;

    public LoadMoreAdapter$LoadHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.txtLoad = Utils.findRequiredViewAsType(source, R.id.load_more, "field 'txtLoad'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.txtLoad = null;
        target.mProgressBar = null;

        // Once target is null, a repeated unbind throws instead of clearing the fields twice.
        this.target = null;
    }
}
