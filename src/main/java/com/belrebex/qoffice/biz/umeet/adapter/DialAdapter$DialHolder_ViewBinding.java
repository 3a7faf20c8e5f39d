/*
 * Butter Knife binding that finds the required txt_number view in source and assigns it to the
 * dial holder. unbind clears it, and a second unbind throws.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class DialAdapter$DialHolder_ViewBinding<T extends DialAdapter.DialHolder> implements Unbinder {
  protected T target;

  public DialAdapter$DialHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a FontIcon.
    target.txtNumber = Utils.findRequiredViewAsType(source, R.id.txt_number, "field 'txtNumber'", FontIcon.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtNumber = null;

    this.target = null;
  }
}
