/*
 * Wires a BaseSettingActivity to its layout: the constructor looks up each required view, writes
 * it into the activity's fields and attaches debounced click handlers that call the activity's go
 * methods. The five clickable views are also kept here so unbind can detach their listeners.
 * unbind may run once, after the constructor; it nulls every field it set and then its own target.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

/** Binds the views and click handlers of BaseSettingActivity; unbind clears them. */
public class BaseSettingActivity_ViewBinding<T extends BaseSettingActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener; the activity also holds this view as
   * callLayout.
   */
  private View callSettingLayoutView;

  private View msgSignSettingLayoutView;

  private View tvClearCacheView;

  private View fontSizeSettingLayoutView;

  private View ipCallSettingLayoutView;

  public BaseSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.btnBrowser = Utils.findRequiredViewAsType(source, R.id.switch_btn_browser, "field 'btnBrowser'", SwitchButton.class);
    target.btnCallAssistant = Utils.findRequiredViewAsType(source, R.id.switch_btn_call_assistant, "field 'btnCallAssistant'", SwitchButton.class);
    // This view is both stored in the activity and clickable, so the description names the field
    // and the method together.
    view = Utils.findRequiredView(source, R.id.call_setting_layout, "field 'callLayout' and method 'goCallSetting'");
    target.callLayout = view;
    callSettingLayoutView = view;
    // DebouncingOnClickListener ignores a second click that comes in quick succession, so a double
    // tap calls goCallSetting once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCallSetting();
      }
    });
    target.btnDoubleCard = Utils.findRequiredViewAsType(source, R.id.switch_btn_double_card, "field 'btnDoubleCard'", SwitchButton.class);
    target.tvIpSetting = Utils.findRequiredViewAsType(source, R.id.tv_ip_setting, "field 'tvIpSetting'", TextView.class);
    target.tvMsgSign = Utils.findRequiredViewAsType(source, R.id.tvMsgSign, "field 'tvMsgSign'", TextView.class);
    target.btnEarphone = Utils.findRequiredViewAsType(source, R.id.switch_btn_earphone, "field 'btnEarphone'", SwitchButton.class);
    target.callDivide = Utils.findRequiredView(source, R.id.call_setting_divide, "field 'callDivide'");
    target.fontSizeRedDot = Utils.findRequiredView(source, R.id.font_size_red_dot, "field 'fontSizeRedDot'");
    // This layout is bound only for its click; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.msg_sign_setting_layout, "method 'goMsgSignSetting'");
    msgSignSettingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMsgSignSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_cache, "method 'goClearCache'");
    tvClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goClearCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.font_size_setting_layout, "method 'goFontSize'");
    fontSizeSettingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFontSize();
      }
    });
    view = Utils.findRequiredView(source, R.id.ip_call_setting_layout, "method 'goIpCall'");
    ipCallSettingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goIpCall();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBrowser = null;
    target.btnCallAssistant = null;
    target.callLayout = null;
    target.btnDoubleCard = null;
    target.tvIpSetting = null;
    target.tvMsgSign = null;
    target.btnEarphone = null;
    target.callDivide = null;
    target.fontSizeRedDot = null;

    // Removing the listeners stops the kept views from calling into the activity once it is
    // unbound.
    callSettingLayoutView.setOnClickListener(null);
    callSettingLayoutView = null;
    msgSignSettingLayoutView.setOnClickListener(null);
    msgSignSettingLayoutView = null;
    tvClearCacheView.setOnClickListener(null);
    tvClearCacheView = null;
    fontSizeSettingLayoutView.setOnClickListener(null);
    fontSizeSettingLayoutView = null;
    ipCallSettingLayoutView.setOnClickListener(null);
    ipCallSettingLayoutView = null;

    this.target = null;
  }
}
