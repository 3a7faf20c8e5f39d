/*
 * Looks up the six views that OrderNotStartViewHolder needs inside one item layout and stores them
 * in the holder's fields. unbind nulls all six and then drops the holder reference, so it can run
 * only once. Each lookup throws if its id is missing from the layout. The typed lookups also throw
 * if the view found is not of the expected class.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

/**
 * Sets and clears the six view fields of OrderNotStartViewHolder, using ids from
 * com.belrebex.uban.R.
 */
public class OrderListAdapter$OrderNotStartViewHolder_ViewBinding<T extends OrderListAdapter.OrderNotStartViewHolder> implements Unbinder {
  protected T target;

  public OrderListAdapter$OrderNotStartViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // duringPhoneView is declared as a plain View, so this lookup checks only that the id exists,
    // with no class check.
    target.duringPhoneView = Utils.findRequiredView(source, R.id.during_phone_view, "field 'duringPhoneView'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.sub_title_tv, "field 'subTitleTv'", TextView.class);
    target.enterPhoneTv = Utils.findRequiredViewAsType(source, R.id.enter_phone_tv, "field 'enterPhoneTv'", TextView.class);
    target.leftTimeTv = Utils.findRequiredViewAsType(source, R.id.left_time_tv, "field 'leftTimeTv'", TextView.class);
    target.leftTimeLayout = Utils.findRequiredViewAsType(source, R.id.left_time_layout, "field 'leftTimeLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.duringPhoneView = null;
    target.titleTv = null;
    target.subTitleTv = null;
    target.enterPhoneTv = null;
    target.leftTimeTv = null;
    target.leftTimeLayout = null;

    // Dropping the holder reference is what makes a later unbind fail at the check above.
    this.target = null;
  }
}
