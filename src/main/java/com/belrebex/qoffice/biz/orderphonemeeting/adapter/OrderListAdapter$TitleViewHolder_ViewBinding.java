/*
 * Sets TitleViewHolder's titleTv from the title_tv view of the item layout, and nulls it on
 * unbind, which throws if called a second time.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class OrderListAdapter$TitleViewHolder_ViewBinding<T extends OrderListAdapter.TitleViewHolder> implements Unbinder {
  protected T target;

  public OrderListAdapter$TitleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no title_tv or that view is not a TextView.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;

    this.target = null;
  }
}
