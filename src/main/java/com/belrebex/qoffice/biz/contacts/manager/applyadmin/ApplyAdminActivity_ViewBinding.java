/*
 * Binds ApplyAdminActivity's title, help, apply, rule, recommend and carousel views from the
 * layout into its fields. Help and back clicks go to the activity's onClick through
 * DebouncingOnClickListener. The help and back views are kept in fields so unbind can remove their
 * listeners. unbind then nulls every bound field and the target, and a second call throws
 * IllegalStateException.
 */
package com.belrebex.qoffice.biz.contacts.manager.applyadmin;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.RollPagerBtnView;
import com.belrebex.uban.R;

public class ApplyAdminActivity_ViewBinding<T extends ApplyAdminActivity> implements Unbinder {
  protected T target;

  private View view2131689824;

  private View view2131689652;

  public ApplyAdminActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The help view is both a field and a click source, so it is found once and then cast to
    // TextView.
    view2131689824 = Utils.findRequiredView(source, com.belrebex.base.R.id.btn_help, "field 'mBtnHelp' and method 'onClick'");
    target.mBtnHelp = Utils.castView(view2131689824, com.belrebex.base.R.id.btn_help, "field 'mBtnHelp'", TextView.class);
    view2131689824.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBtnApply = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.btn_apply, "field 'mBtnApply'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tv_rule, "field 'tvRule'", TextView.class);
    target.mBtRecommend = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.btn_recommend, "field 'mBtRecommend'", Button.class);
    target.rollPagerView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.roll_view, "field 'rollPagerView'", RollPagerBtnView.class);
    // back has no field in the activity; only its click is bound.
    view2131689652 = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131689652.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.mBtnHelp = null;
    target.mBtnApply = null;
    target.tvRule = null;
    target.mBtRecommend = null;
    target.rollPagerView = null;

    // Clearing the listeners lets these views drop their references to the target.
    view2131689824.setOnClickListener(null);
    view2131689824 = null;
    view2131689652.setOnClickListener(null);
    view2131689652 = null;

    this.target = null;
  }
}
