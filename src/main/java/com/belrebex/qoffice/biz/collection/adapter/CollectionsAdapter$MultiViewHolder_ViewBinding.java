/*
 * Binds the two name and content text pairs of a merged-messages row on top of the shared header
 * views, and clears all four before the parent unbind. The names are looked up by ids from base R
 * and the contents by ids from uban R, so the inflated row must carry each view under that id.
 */
package com.belrebex.qoffice.biz.collection.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belrebex.base.R;

public class CollectionsAdapter$MultiViewHolder_ViewBinding<T extends CollectionsAdapter.MultiViewHolder>
    extends CollectionsAdapter$CommonViewHolder_ViewBinding<T> {
  public CollectionsAdapter$MultiViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.name1 = Utils.findRequiredViewAsType(source, R.id.name1, "field 'name1'", TextView.class);
    target.content1 = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.content1, "field 'content1'", TextView.class);
    target.name2 = Utils.findRequiredViewAsType(source, R.id.name2, "field 'name2'", TextView.class);
    target.content2 = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.content2, "field 'content2'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name1 = null;
    target.content1 = null;
    target.name2 = null;
    target.content2 = null;

    super.unbind();
  }
}
