/*
 * Butter Knife binding for a record row holder. The constructor finds five required views by id in
 * source and assigns them to the holder's fields; findRequiredViewAsType throws if a view is
 * missing or has the wrong type. unbind nulls those fields and the target.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class DeleteRecordAdapter$RecordViewHolder_ViewBinding<T extends DeleteRecordAdapter.RecordViewHolder> implements Unbinder {
  protected T target;

  public DeleteRecordAdapter$RecordViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.inOrOut = Utils.findRequiredViewAsType(source, R.id.in_or_out, "field 'inOrOut'", FontIcon.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.phone_record_title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.phone_record_desc, "field 'desc'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.phone_record_icon, "field 'icon'", FontIcon.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.phone_record_time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inOrOut = null;
    target.title = null;
    target.desc = null;
    target.icon = null;
    target.time = null;

    this.target = null;
  }
}
