/*
 * Binds a FolderListActivity's list, title and swipe-refresh views from a source view and sends
 * taps on the settings action to target.setting(). Lookups happen once in the constructor and
 * throw if an id is missing; unbind() releases them in one call and rejects a repeat.
 */
package com.belrebex.mail.activity.setup;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class FolderListActivity_ViewBinding<T extends FolderListActivity> implements Unbinder {
  protected T target;

  private View settingView;

  public FolderListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.folderList = Utils.findRequiredViewAsType(source, R.id.folder_list, "field 'folderList'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.refreshableView = Utils.findRequiredViewAsType(source, R.id.refreshable_view, "field 'refreshableView'", SwipeRefreshLayout.class);
    View view;
    // The settings view gets only a click handler and no target field, so settingView holds it for
    // unbind().
    view = Utils.findRequiredView(source, R.id.action_setting, "method 'setting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setting();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.folderList = null;
    target.title = null;
    target.refreshableView = null;

    // Removing the listener drops the anonymous class's captured reference to target, so the
    // activity is no longer reachable through this view.
    settingView.setOnClickListener(null);
    settingView = null;

    this.target = null;
  }
}
