/*
 * Looks up the login screen's views in the inflated source and stores them in the activity's
 * fields. Clicks on six of them go to the activity's single onClick, which tells them apart by the
 * view passed in. unbind later nulls the fields and removes the listeners, and it can run only
 * once.
 */
package com.belrebex.mail.activity.setup;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

/** Binds the views and click handlers of LoginForMailActivity; unbind clears them. */
public class LoginForMailActivity_ViewBinding<T extends LoginForMailActivity> implements Unbinder {
  /**
   * The activity being bound; it is null once unbind has run, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * The clickable views are kept here, apart from the target's fields, so unbind can detach their
   * listeners.
   */
  private View clearBtnView;

  private View clearPasswordBtnView;

  private View ibSubmitView;

  private View bindIvView;

  private View bindCbView;

  private View backView;

  /**
   * Each required lookup throws when the id is absent from source, so a layout missing one of
   * these views fails here rather than later with a null field. The quoted text names the field or
   * method in that error.
   */
  public LoginForMailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Takes its id from the base module's R, unlike most of the others, so the view must be in the
    // layout under that module's id.
    target.rootLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.clear_btn, "field 'clearBtn' and method 'onClick'");
    target.clearBtn = Utils.castView(view, R.id.clear_btn, "field 'clearBtn'", ImageView.class);
    clearBtnView = view;
    // A debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dropList = Utils.findRequiredViewAsType(source, R.id.drop_list, "field 'dropList'", ListView.class);
    target.usernameEt = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'usernameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_password_btn, "field 'clearPasswordBtn' and method 'onClick'");
    target.clearPasswordBtn = Utils.castView(view, R.id.clear_password_btn, "field 'clearPasswordBtn'", ImageView.class);
    clearPasswordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_submit, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.ib_submit, "field 'loginBtn'", Button.class);
    ibSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_iv, "field 'bind_iv' and method 'onClick'");
    target.bind_iv = Utils.castView(view, R.id.bind_iv, "field 'bind_iv'", ImageView.class);
    bindIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.orgNameTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.org_name_tv, "field 'orgNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_cb, "field 'bindCb' and method 'onClick'");
    target.bindCb = Utils.castView(view, R.id.bind_cb, "field 'bindCb'", CheckBox.class);
    bindCbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bindLayout = Utils.findRequiredViewAsType(source, R.id.bind_layout, "field 'bindLayout'", LinearLayout.class);
    // Bound for its click alone: there is no target field to assign, so only the listener is set
    // and the view is kept for unbind.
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
    // Guards against a second unbind, when target is already null and the stored views are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootLayout = null;
    target.clearBtn = null;
    target.dropList = null;
    target.usernameEt = null;
    target.clearPasswordBtn = null;
    target.passwordEt = null;
    target.loginBtn = null;
    target.bind_iv = null;
    target.orgNameTv = null;
    target.bindCb = null;
    target.bindLayout = null;

    // Removing the listeners drops the views' references to the target held through the anonymous
    // classes.
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
    clearPasswordBtnView.setOnClickListener(null);
    clearPasswordBtnView = null;
    ibSubmitView.setOnClickListener(null);
    ibSubmitView = null;
    bindIvView.setOnClickListener(null);
    bindIvView = null;
    bindCbView.setOnClickListener(null);
    bindCbView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
