/*
 * Links the BusinessHallView fields to views inside the inflated layout and clears them again. The
 * constructor looks each view up by id under the source view and fails if one is missing or has
 * the wrong type. unbind nulls the same fields and may run only once per binding.
 */
package com.belrebex.qoffice.biz.enterpriseserve.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class BusinessHallView_ViewBinding<T extends BusinessHallView> implements Unbinder {
    protected T target;

    public BusinessHallView_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
        target.billTv = Utils.findRequiredViewAsType(source, R.id.bill_tv, "field 'billTv'", TextView.class);
        target.flowTv = Utils.findRequiredViewAsType(source, R.id.flow_tv, "field 'flowTv'", TextView.class);
        // The divider is looked up as a plain View, so no type check applies to it.
        target.line = Utils.findRequiredView(source, R.id.bottom_line, "field 'line'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so the bindings cannot be cleared
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.more = null;
        target.billTv = null;
        target.flowTv = null;
        target.line = null;

        this.target = null;
    }
}
