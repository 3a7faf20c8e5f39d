/*
 * Finds EnterpriseServiceFragment's views by id in the source view and routes setting-button taps
 * to onSettingClicked through a debouncing listener. unbind sets those fields and the click
 * listener back to null, and calling it a second time throws.
 */
package com.belrebex.qoffice.biz.enterpriseserve;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.qoffice.biz.enterpriseserve.view.PersonalInfoView;
import com.belrebex.uban.R;

public class EnterpriseServiceFragment_ViewBinding<T extends EnterpriseServiceFragment> implements Unbinder {
  protected T target;

  private View settingBtnView;

  public EnterpriseServiceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.personalInfoView = Utils.findRequiredViewAsType(source, R.id.personal_info_view, "field 'personalInfoView'", PersonalInfoView.class);
    target.redDot = Utils.findRequiredView(source, R.id.red_dot, "field 'redDot'");
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_shortcut_container, "field 'mLlContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_btn, "method 'onSettingClicked'");
    settingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this check makes a repeated unbind fail at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.personalInfoView = null;
    target.redDot = null;
    target.mLlContainer = null;

    settingBtnView.setOnClickListener(null);
    settingBtnView = null;

    this.target = null;
  }
}
