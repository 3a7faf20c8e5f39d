/*
 * Looks up the TextView with id more_tv inside the given item view and stores it in the holder's
 * moreTv field, then nulls that field on unbind. The holder is kept in target so that unbind knows
 * whose field to clear.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

/**
 * Sets and clears MoreViewHolder's single view field, using ids from com.belrebex.uban.R.
 */
public class OrderListAdapter$MoreViewHolder_ViewBinding<T extends OrderListAdapter.MoreViewHolder> implements Unbinder {
  protected T target;

  public OrderListAdapter$MoreViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.moreTv = Utils.findRequiredViewAsType(source, R.id.more_tv, "field 'moreTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.moreTv = null;

    this.target = null;
  }
}
