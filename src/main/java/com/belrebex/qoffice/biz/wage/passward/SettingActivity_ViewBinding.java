/*
 * Connects the wage settings layout to a SettingActivity. Three views are stored in its fields
 * and, together with the back view, send clicks to its onClick. unbind clears those fields,
 * detaches all four listeners and drops the activity; it throws if it runs a second time.
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Activity being bound; it is nulled by unbind and used there to detect a repeated call.
   */
  protected T target;
  private View reSetPasswordView;
  private View forgetPasswordView;
  private View otherSettingView;
  private View backView;

  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;
    // Each lookup throws if the id is missing, so a layout without any of these four views fails
    // at bind time rather than on first use.
    View view = Utils.findRequiredView(source, R.id.re_set_password, "field 'reSetPassword' and method 'onClick'");
    target.reSetPassword = Utils.castView(view, R.id.re_set_password, "field 'reSetPassword'", RelativeLayout.class);
    reSetPasswordView = view;
    // The debounced listener ignores a second tap that arrives before the first has been released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'onClick'");
    target.forgetPassword = Utils.castView(view, R.id.forget_password, "field 'forgetPassword'", RelativeLayout.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_setting, "field 'otherSetting' and method 'onClick'");
    target.otherSetting = Utils.castView(view, R.id.other_setting, "field 'otherSetting'", LinearLayout.class);
    otherSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view gets only a click handler: the activity has no field for it, so nothing is
    // cast or stored on the target.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here instead of failing on the already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reSetPassword = null;
    target.forgetPassword = null;
    target.otherSetting = null;

    // Detaching the listeners means the views stop referencing the activity through the listener
    // objects.
    reSetPasswordView.setOnClickListener(null);
    reSetPasswordView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    otherSettingView.setOnClickListener(null);
    otherSettingView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
