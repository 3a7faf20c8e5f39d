/*
 * Wires the views of ManagerWorkActivity: the constructor looks up each required view by id in the
 * source view and assigns it to the matching activity field, and unbind clears those fields.
 * unbind may run once per binding; a second call throws IllegalStateException because target is
 * already null.
 */
package com.belrebex.qoffice.biz.work;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class ManagerWorkActivity_ViewBinding<T extends ManagerWorkActivity> implements Unbinder {
  protected T target;

  public ManagerWorkActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", FontIcon.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    // The top bar id comes from the base module's R class, not from this app's.
    target.topBar = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.topBar, "field 'topBar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind fails at the check above.
    this.target = null;

    target.back = null;
    target.title = null;
    target.rightTv = null;
    target.topBar = null;
    target.recyclerView = null;
  }
}
