/*
 * Finds the organization list view and the title view for BindOrgSelectActivity and assigns them
 * to its fields, throwing if either is missing; unbind clears both fields and throws if called a
 * second time.
 */
package com.belrebex.mail.activity.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class BindOrgSelectActivity_ViewBinding<T extends BindOrgSelectActivity> implements Unbinder {
  protected T target;

  public BindOrgSelectActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.select_list = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'select_list'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.select_list = null;
    target.title = null;

    this.target = null;
  }
}
