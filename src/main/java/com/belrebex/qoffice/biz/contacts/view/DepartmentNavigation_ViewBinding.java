/*
 * Stores the departmentList RecyclerView on the target when constructed; construction must come
 * first, and unbind may run only once.
 */
package com.belrebex.qoffice.biz.contacts.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

/** Binds the views of DepartmentNavigation; unbind clears them. */
public class DepartmentNavigation_ViewBinding<T extends DepartmentNavigation> implements Unbinder {
  protected T target;

  public DepartmentNavigation_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws at construction if the layout has no view with this id.
    target.departmentList = Utils.findRequiredViewAsType(source, R.id.departmentList, "field 'departmentList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.departmentList = null;

    this.target = null;
  }
}
