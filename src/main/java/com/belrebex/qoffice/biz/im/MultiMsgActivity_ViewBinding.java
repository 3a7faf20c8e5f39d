/*
 * Looks up the title and list views in the given root view and assigns them to the target
 * activity's fields. unbind clears those fields and drops the target so the views can be released.
 */
package com.belrebex.qoffice.biz.im;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class MultiMsgActivity_ViewBinding<T extends MultiMsgActivity> implements Unbinder {
  protected T target;

  public MultiMsgActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.recyclerView = null;

    this.target = null;
  }
}
