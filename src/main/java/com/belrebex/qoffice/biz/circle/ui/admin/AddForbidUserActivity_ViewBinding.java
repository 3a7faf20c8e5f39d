/*
 * Connects AddForbidUserActivity's four view fields and two click handlers to its inflated layout.
 * The constructor looks up each view and keeps the two clickable ones, so that unbind can later
 * detach their listeners and null every reference. The constructor must run first, and unbind may
 * run only once.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;

public class AddForbidUserActivity_ViewBinding<T extends AddForbidUserActivity> implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind reaches the check below and throws.
   */
  protected T target;

  private View viewDeadlineTime;

  private View viewConfirm;

  public AddForbidUserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The avatar and name ids come from the base module's R and the other ids from the app's R,
    // matching the activity's annotations.
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", AvatarImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDeadline = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.tv_deadline, "field 'mTvDeadline'", TextView.class);
    target.mEtDesc = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.et_desc, "field 'mEtDesc'", EditText.class);
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.ll_deadline_time, "method 'onClickTime'");
    viewDeadlineTime = view;
    // Taps on the deadline row pass through a debouncing listener, so a quick double tap does not
    // open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTime();
      }
    });
    // The confirm button is the layout's right_tv; tapping it runs onConfirm's length check and
    // then submits.
    view = Utils.findRequiredView(source, com.belrebex.uban.R.id.right_tv, "method 'onConfirm'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgAvatar = null;
    target.mTvName = null;
    target.mTvDeadline = null;
    target.mEtDesc = null;

    // Listeners are cleared before the stored views are dropped, so the views no longer hold a
    // reference to the activity.
    viewDeadlineTime.setOnClickListener(null);
    viewDeadlineTime = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    this.target = null;
  }
}
