/*
 * Adds the three avatar views of the three-avatar group row to the common binding. It releases
 * them after the shared text fields on unbind.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.view.View;

import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;

public class MyGroupAdapter$ThreeViewHolder_ViewBinding<T extends MyGroupAdapter.ThreeViewHolder> extends MyGroupAdapter$CommonViewHolder_ViewBinding<T> {
   public MyGroupAdapter$ThreeViewHolder_ViewBinding(T holder, View view) {
      super(holder, view);
      holder.one = Utils.findRequiredViewAsType(view, R.id.three_one, "field 'one'", AvatarImageView.class);
      holder.two = Utils.findRequiredViewAsType(view, R.id.three_two, "field 'two'", AvatarImageView.class);
      holder.three = Utils.findRequiredViewAsType(view, R.id.three_three, "field 'three'", AvatarImageView.class);
   }

   @Override
   public void unbind() {
      // Captured before super.unbind(). That call throws if the holder is already unbound, and
      // otherwise sets this.target to null, so a second unbind fails there before touching any
      // avatar.
      MyGroupAdapter.ThreeViewHolder target = (MyGroupAdapter.ThreeViewHolder)this.target;
      super.unbind();
      target.one = null;
      target.two = null;
      target.three = null;
   }
}
