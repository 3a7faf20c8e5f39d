/*
 * Adds the single avatar view to the common group row binding and clears it on unbind after the
 * shared fields.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.view.View;

import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;

public class MyGroupAdapter$NormalViewHolder_ViewBinding<T extends MyGroupAdapter.NormalViewHolder> extends MyGroupAdapter$CommonViewHolder_ViewBinding<T> {
   public MyGroupAdapter$NormalViewHolder_ViewBinding(T holder, View view) {
      super(holder, view);
      holder.avatar = Utils.findRequiredViewAsType(view, R.id.group_item_avatar_single, "field 'avatar'", AvatarImageView.class);
   }

   @Override
   public void unbind() {
      // Kept in a local because super.unbind() sets this.target to null.
      MyGroupAdapter.NormalViewHolder target = (MyGroupAdapter.NormalViewHolder)this.target;
      super.unbind();
      target.avatar = null;
   }
}
