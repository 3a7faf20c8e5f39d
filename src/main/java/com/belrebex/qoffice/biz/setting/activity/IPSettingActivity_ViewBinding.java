/*
 * Connects an IPSettingActivity to its layout. The constructor looks up each view by id in source
 * and casts it into the target's field. It also puts click listeners on the three delete buttons
 * and on the add row, each calling the matching target method. The four clickable views are kept
 * in fields so that unbind can detach their listeners. unbind clears every bound field of the
 * target and this binding's own references, and a second call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.uban.R;

/**
 * T lets the binding fill the fields of IPSettingActivity or of a subclass.
 */
public class IPSettingActivity_ViewBinding<T extends IPSettingActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View deleteOneView;

  private View deleteTwoView;

  private View deleteThreeView;

  private View addIpCallOptionView;

  public IPSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_delete_custom_one, "field 'deletePrefixOne' and method 'delete_one'");
    target.deletePrefixOne = Utils.castView(view, R.id.btn_delete_custom_one, "field 'deletePrefixOne'", ImageView.class);
    deleteOneView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // runs delete_one once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete_one();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_custom_two, "field 'deletePrefixTwo' and method 'delete_two'");
    target.deletePrefixTwo = Utils.castView(view, R.id.btn_delete_custom_two, "field 'deletePrefixTwo'", ImageView.class);
    deleteTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete_two();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_custom_three, "field 'deletePrefixThree' and method 'delete_three'");
    target.deletePrefixThree = Utils.castView(view, R.id.btn_delete_custom_three, "field 'deletePrefixThree'", ImageView.class);
    deleteThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete_three();
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step for views that need no
    // listener.
    target.btnIpSwitch = Utils.findRequiredViewAsType(source, R.id.switch_btn_ip, "field 'btnIpSwitch'", SwitchButton.class);
    target.etCustomIpOne = Utils.findRequiredViewAsType(source, R.id.etCustomIp_one, "field 'etCustomIpOne'", EditText.class);
    target.etCustomIpTwo = Utils.findRequiredViewAsType(source, R.id.etCustomIp_two, "field 'etCustomIpTwo'", EditText.class);
    target.etCustomIpThree = Utils.findRequiredViewAsType(source, R.id.etCustomIp_three, "field 'etCustomIpThree'", EditText.class);
    target.addedOptionOne = Utils.findRequiredViewAsType(source, R.id.setting_ip_add_custom_one, "field 'addedOptionOne'", RelativeLayout.class);
    target.addedOptionTwo = Utils.findRequiredViewAsType(source, R.id.setting_ip_add_custom_two, "field 'addedOptionTwo'", RelativeLayout.class);
    target.addedOptionThree = Utils.findRequiredViewAsType(source, R.id.setting_ip_add_custom_three, "field 'addedOptionThree'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.add_ip_call_option, "field 'addIpPrefixOption' and method 'addIpCallOption'");
    target.addIpPrefixOption = Utils.castView(view, R.id.add_ip_call_option, "field 'addIpPrefixOption'", RelativeLayout.class);
    addIpCallOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addIpCallOption();
      }
    });
    target.ipPrefixContainer = Utils.findRequiredViewAsType(source, R.id.ip_choice_container, "field 'ipPrefixContainer'", LinearLayout.class);
    // Bound as a plain View, so no cast is needed.
    target.addSplitLineTop = Utils.findRequiredView(source, R.id.add_split_line_top, "field 'addSplitLineTop'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deletePrefixOne = null;
    target.deletePrefixTwo = null;
    target.deletePrefixThree = null;
    target.btnIpSwitch = null;
    target.etCustomIpOne = null;
    target.etCustomIpTwo = null;
    target.etCustomIpThree = null;
    target.addedOptionOne = null;
    target.addedOptionTwo = null;
    target.addedOptionThree = null;
    target.addIpPrefixOption = null;
    target.ipPrefixContainer = null;
    target.addSplitLineTop = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the target.
    deleteOneView.setOnClickListener(null);
    deleteOneView = null;
    deleteTwoView.setOnClickListener(null);
    deleteTwoView = null;
    deleteThreeView.setOnClickListener(null);
    deleteThreeView = null;
    addIpCallOptionView.setOnClickListener(null);
    addIpCallOptionView = null;

    this.target = null;
  }
}
