/*
 * Binds the six view fields of a ScheduleHolder to children of a schedule row by resource id, and
 * clears them again in unbind. Utils.findRequiredView and findRequiredViewAsType fail at bind time
 * when a view is missing or has the wrong type; the quoted field name is used in that error.
 */
package com.belrebex.qoffice.biz.workbench.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class ScheduleAdapter$ScheduleHolder_ViewBinding<T extends ScheduleAdapter.ScheduleHolder> implements Unbinder {
  protected T target;

  public ScheduleAdapter$ScheduleHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.viewToday = Utils.findRequiredView(source, R.id.view_today, "field 'viewToday'");
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtMonth = Utils.findRequiredViewAsType(source, R.id.txt_month, "field 'txtMonth'", TextView.class);
    target.txtWeek = Utils.findRequiredViewAsType(source, R.id.txt_week, "field 'txtWeek'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_schedule_container, "field 'llContainer'", LinearLayout.class);
    target.txtEmptyView = Utils.findRequiredViewAsType(source, R.id.txt_empty_view, "field 'txtEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once per binding: because target is nulled at the end, a second call throws
    // instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewToday = null;
    target.txtDate = null;
    target.txtMonth = null;
    target.txtWeek = null;
    target.llContainer = null;
    target.txtEmptyView = null;

    this.target = null;
  }
}
