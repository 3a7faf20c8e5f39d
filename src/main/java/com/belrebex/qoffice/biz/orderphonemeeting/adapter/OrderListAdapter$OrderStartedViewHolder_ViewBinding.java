/*
 * Finds OrderStartedViewHolder's title, subtitle and time TextViews in one item view and stores
 * them in its fields, then nulls them on unbind. Each lookup throws if the id is absent or the
 * view is not a TextView.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class OrderListAdapter$OrderStartedViewHolder_ViewBinding<T extends OrderListAdapter.OrderStartedViewHolder> implements Unbinder {
  protected T target;

  public OrderListAdapter$OrderStartedViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.sub_title_tv, "field 'subTitleTv'", TextView.class);
    // time_tv comes from com.belrebex.base.R, matching the holder's annotation. The other two ids
    // come from com.belrebex.uban.R.
    target.timeTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.time_tv, "field 'timeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind is one-shot: target is nulled at its end, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.subTitleTv = null;
    target.timeTv = null;

    this.target = null;
  }
}
