/*
 * Binds a ForbidMainActivity to its layout. The constructor fills mRvForbidUsers and wires the add
 * and back views to addUser and clickBack through debounced click listeners. unbind clears the
 * field, the listeners and its own references, and throws IllegalStateException if called a second
 * time.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class ForbidMainActivity_ViewBinding<T extends ForbidMainActivity> implements Unbinder {
    protected T target;

    private View addLayoutView;

    private View backView;

    public ForbidMainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if the layout has no rv_forbid_users view or that view is not a RecyclerView, so
        // a broken layout shows up at bind time.
        target.mRvForbidUsers = Utils.findRequiredViewAsType(source, R.id.rv_forbid_users, "field 'mRvForbidUsers'", RecyclerView.class);
        addLayoutView = Utils.findRequiredView(source, com.belrebex.base.R.id.add_layout, "method 'addUser'");
        addLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addUser();
            }
        });
        backView = Utils.findRequiredView(source, R.id.back, "method 'clickBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRvForbidUsers = null;

        addLayoutView.setOnClickListener(null);
        addLayoutView = null;
        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
