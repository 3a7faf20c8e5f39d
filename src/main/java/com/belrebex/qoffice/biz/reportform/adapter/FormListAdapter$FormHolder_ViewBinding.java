/*
 * Looks up the three views that FormListAdapter.FormHolder declares and stores them in its fields,
 * then clears those fields on unbind. Each id, including which R class it comes from, must match
 * the holder's @BindView annotations, and a required view that is absent makes the lookup throw
 * with the field name given here.
 */
package com.belrebex.qoffice.biz.reportform.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class FormListAdapter$FormHolder_ViewBinding<T extends FormListAdapter.FormHolder>
        implements Unbinder {
    protected T target;

    public FormListAdapter$FormHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mContainer = Utils.findRequiredView(source, com.belrebex.uban.R.id.rl_container, "field 'mContainer'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvTime = null;
        target.mContainer = null;
    }
}
