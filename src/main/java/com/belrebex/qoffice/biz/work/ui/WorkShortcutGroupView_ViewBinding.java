/*
 * Looks up the four views WorkShortcutGroupView needs by id in the source view, stores them in the
 * target's fields, and clears those fields again on unbind.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class WorkShortcutGroupView_ViewBinding<T extends WorkShortcutGroupView> implements Unbinder {
  protected T target;

  public WorkShortcutGroupView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // field name appears in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.editFi = Utils.findRequiredViewAsType(source, R.id.edit_fi, "field 'editFi'", FontIcon.class);
    target.deleteFi = Utils.findRequiredViewAsType(source, R.id.delete_fi, "field 'deleteFi'", FontIcon.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleTv = null;
    target.editFi = null;
    target.deleteFi = null;
    target.recyclerView = null;

    this.target = null;
  }
}
