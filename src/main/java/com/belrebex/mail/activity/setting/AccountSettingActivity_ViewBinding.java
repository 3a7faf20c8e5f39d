/*
 * Connects AccountSettingActivity's annotated fields to views found in the given source view. It
 * also attaches click handlers that call goServiceSetting, delAccount and goLoadImgSetting. The
 * constructor fills the fields and keeps each clickable view; unbind clears the fields and those
 * listeners, and may run only once.
 */
package com.belrebex.mail.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.component.widget.switchbutton.SwitchButton;

public class AccountSettingActivity_ViewBinding<T extends AccountSettingActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null target is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View serviceSettingView;

  private View delLayoutView;

  private View loadImgSettingView;

  public AccountSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, so each listed view must exist;
    // the description string names the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.service_setting_layout, "field 'serviceSettingLayout' and method 'goServiceSetting'");
    target.serviceSettingLayout = Utils.castView(view, R.id.service_setting_layout, "field 'serviceSettingLayout'", LinearLayout.class);
    serviceSettingView = view;
    // The debouncing listener ignores a further click until the previous one has been handled, so
    // a double tap opens the screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goServiceSetting();
      }
    });
    target.replyingSettingLayout = Utils.findRequiredViewAsType(source, R.id.replying_setting_layout, "field 'replyingSettingLayout'", LinearLayout.class);
    target.bindSettingLayout = Utils.findRequiredViewAsType(source, R.id.bind_setting_layout, "field 'bindSettingLayout'", LinearLayout.class);
    target.ucSettingLayout = Utils.findRequiredViewAsType(source, R.id.uc_setting_layout, "field 'ucSettingLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.del_layout, "field 'delLayout' and method 'delAccount'");
    target.delLayout = Utils.castView(view, R.id.del_layout, "field 'delLayout'", LinearLayout.class);
    delLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delAccount();
      }
    });
    target.replyingSwbt = Utils.findRequiredViewAsType(source, R.id.replying_swbt, "field 'replyingSwbt'", SwitchButton.class);
    target.title = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.title, "field 'title'", TextView.class);
    // load_img_setting_layout has no matching field in the activity, so only its click handler is
    // attached here.
    view = Utils.findRequiredView(source, R.id.load_img_setting_layout, "method 'goLoadImgSetting'");
    loadImgSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLoadImgSetting();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.serviceSettingLayout = null;
    target.replyingSettingLayout = null;
    target.bindSettingLayout = null;
    target.ucSettingLayout = null;
    target.delLayout = null;
    target.replyingSwbt = null;
    target.title = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the released activity.
    serviceSettingView.setOnClickListener(null);
    serviceSettingView = null;
    delLayoutView.setOnClickListener(null);
    delLayoutView = null;
    loadImgSettingView.setOnClickListener(null);
    loadImgSettingView = null;

    this.target = null;
  }
}
