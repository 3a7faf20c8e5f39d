/*
 * Binds an area row holder's name text and click container from the inflated row view, and clears
 * both fields again on unbind. AreaAdapter's holder triggers it from its constructor.
 */
package com.belrebex.qoffice.biz.open.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class AreaAdapter$AreaHolder_ViewBinding<T extends AreaAdapter.AreaHolder> implements Unbinder {
  protected T target;

  public AreaAdapter$AreaHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.txtAreaName = Utils.findRequiredViewAsType(source, R.id.txt_area_name, "field 'txtAreaName'", TextView.class);
    target.container = Utils.findRequiredView(source, R.id.rl_container, "field 'container'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding; a second call throws because target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtAreaName = null;
    target.container = null;

    this.target = null;
  }
}
