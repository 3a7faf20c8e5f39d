/*
 * Connects the btnConfirm and btnCancel clicks to confrimLogin and cancelLogin on the target
 * activity. No view fields are bound, so unbind only removes the two listeners and clears the
 * target. A second unbind throws because the target is already null.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class QrcodeLoginActivity_ViewBinding<T extends QrcodeLoginActivity> implements Unbinder {
  protected T target;

  private View viewConfirm;

  private View viewCancel;

  public QrcodeLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception message when the layout has no btnConfirm,
    // so a missing id fails at bind time.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'confrimLogin'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confrimLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'cancelLogin'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelLogin();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listeners drops their hold on the target activity, and then the two views are
    // released.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;

    this.target = null;
  }
}
