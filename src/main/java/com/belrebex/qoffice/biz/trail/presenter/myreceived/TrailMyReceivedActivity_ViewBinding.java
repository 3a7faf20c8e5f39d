/*
 * Binds the record list to mRecyclerView and clears it on unbind. The lookup throws if rv_record
 * is missing or is not a RecyclerView, and a second unbind throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.trail.presenter.myreceived;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class TrailMyReceivedActivity_ViewBinding<T extends TrailMyReceivedActivity> implements Unbinder {
    protected T target;

    public TrailMyReceivedActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mRecyclerView = null;

        this.target = null;
    }
}
