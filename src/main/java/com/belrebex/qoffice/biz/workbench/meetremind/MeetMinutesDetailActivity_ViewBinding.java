/*
 * Links MeetMinutesDetailActivity's annotated view fields to the views of its inflated layout,
 * then clears them again. The constructor looks up each id in source and casts the view to the
 * field's type; unbind sets the fields and the binding's own target to null, so only one unbind is
 * allowed.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class MeetMinutesDetailActivity_ViewBinding<T extends MeetMinutesDetailActivity> implements Unbinder {
  protected T target;

  public MeetMinutesDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the quoted
    // field name appears in the error message.
    target.backFi = Utils.findRequiredViewAsType(source, R.id.back_fi, "field 'backFi'", FontIcon.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.fileLayout = Utils.findRequiredViewAsType(source, R.id.file_layout, "field 'fileLayout'", LinearLayout.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", AvatarImageView.class);
    // These three ids come from the base module's R class, matching the annotations on the
    // activity's fields.
    target.nameTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.name_tv, "field 'nameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.time_tv, "field 'timeTv'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.content_layout, "field 'contentLayout'", ScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.contentTv = null;
    target.fileLayout = null;
    target.avatarView = null;
    target.nameTv = null;
    target.timeTv = null;
    target.contentLayout = null;

    // Dropping the reference ends the binding and makes any later unbind call throw.
    this.target = null;
  }
}
