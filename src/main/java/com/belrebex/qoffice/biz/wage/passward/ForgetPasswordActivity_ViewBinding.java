/*
 * Binds the next_step button to ForgetPasswordActivity.mNextBtn and sends its clicks through a
 * debouncing listener to next(). unbind lets the parent release its bindings first, then clears
 * the field and the listener.
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.qoffice.biz.login.CodeBaseActivity_ViewBinding;

public class ForgetPasswordActivity_ViewBinding<T extends ForgetPasswordActivity> extends CodeBaseActivity_ViewBinding<T> {
  private View nextStepView;

  public ForgetPasswordActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // Fails with a message naming the field and method if the layout has no next_step view.
    view = Utils.findRequiredView(source, R.id.next_step, "field 'mNextBtn' and method 'next'");
    target.mNextBtn = Utils.castView(view, R.id.next_step, "field 'mNextBtn'", Button.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.mNextBtn = null;

    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
