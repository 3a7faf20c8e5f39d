/*
 * Wires MailSelectActivity's list and title fields to views found in the source layout, and unbind
 * clears them again. Each lookup is required, so a layout lacking either id fails at bind time
 * instead of leaving a null field.
 */
package com.belrebex.mail.activity.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class MailSelectActivity_ViewBinding<T extends MailSelectActivity> implements Unbinder {
  protected T target;

  public MailSelectActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.select_list = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'select_list'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.select_list = null;
    target.title = null;

    this.target = null;
  }
}
