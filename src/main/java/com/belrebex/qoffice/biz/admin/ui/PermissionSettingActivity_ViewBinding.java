/*
 * Binds PermissionSettingActivity's views and handlers. The four hide switches are stored in the
 * activity's fields and routed to its onChecked method, the login switch and org-admin layout are
 * stored as fields only, and the back view is routed to onBack. Each view that gets a listener is
 * also kept here, so unbind can detach it after the activity's fields are cleared, and then the
 * target is dropped.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

public class PermissionSettingActivity_ViewBinding<T extends PermissionSettingActivity> implements Unbinder {
  protected T target;

  /**
   * These view references are kept apart from the activity's fields, because unbind nulls those
   * fields first and still needs the views to remove listeners.
   */
  private View phoneHideView;

  private View shortNumHideView;

  private View userHideView;

  private View onlyDeptVisibleView;

  private View backView;

  public PermissionSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each switch is looked up once as a View, then cast to SwitchButton for the field; the
    // CompoundButton cast below requires that type to extend CompoundButton.
    view = Utils.findRequiredView(source, R.id.switch_btn_phone_hide, "field 'mSwitchBtnPhoneHide' and method 'onChecked'");
    target.mSwitchBtnPhoneHide = Utils.castView(view, R.id.switch_btn_phone_hide, "field 'mSwitchBtnPhoneHide'", SwitchButton.class);
    phoneHideView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The same handler serves all four switches; the activity tells them apart by the button's
        // id.
        target.onChecked(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_btn_short_num_hide, "field 'mSwitchBtnShortNumHide' and method 'onChecked'");
    target.mSwitchBtnShortNumHide = Utils.castView(view, R.id.switch_btn_short_num_hide, "field 'mSwitchBtnShortNumHide'", SwitchButton.class);
    shortNumHideView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onChecked(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_btn_user_hide, "field 'mSwitchBtnUserHide' and method 'onChecked'");
    target.mSwitchBtnUserHide = Utils.castView(view, R.id.switch_btn_user_hide, "field 'mSwitchBtnUserHide'", SwitchButton.class);
    userHideView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onChecked(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_btn_only_dept_visible, "field 'mSwitchBtnOnlyDeptVisible' and method 'onChecked'");
    target.mSwitchBtnOnlyDeptVisible = Utils.castView(view, R.id.switch_btn_only_dept_visible, "field 'mSwitchBtnOnlyDeptVisible'", SwitchButton.class);
    onlyDeptVisibleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onChecked(p0,p1);
      }
    });
    // No listener is set for the login switch here; the activity attaches its own in onCreate,
    // after setting the initial state.
    target.mSwitchBtnLoginAble = Utils.findRequiredViewAsType(source, R.id.switch_btn_login_able, "field 'mSwitchBtnLoginAble'", SwitchButton.class);
    target.mLlOrgAdmin = Utils.findRequiredViewAsType(source, R.id.ll_org_admin, "field 'mLlOrgAdmin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    // Back goes through a debouncing listener, so a rapid second tap right after the first is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call nulls target last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwitchBtnPhoneHide = null;
    target.mSwitchBtnShortNumHide = null;
    target.mSwitchBtnUserHide = null;
    target.mSwitchBtnOnlyDeptVisible = null;
    target.mSwitchBtnLoginAble = null;
    target.mLlOrgAdmin = null;

    ((CompoundButton) phoneHideView).setOnCheckedChangeListener(null);
    phoneHideView = null;
    ((CompoundButton) shortNumHideView).setOnCheckedChangeListener(null);
    shortNumHideView = null;
    ((CompoundButton) userHideView).setOnCheckedChangeListener(null);
    userHideView = null;
    ((CompoundButton) onlyDeptVisibleView).setOnCheckedChangeListener(null);
    onlyDeptVisibleView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
