/*
 * Binds the success screen's tip text and wires its manage and authorize buttons to goManage and
 * goAuth. Taps go through DebouncingOnClickListener, so a burst of quick taps triggers one call.
 * unbind clears the text field and both listeners and may run only once.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class CreateTeamSuccessActivity_ViewBinding<T extends CreateTeamSuccessActivity> implements Unbinder {
  protected T target;

  private View viewManage;

  private View viewAuth;

  public CreateTeamSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.create_success_text, "field 'text'", TextView.class);
    viewManage = Utils.findRequiredView(source, R.id.btn_manage, "method 'goManage'");
    // Calls the activity's goManage on a tap that passes the debounce.
    viewManage.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goManage();
      }
    });
    viewAuth = Utils.findRequiredView(source, R.id.btn_auth, "method 'goAuth'");
    // Calls goAuth the same way; goAuth builds the authorization URL at tap time.
    viewAuth.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goAuth();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.text = null;

    // Each listener is cleared before its view reference is dropped.
    viewManage.setOnClickListener(null);
    viewManage = null;
    viewAuth.setOnClickListener(null);
    viewAuth = null;

    this.target = null;
  }
}
