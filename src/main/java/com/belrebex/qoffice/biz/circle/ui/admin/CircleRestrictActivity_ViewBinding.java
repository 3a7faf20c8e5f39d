/*
 * Binds CircleRestrictActivity's RecyclerView field and its two add rows, which open the user and
 * department pickers. unbind nulls the field, detaches both listeners and may run only once.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class CircleRestrictActivity_ViewBinding<T extends CircleRestrictActivity> implements Unbinder {
  protected T target;

  private View viewAddUser;

  private View viewAddDept;

  public CircleRestrictActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The RecyclerView must exist with this id and type; otherwise binding throws before onCreate
    // sets its layout manager.
    target.mRvRestrict = Utils.findRequiredViewAsType(source, R.id.rv_restrict, "field 'mRvRestrict'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_user_layout, "method 'addUsers'");
    viewAddUser = view;
    // The listener is debounced, so a quick double tap starts only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addUsers();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_dept_layout, "method 'addDepts'");
    viewAddDept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addDepts();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The field is cleared first, and the click views are then detached so they stop referencing
    // the activity.
    target.mRvRestrict = null;

    viewAddUser.setOnClickListener(null);
    viewAddUser = null;
    viewAddDept.setOnClickListener(null);
    viewAddDept = null;

    this.target = null;
  }
}
