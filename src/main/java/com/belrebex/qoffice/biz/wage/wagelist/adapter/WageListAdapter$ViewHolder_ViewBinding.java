/*
 * Finds the five views of one wage list row in the given source view and stores them in the
 * holder's fields, then clears those fields again on unbind. The constructor must run before
 * unbind. Unbind may run only once, because the first call sets target to null and a second call
 * then throws.
 */
package com.belrebex.qoffice.biz.wage.wagelist.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class WageListAdapter$ViewHolder_ViewBinding<T extends WageListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public WageListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field if the id is missing or the view
    // has a different type, so a layout change surfaces when the row is created.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.type_tv, "field 'typeTv'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.time, "field 'time'", TextView.class);
    target.tvLock = Utils.findRequiredViewAsType(source, R.id.tv_lock, "field 'tvLock'", TextView.class);
    target.item = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.item, "field 'item'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.typeTv = null;
    target.time = null;
    target.tvLock = null;
    target.item = null;
  }
}
