/*
 * Connects TaskListFragment to its views: the constructor looks up task_list and emptyview in the
 * inflated view and assigns them to the fragment's package-visible fields, and it fails if either
 * is missing or of the wrong type; unbind nulls both fields and drops the target.
 */
package com.belrebex.qoffice.biz.task.tasklist.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.uban.R;

public class TaskListFragment_ViewBinding<T extends TaskListFragment> implements Unbinder {
    protected T target;

    public TaskListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.taskList = Utils.findRequiredViewAsType(source, R.id.task_list, "field 'taskList'", RecyclerView.class);
        // The empty view id comes from the base R class and the list id from the uban R class,
        // matching the fragment's annotations.
        target.emptyview = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.emptyview, "field 'emptyview'", StandardEmptyView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is cleared below, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.taskList = null;
        target.emptyview = null;

        this.target = null;
    }
}
