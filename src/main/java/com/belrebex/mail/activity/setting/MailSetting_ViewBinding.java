/*
 * Connects MailSetting's title, top bar and address list fields to views found by id in the given
 * layout, and clears all three on unbind. Every lookup is required, so a missing id fails during
 * binding. The ids come from two R classes, and the inflated layout must contain both sets.
 */
package com.belrebex.mail.activity.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class MailSetting_ViewBinding<T extends MailSetting> implements Unbinder {
  protected T target;

  public MailSetting_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.topBar, "field 'topBar'", RelativeLayout.class);
    target.addressListView = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'addressListView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.topBar = null;
    target.addressListView = null;

    this.target = null;
  }
}
