/*
 * Holds a group row holder's name, count and department-icon text views, looking each up by
 * resource id when bound. On unbind it clears those references. The binding of each holder
 * subclass calls this constructor first and extends unbind.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;

public class MyGroupAdapter$CommonViewHolder_ViewBinding<T extends MyGroupAdapter.CommonViewHolder> implements Unbinder {
   protected T target;

   public MyGroupAdapter$CommonViewHolder_ViewBinding(T target, View view) {
      this.target = target;
      // findRequiredViewAsType throws an error naming the field if the id is absent from the view
      // or has another type.
      target.name = Utils.findRequiredViewAsType(view, R.id.group_item_name, "field 'name'", TextView.class);
      target.count = Utils.findRequiredViewAsType(view, R.id.group_item_count, "field 'count'", TextView.class);
      target.departmentIcon = Utils.findRequiredViewAsType(view, R.id.group_item_icon, "field 'departmentIcon'", TextView.class);
   }

   @Override
   public void unbind() {
      // A second unbind throws, because the first one sets target to null.
      T target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.name = null;
         target.count = null;
         target.departmentIcon = null;
         this.target = null;
      }
   }
}
