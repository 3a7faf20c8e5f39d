/*
 * Binds the back icon, title and recycler view of OrderPhoneMoreListActivity by id and type;
 * unbind clears those fields and the target. No listeners are set, so unbinding only has fields to
 * null.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class OrderPhoneMoreListActivity_ViewBinding<T extends OrderPhoneMoreListActivity> implements Unbinder {
  protected T target;

  public OrderPhoneMoreListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class throws during construction, so no field is left
    // half-bound.
    target.backFi = Utils.findRequiredViewAsType(source, R.id.back_fi, "field 'backFi'", FontIcon.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backFi = null;
    target.titleTv = null;
    target.recyclerView = null;

    this.target = null;
  }
}
