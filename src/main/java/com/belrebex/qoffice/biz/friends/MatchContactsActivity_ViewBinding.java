/*
 * Connects MatchContactsActivity's back and btnMatch fields to views under the given root. Clicks
 * on both go to its onClick through DebouncingOnClickListener. unbind clears those fields, removes
 * both listeners and drops the target, and it throws IllegalStateException if called again.
 */
package com.belrebex.qoffice.biz.friends;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class MatchContactsActivity_ViewBinding<T extends MatchContactsActivity> implements Unbinder {
  protected T target;

  private View view2131689652;

  private View view2131690373;

  public MatchContactsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = view;
    view2131689652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_match, "field 'btnMatch' and method 'onClick'");
    // castView checks that the match view is a Button before storing it.
    target.btnMatch = Utils.castView(view, R.id.btn_match, "field 'btnMatch'", Button.class);
    view2131690373 = view;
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
    // Guards against a second unbind, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.btnMatch = null;

    view2131689652.setOnClickListener(null);
    view2131689652 = null;
    view2131690373.setOnClickListener(null);
    view2131690373 = null;

    this.target = null;
  }
}
