/*
 * Binds and releases the date TextView of a header holder: the constructor looks up txt_date in
 * the item view and stores it on the holder, and unbind clears it.
 */
package com.belrebex.qoffice.biz.trail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class TrailRecordAdapter$HeaderHolder_ViewBinding<T extends TrailRecordAdapter.HeaderHolder> implements Unbinder {
  protected T target;

  public TrailRecordAdapter$HeaderHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtDate = null;

    this.target = null;
  }
}
