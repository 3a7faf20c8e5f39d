/*
 * Binds the text row's content view on top of the shared header views, and clears it before the
 * parent unbind also drops the target.
 */
package com.belrebex.qoffice.biz.collection.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class CollectionsAdapter$TextViewHolder_ViewBinding<T extends CollectionsAdapter.TextViewHolder>
    extends CollectionsAdapter$CommonViewHolder_ViewBinding<T> {
  public CollectionsAdapter$TextViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentTv = null;

    super.unbind();
  }
}
