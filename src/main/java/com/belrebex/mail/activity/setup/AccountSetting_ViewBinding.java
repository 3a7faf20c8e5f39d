/*
 * Wires an AccountSetting screen's views into its fields from a source view and sends taps on the
 * right-hand button to target.getConfing() through ButterKnife's debouncing listener. The
 * constructor does every lookup and throws if a required id is missing; unbind() clears the fields
 * and the listener and may run only once.
 */
package com.belrebex.mail.activity.setup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class AccountSetting_ViewBinding<T extends AccountSetting> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can detach the click listener from the same view after target.btnRight has
   * been nulled.
   */
  private View btnRightView;

  public AccountSetting_ViewBinding(final T target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.tabContent = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.tab_content, "field 'tabContent'", LinearLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentLayout'", LinearLayout.class);
    View view;
    // The one lookup serves both as the field value and as the click source; castView then checks
    // that it is a TextView.
    view = Utils.findRequiredView(source, com.belrebex.base.R.id.btnRight, "field 'btnRight' and method 'getConfing'");
    target.btnRight = Utils.castView(view, com.belrebex.base.R.id.btnRight, "field 'btnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getConfing();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.tabContent = null;
    target.contentLayout = null;
    target.btnRight = null;

    btnRightView.setOnClickListener(null);
    btnRightView = null;

    this.target = null;
  }
}
