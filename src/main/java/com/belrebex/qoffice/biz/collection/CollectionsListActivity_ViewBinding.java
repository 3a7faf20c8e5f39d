/*
 * Connects CollectionsListActivity to its layout. It finds the five annotated views and stores
 * them on the activity, and it sends back-icon clicks to the no-argument onClick through a
 * debouncing listener. unbind clears the fields and that listener, and it throws if called twice.
 */
package com.belrebex.qoffice.biz.collection;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class CollectionsListActivity_ViewBinding<T extends CollectionsListActivity> implements Unbinder {
  protected T target;

  private View viewBackFi;

  public CollectionsListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_fi, "field 'backFi' and method 'onClick'");
    target.backFi = Utils.castView(view, R.id.back_fi, "field 'backFi'", FontIcon.class);
    // Kept so unbind can detach the click listener.
    viewBackFi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    // The more icon is bound without a click listener; the back icon is the only clickable view
    // wired here.
    target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AutoLoadRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.recyclerView = null;

    viewBackFi.setOnClickListener(null);
    viewBackFi = null;
  }
}
