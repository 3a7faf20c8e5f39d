/*
 * Assigns AddGroupActivity's annotated fields to views found in the source view, failing through
 * Utils.findRequiredView if any id is absent, and hooks a debounced click on the join view to
 * clickJionGroup; unbind clears all of them.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.GroupAvatarListView;

/**
 * Binds AddGroupActivity's views and join click. Ids come from both com.belrebex.base.R and
 * com.belrebex.uban.R, matching the activity's annotations.
 */
public class AddGroupActivity_ViewBinding<T extends AddGroupActivity> implements Unbinder {
  protected T target;

  /**
   * Kept separately so unbind can remove the click listener after the target's fields are nulled.
   */
  private View groupAddView;

  public AddGroupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'mGridView'", GroupAvatarListView.class);
    target.mGroupName = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.group_name, "field 'mGroupName'", TextView.class);
    // One lookup serves both the mGroupAdd field and the click binding.
    view = Utils.findRequiredView(source, R.id.group_add, "field 'mGroupAdd' and method 'clickJionGroup'");
    target.mGroupAdd = view;
    groupAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickJionGroup();
      }
    });
    target.mGroupLayout = Utils.findRequiredView(source, R.id.group_layout, "field 'mGroupLayout'");
    target.mAddDesc = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.add_group_desc, "field 'mAddDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGridView = null;
    target.mGroupName = null;
    target.mGroupAdd = null;
    target.mGroupLayout = null;
    target.mAddDesc = null;

    // Detaching the listener stops a late click from calling into the unbound activity.
    groupAddView.setOnClickListener(null);
    groupAddView = null;

    this.target = null;
  }
}
