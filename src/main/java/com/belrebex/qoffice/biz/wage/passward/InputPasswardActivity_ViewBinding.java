/*
 * Wires the password-entry layout into an InputPasswardActivity's fields and sends clicks on its
 * back, title, forgot-password and container views to that activity's onClick. The constructor
 * finds each view in the given root, casts it and keeps the clickable ones. unbind reverses every
 * step, so it must come after construction and may run only once.
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class InputPasswardActivity_ViewBinding<T extends InputPasswardActivity> implements Unbinder {
  /**
   * Activity receiving the views; it is set to null by unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * This field and the three view fields below are kept only so unbind can detach their click
   * listeners.
   */
  private View backView;

  private View titleView;

  private View forgetPwdView;

  private View llContainerView;

  public InputPasswardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id; the description text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    backView = view;
    // DebouncingOnClickListener drops taps that arrive before the previous one has been released,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'onClick'");
    target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_number, "field 'inputPassword'", EditText.class);
    // The tip id comes from the base module's R class, not from this module's.
    target.tip = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tip, "field 'tip'", TextView.class);
    target.tip2 = Utils.findRequiredViewAsType(source, R.id.tip2, "field 'tip2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPwd' and method 'onClick'");
    target.forgetPwd = Utils.castView(view, R.id.forget_password, "field 'forgetPwd'", TextView.class);
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_container, "field 'llContainer' and method 'onClick'");
    target.llContainer = Utils.castView(view, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    llContainerView = view;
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
    // A second unbind finds target null and throws instead of touching views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.inputPassword = null;
    target.tip = null;
    target.tip2 = null;
    target.forgetPwd = null;
    target.llContainer = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener objects.
    backView.setOnClickListener(null);
    backView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    llContainerView.setOnClickListener(null);
    llContainerView = null;

    this.target = null;
  }
}
