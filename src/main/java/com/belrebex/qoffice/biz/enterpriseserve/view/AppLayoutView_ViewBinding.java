/*
 * At construction, finds the app_list RecyclerView and the title_tv TextView in the source view
 * and writes them into the target's fields. Both ids must exist in the layout or construction
 * throws. unbind nulls both fields and drops the target, so a second call throws.
 */
package com.belrebex.qoffice.biz.enterpriseserve.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

/** Binds the views of AppLayoutView; unbind clears them. */
public class AppLayoutView_ViewBinding<T extends AppLayoutView> implements Unbinder {
  protected T target;

  public AppLayoutView_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup checks the view's type as well, so a non-RecyclerView with this id fails at bind
    // time.
    target.appList = Utils.findRequiredViewAsType(source, R.id.app_list, "field 'appList'", RecyclerView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appList = null;
    target.titleTv = null;

    // Nulling the reference marks this binding as used, which the guard above checks.
    this.target = null;
  }
}
