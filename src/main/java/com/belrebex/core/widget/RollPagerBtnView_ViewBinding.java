/*
 * This class fills RollPagerBtnView's four ButterKnife fields from the inflated view tree. The
 * constructor looks up the pager, the button container and the two header text views by id,
 * checking each view's type as it goes. unbind sets those fields back to null and drops the
 * target, and a second call throws IllegalStateException because the bindings are already cleared.
 */
package com.belrebex.core.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.component.widget.rollviewpager.RollPagerView;

public class RollPagerBtnView_ViewBinding<T extends RollPagerBtnView> implements Unbinder {
  protected T target;

  public RollPagerBtnView_ViewBinding(T target, View source) {
    this.target = target;

    target.rollPagerView = Utils.findRequiredViewAsType(source, R.id.roll_pager_view, "field 'rollPagerView'", RollPagerView.class);
    target.btnBoxLayout = Utils.findRequiredViewAsType(source, R.id.btn_box_layout, "field 'btnBoxLayout'", LinearLayout.class);
    target.headerTip1 = Utils.findRequiredViewAsType(source, R.id.header_tip1, "field 'headerTip1'", TextView.class);
    target.headerTip2 = Utils.findRequiredViewAsType(source, R.id.header_tip2, "field 'headerTip2'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rollPagerView = null;
    target.btnBoxLayout = null;
    target.headerTip1 = null;
    target.headerTip2 = null;

    this.target = null;
  }
}
