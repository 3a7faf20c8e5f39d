/*
 * Connects NewFriendsActivity to its layout. The constructor finds the back button, list and empty
 * view, and it routes back clicks through a debounced listener into onClick. unbind clears those
 * fields and the listener, and a second call throws.
 */
package com.belrebex.qoffice.biz.friends;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class NewFriendsActivity_ViewBinding<T extends NewFriendsActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  public NewFriendsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, naming the field and method in its message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = view;
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.friendList = Utils.findRequiredViewAsType(source, R.id.friend_list, "field 'friendList'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, com.belrebex.base.R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so repeated calls fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.friendList = null;
    target.emptyView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
