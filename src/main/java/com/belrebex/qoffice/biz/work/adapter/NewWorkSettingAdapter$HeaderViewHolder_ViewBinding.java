/*
 * Wires the three views of the settings header holder (added label, nested list, not-added label)
 * from its layout by id, failing if any is missing or has the wrong type. unbind nulls them and
 * throws IllegalStateException if called a second time.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class NewWorkSettingAdapter$HeaderViewHolder_ViewBinding<T extends NewWorkSettingAdapter.HeaderViewHolder> implements Unbinder
{
  protected T target;

  public NewWorkSettingAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.addedCardTv = Utils.findRequiredViewAsType(source, R.id.added_card_tv, "field 'addedCardTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.notAddTv = Utils.findRequiredViewAsType(source, R.id.not_add_tv, "field 'notAddTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addedCardTv = null;
    target.recyclerView = null;
    target.notAddTv = null;

    // Clearing the target is what makes a repeated unbind detectable.
    this.target = null;
  }
}
