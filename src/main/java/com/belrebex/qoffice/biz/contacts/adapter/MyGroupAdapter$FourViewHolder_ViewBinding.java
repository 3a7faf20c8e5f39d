/*
 * Extends the common row binding so it also binds the four avatar views of the four-avatar group
 * row. On unbind it clears them after the shared fields.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.view.View;

import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;

public class MyGroupAdapter$FourViewHolder_ViewBinding<T extends MyGroupAdapter.FourViewHolder> extends MyGroupAdapter$CommonViewHolder_ViewBinding<T> {
   public MyGroupAdapter$FourViewHolder_ViewBinding(T holder, View view) {
      // super binds the shared name, count and icon views before the avatars.
      super(holder, view);
      holder.one = Utils.findRequiredViewAsType(view, R.id.four_one, "field 'one'", AvatarImageView.class);
      holder.two = Utils.findRequiredViewAsType(view, R.id.four_two, "field 'two'", AvatarImageView.class);
      holder.three = Utils.findRequiredViewAsType(view, R.id.four_three, "field 'three'", AvatarImageView.class);
      holder.four = Utils.findRequiredViewAsType(view, R.id.four_four, "field 'four'", AvatarImageView.class);
   }

   @Override
   public void unbind() {
      // The holder is read before super.unbind(), because that call sets this.target to null and
      // reading it afterwards would give null.
      MyGroupAdapter.FourViewHolder target = (MyGroupAdapter.FourViewHolder)this.target;
      super.unbind();
      target.one = null;
      target.two = null;
      target.three = null;
      target.four = null;
   }
}
