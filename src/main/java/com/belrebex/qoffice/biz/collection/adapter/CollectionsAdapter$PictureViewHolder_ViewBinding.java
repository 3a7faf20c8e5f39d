/*
 * Binds the picture row's SimpleDraweeView on top of the shared header views and clears it on
 * unbind.
 */
package com.belrebex.qoffice.biz.collection.adapter;

import android.view.View;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class CollectionsAdapter$PictureViewHolder_ViewBinding<T extends CollectionsAdapter.PictureViewHolder>
    extends CollectionsAdapter$CommonViewHolder_ViewBinding<T> {
  public CollectionsAdapter$PictureViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This check runs before super.unbind nulls target, so a first unbind passes and a second one
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.simpleDraweeView = null;

    super.unbind();
  }
}
