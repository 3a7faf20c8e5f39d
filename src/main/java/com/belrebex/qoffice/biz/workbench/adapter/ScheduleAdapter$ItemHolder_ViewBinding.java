/*
 * Looks up six views of a schedule item row by their resource ids and stores them in the holder's
 * fields when built, then nulls those fields in unbind so the holder stops referencing the row's
 * views. The constructor must run first, and unbind may run only once.
 */
package com.belrebex.qoffice.biz.workbench.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

/** Binds the views of ScheduleAdapter.ItemHolder; unbind clears them. */
public class ScheduleAdapter$ItemHolder_ViewBinding<T extends ScheduleAdapter.ItemHolder> implements Unbinder {
  protected T target;

  public ScheduleAdapter$ItemHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView fails when the row's layout lacks the id and names the field in its
    // message; the first two fields stay plain Views, while the rest are cast to TextView.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.viewMark = Utils.findRequiredView(source, R.id.view_mark, "field 'viewMark'");
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDes = Utils.findRequiredViewAsType(source, R.id.txt_des, "field 'txtDes'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtConflictMark = Utils.findRequiredViewAsType(source, R.id.txt_conflict_mark, "field 'txtConflictMark'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewDivider = null;
    target.viewMark = null;
    target.txtTitle = null;
    target.txtDes = null;
    target.txtTime = null;
    target.txtConflictMark = null;

    this.target = null;
  }
}
