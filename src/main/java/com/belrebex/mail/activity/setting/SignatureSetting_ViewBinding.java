/*
 * Binds SignatureSetting's layouts and icons, and attaches debounced click listeners that call
 * forAll, forone and back on the target. The views that carry a listener are kept in their own
 * fields, so unbind can detach those listeners after it nulls the activity fields. Every lookup is
 * required, so a layout missing any of these ids fails while binding. The back view has only a
 * method binding, so no activity field is set for it.
 */
package com.belrebex.mail.activity.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.fonticon.FontIcon;

public class SignatureSetting_ViewBinding<T extends SignatureSetting> implements Unbinder {
  protected T target;

  private View allAccountView;

  private View oneAccountView;

  private View backView;

  public SignatureSetting_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One view serves as both the allAccountLayout field and the forAll click source, and the cast
    // checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.all_account_layout, "field 'allAccountLayout' and method 'forAll'");
    target.allAccountLayout = Utils.castView(view, R.id.all_account_layout, "field 'allAccountLayout'", LinearLayout.class);
    allAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forAll();
      }
    });
    // As above, one view is both the oneAccountLayout field and the source of clicks for forone.
    view = Utils.findRequiredView(source, R.id.one_account_layout, "field 'oneAccountLayout' and method 'forone'");
    target.oneAccountLayout = Utils.castView(view, R.id.one_account_layout, "field 'oneAccountLayout'", LinearLayout.class);
    oneAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forone();
      }
    });
    target.addLayout = Utils.findRequiredViewAsType(source, R.id.add_layout, "field 'addLayout'", LinearLayout.class);
    target.selectIv = Utils.findRequiredViewAsType(source, R.id.select_iv, "field 'selectIv'", FontIcon.class);
    target.selectIv2 = Utils.findRequiredViewAsType(source, R.id.select_iv2, "field 'selectIv2'", FontIcon.class);
    // The back id comes from the second R class, and only its click handler is bound.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.allAccountLayout = null;
    target.oneAccountLayout = null;
    target.addLayout = null;
    target.selectIv = null;
    target.selectIv2 = null;

    // The listeners are removed so these views stop referencing the anonymous listeners, which
    // hold the target.
    allAccountView.setOnClickListener(null);
    allAccountView = null;
    oneAccountView.setOnClickListener(null);
    oneAccountView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
