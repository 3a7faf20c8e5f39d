/*
 * Binds a link row's preview image and title on top of the shared header views. The row layout
 * must contain both ids, or the required-view lookup throws.
 */
package com.belrebex.qoffice.biz.collection.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.uban.R;

public class CollectionsAdapter$LinkViewHolder_ViewBinding<T extends CollectionsAdapter.LinkViewHolder>
    extends CollectionsAdapter$CommonViewHolder_ViewBinding<T> {
  public CollectionsAdapter$LinkViewHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.picView = Utils.findRequiredViewAsType(source, R.id.pic_view, "field 'picView'", SimpleDraweeView.class);
    target.linkTitleTv = Utils.findRequiredViewAsType(source, R.id.link_title_tv, "field 'linkTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The check comes before super.unbind, which nulls target, so only a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.picView = null;
    target.linkTitleTv = null;

    // Clears the four header fields and sets target to null, which ends the binding.
    super.unbind();
  }
}
