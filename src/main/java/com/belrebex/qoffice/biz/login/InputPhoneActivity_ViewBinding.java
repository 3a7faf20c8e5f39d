/*
 * Wires InputPhoneActivity's views. The next button goes into mNextView with clicks to next, the
 * phone field and clear button into their fields, and the two agreement links to clickService and
 * clickPerson. InputPhoneActivity extends SwipeBackActivity, so this class implements Unbinder
 * itself instead of chaining to a base binding.
 */
package com.belrebex.qoffice.biz.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.component.widget.textview.PhoneEditText;

public class InputPhoneActivity_ViewBinding<T extends InputPhoneActivity> implements Unbinder {
  protected T target;
  private View view;
  private View view2;
  private View view3;

  public InputPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // next_step comes from the base module's R while the other ids come from the app's R, matching
    // the ids in the activity's annotations.
    View view = Utils.findRequiredView(source, R.id.next_step, "field 'mNextView' and method 'next'");
    target.mNextView = view;
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.mPhoneView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.register_phone, "field 'mPhoneView'", PhoneEditText.class);
    target.mClearView = Utils.findRequiredView(source, com.belrebex.uban.R.id.clear_phone_number, "field 'mClearView'");
    // The local view variable is reused for each lookup. The click targets are kept in view, view2
    // and view3 so unbind can detach their listeners.
    this.view2 = view = Utils.findRequiredView(source, com.belrebex.uban.R.id.service_agreement, "method 'clickService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickService();
      }

    });
    this.view3 = view = Utils.findRequiredView(source, com.belrebex.uban.R.id.personal_agreement, "method 'clickPerson'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPerson();
      }

    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNextView = null;
    target.mPhoneView = null;
    target.mClearView = null;

    this.view.setOnClickListener(null);
    this.view = null;
    this.view2.setOnClickListener(null);
    this.view2 = null;
    this.view3.setOnClickListener(null);
    this.view3 = null;

    this.target = null;
  }
}
