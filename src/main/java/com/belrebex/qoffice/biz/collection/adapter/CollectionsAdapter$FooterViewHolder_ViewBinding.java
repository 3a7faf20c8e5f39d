/*
 * Fills the footer holder's progress bar and no-more text from the footer layout, and clears both
 * on unbind. It does not extend the shared header binding, because the footer has none of the
 * header views.
 */
package com.belrebex.qoffice.biz.collection.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class CollectionsAdapter$FooterViewHolder_ViewBinding<T extends CollectionsAdapter.FooterViewHolder>
    implements Unbinder {
  protected T target;

  public CollectionsAdapter$FooterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.noMoreTv = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.no_more_tv, "field 'noMoreTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressBar = null;
    target.noMoreTv = null;

    this.target = null;
  }
}
