/*
 * ButterKnife binder for SystemDetailActivity. The constructor looks up each required view in the
 * source view by id and stores it in the activity's matching field, and unbind clears those fields
 * and then the target. The ids must match the @BindView annotations, including which R class each
 * one comes from.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.widget.avatar.AvatarImageView;

public class SystemDetailActivity_ViewBinding<T extends SystemDetailActivity> implements Unbinder {
  protected T target;

  public SystemDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequired helpers throw if a view is missing, so every id here must exist
    // in the inflated layout.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'mAvatar'", AvatarImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mNotification = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.msg_not_notify, "field 'mNotification'", SwitchButton.class);
    target.mTop = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.set_top, "field 'mTop'", SwitchButton.class);
    target.mToReceive = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.set_to_receive, "field 'mToReceive'", SwitchButton.class);
    target.mLlNotReceive = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.ll_not_receive, "field 'mLlNotReceive'", LinearLayout.class);
    target.mDividerTop = Utils.findRequiredView(source, com.belrebex.uban.R.id.divider_top, "field 'mDividerTop'");
    target.mNotiView = Utils.findRequiredView(source, com.belrebex.uban.R.id.msg_not_notify_layout, "field 'mNotiView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatar = null;
    target.mName = null;
    target.mNotification = null;
    target.mTop = null;
    target.mToReceive = null;
    target.mLlNotReceive = null;
    target.mDividerTop = null;
    target.mNotiView = null;

    this.target = null;
  }
}
