/*
 * Binds seven views of an inflated layout into OriginalFormActivity's fields and later clears
 * them. The constructor looks up each id under the source view and assigns it with a checked type.
 * unbind nulls the same fields and then drops its own reference to the activity, so the binding
 * can be cleared only once.
 */
package com.belrebex.qoffice.biz.reportform.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.observablescrollview.ObservableHorizontalScrollView;
import com.belrebex.core.widget.observablescrollview.ObservableScrollView;
import com.belrebex.uban.R;

public class OriginalFormActivity_ViewBinding<T extends OriginalFormActivity> implements Unbinder {
    protected T target;

    public OriginalFormActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if the id is not found or the view has
        // another type. The quoted text names the field in that exception's message.
        target.mOhsContent = Utils.findRequiredViewAsType(source, R.id.ohs_content, "field 'mOhsContent'", ObservableHorizontalScrollView.class);
        target.mOsvContent = Utils.findRequiredViewAsType(source, R.id.osv_content, "field 'mOsvContent'", ObservableScrollView.class);
        target.mOhsHead = Utils.findRequiredViewAsType(source, R.id.ohs_head, "field 'mOhsHead'", ObservableHorizontalScrollView.class);
        target.mOsvColumn = Utils.findRequiredViewAsType(source, R.id.osv_column, "field 'mOsvColumn'", ObservableScrollView.class);
        target.mTvAnchor = Utils.findRequiredViewAsType(source, R.id.tv_anchor, "field 'mTvAnchor'", TextView.class);
        target.mDataContainer = Utils.findRequiredViewAsType(source, R.id.ll_data_container, "field 'mDataContainer'", LinearLayout.class);
        target.mTvFormTitle = Utils.findRequiredViewAsType(source, R.id.tv_form_title, "field 'mTvFormTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a second call fails loudly instead of
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mOhsContent = null;
        target.mOsvContent = null;
        target.mOhsHead = null;
        target.mOsvColumn = null;
        target.mTvAnchor = null;
        target.mDataContainer = null;
        target.mTvFormTitle = null;

        // Clearing the target last makes any later unbind hit the check above.
        this.target = null;
    }
}
