/*
 * Binds one PoiAdapter.ViewHolder to its item view. The constructor looks up the address text, the
 * description text and the divider by id and stores them on the holder. unbind clears them again.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class PoiAdapter$ViewHolder_ViewBinding<T extends PoiAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is missing from source or has the wrong type; the quoted field
   * name goes into that error message.
   */
  public PoiAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    target.divideLine = Utils.findRequiredView(source, R.id.divide_line, "field 'divideLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, because the last step below clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addressTv = null;
    target.descTv = null;
    target.divideLine = null;

    this.target = null;
  }
}
