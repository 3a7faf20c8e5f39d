/*
 * Finds the option list, title and bottom tip views for CommonSelectActivity and assigns them to
 * its fields, throwing if any is missing from the layout. unbind nulls the three fields and throws
 * if the binding was already cleared.
 */
package com.belrebex.mail.activity.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class CommonSelectActivity_ViewBinding<T extends CommonSelectActivity> implements Unbinder {
  protected T target;

  public CommonSelectActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.select_list = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'select_list'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.title, "field 'title'", TextView.class);
    target.bottomTip = Utils.findRequiredViewAsType(source, R.id.bottom_tip, "field 'bottomTip'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.select_list = null;
    target.title = null;
    target.bottomTip = null;

    this.target = null;
  }
}
