/*
 * Looks up the list screen's eight views by id in the source hierarchy, casts each to its widget
 * type and assigns it to the OrderPhoneListActivity's fields. unbind nulls those fields and the
 * target. No click listeners are set here; the activity attaches its own handlers after binding,
 * so unbind has none to remove.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class OrderPhoneListActivity_ViewBinding<T extends OrderPhoneListActivity> implements Unbinder {
  protected T target;

  public OrderPhoneListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class throws during construction, so binding fails as a
    // whole instead of leaving some fields null.
    target.backFi = Utils.findRequiredViewAsType(source, R.id.back_fi, "field 'backFi'", FontIcon.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.leftTimeTv = Utils.findRequiredViewAsType(source, R.id.left_time_tv, "field 'leftTimeTv'", TextView.class);
    target.leftTimeLayout = Utils.findRequiredViewAsType(source, R.id.left_time_layout, "field 'leftTimeLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.startPhoneTv = Utils.findRequiredViewAsType(source, R.id.start_phone_tv, "field 'startPhoneTv'", TextView.class);
    target.orderPhoneTv = Utils.findRequiredViewAsType(source, R.id.order_phone_tv, "field 'orderPhoneTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.leftTimeTv = null;
    target.leftTimeLayout = null;
    target.recyclerView = null;
    target.startPhoneTv = null;
    target.orderPhoneTv = null;

    this.target = null;
  }
}
