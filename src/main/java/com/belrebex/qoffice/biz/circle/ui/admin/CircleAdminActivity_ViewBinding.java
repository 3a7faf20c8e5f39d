/*
 * Attaches CircleAdminActivity's four click handlers to the rows of its layout and detaches them
 * again in unbind. Each row's view is kept in a field only so that unbind can clear its listener.
 * unbind throws if it is called a second time.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class CircleAdminActivity_ViewBinding<T extends CircleAdminActivity> implements Unbinder {
  protected T target;

  private View viewAddWord;

  private View viewForbidden;

  private View viewRestrict;

  private View viewBack;

  public CircleAdminActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookup throws if the layout lacks this id, so a missing or renamed row fails at
    // bind time rather than on the first tap.
    view = Utils.findRequiredView(source, R.id.add_word_layout, "method 'clickAddWord'");
    viewAddWord = view;
    // Each handler sits behind a debouncing listener, so a double tap launches one screen, not
    // two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddWord();
      }
    });
    view = Utils.findRequiredView(source, R.id.forbidden_user_layout, "method 'clickForbidden'");
    viewForbidden = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickForbidden();
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_restrict_layout, "method 'clickRestrict'");
    viewRestrict = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRestrict();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, and running it again is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing each listener makes the rows drop their reference to the activity before the fields
    // are nulled.
    viewAddWord.setOnClickListener(null);
    viewAddWord = null;
    viewForbidden.setOnClickListener(null);
    viewForbidden = null;
    viewRestrict.setOnClickListener(null);
    viewRestrict = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
