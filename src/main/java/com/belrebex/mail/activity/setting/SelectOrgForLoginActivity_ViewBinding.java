/*
 * Binds SelectOrgForLoginActivity's list, title and save fields, and routes clicks on the save
 * view to its save method through a debouncing listener. The save view is kept in its own field so
 * unbind can detach that listener as well as null the activity fields. Every lookup is required,
 * so a missing id fails at bind time.
 */
package com.belrebex.mail.activity.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class SelectOrgForLoginActivity_ViewBinding<T extends SelectOrgForLoginActivity> implements Unbinder {
  protected T target;

  private View saveView;

  public SelectOrgForLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.select_list = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'select_list'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'save'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    saveView = view;
    // The debouncing listener drops clicks that arrive too close together, which limits duplicate
    // save tasks from fast double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.select_list = null;
    target.title = null;
    target.save = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // target.
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
