/*
 * Connects SelectDepartmentActivity's annotated fields and handlers to the views in the given
 * layout root. back is stored on the activity and its taps call onClick, title and the list are
 * only assigned, and right_tv is not stored at all but its taps call oncomplete. unbind clears the
 * fields and both listeners and can run only once.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class SelectDepartmentActivity_ViewBinding<T extends SelectDepartmentActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewRightTv;

  public SelectDepartmentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", FontIcon.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.selectList = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.select_list, "field 'selectList'", ListView.class);
    // right_tv is looked up only to attach the click handler, so its error message names just the
    // method.
    view = Utils.findRequiredView(source, R.id.right_tv, "method 'oncomplete'");
    viewRightTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.oncomplete();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.title = null;
    target.selectList = null;

    // Both listeners are removed, so the views no longer hold a reference back to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRightTv.setOnClickListener(null);
    viewRightTv = null;

    this.target = null;
  }
}
