/*
 * Finds the header views that every collection row shares (avatar, name, time and group avatar
 * grid) in a row's view and stores them in the holder's fields, and unbind clears them and drops
 * the target. Each row binding extends this class, so this constructor fills the header before the
 * subclass adds its own views, and this unbind runs after the subclass has cleared its own fields.
 */
package com.belrebex.qoffice.biz.collection.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarListView;
import com.belrebex.uban.R;

public class CollectionsAdapter$CommonViewHolder_ViewBinding<T extends CollectionsAdapter.CommonViewHolder>
    implements Unbinder {
  protected T target;

  public CollectionsAdapter$CommonViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", AvatarImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.name_tv, "field 'nameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.time_tv, "field 'timeTv'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.group_avatar, "field 'mGridView'", GroupAvatarListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarView = null;
    target.nameTv = null;
    target.timeTv = null;
    target.mGridView = null;

    this.target = null;
  }
}
