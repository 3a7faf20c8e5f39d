/*
 * Binds each view field of a MeetingRoomAdminAdapter row holder to the matching child of the
 * inflated row, and clears those fields again on unbind. The constructor fills every field before
 * the holder is used. unbind works once only: it nulls the target first, so a second call throws.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;

public class MeetingRoomAdminAdapter$ViewHolder_ViewBinding<T extends MeetingRoomAdminAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public MeetingRoomAdminAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view is not of the
    // given class, and the quoted field name appears in that error.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", AvatarImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'nameTv'", TextView.class);
    // deleteBtn and itemLayout take their ids from the uban R class, while the other fields use
    // base R ids.
    target.deleteBtn = Utils.findRequiredView(source, com.belrebex.uban.R.id.delete_btn, "field 'deleteBtn'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.imgBadge = Utils.findRequiredViewAsType(source, R.id.img_badge, "field 'imgBadge'", ImageView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
    target.headerLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'headerLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared before the fields are nulled, so a repeated unbind fails here instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.nameTv = null;
    target.deleteBtn = null;
    target.line = null;
    target.imgBadge = null;
    target.itemLayout = null;
    target.headerLayout = null;
  }
}
