/*
 * Binds SelectOrgActivity's list view and routes clicks on the back and title views to its onClick
 * through debouncing listeners. unbind clears the list field and detaches both listeners. It can
 * run only once: a second call finds target null and throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.main;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class SelectOrgActivity_ViewBinding<T extends SelectOrgActivity> implements Unbinder {
  protected T target;

  /**
   * Both clicked views are kept so unbind can remove their listeners.
   */
  private View viewBack;

  private View viewTitle;

  public SelectOrgActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.selectList = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'selectList'", ListView.class);
    // A missing back or title view throws here, and the message names onClick as the method that
    // needs it.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.title, "method 'onClick'");
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectList = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;

    this.target = null;
  }
}
