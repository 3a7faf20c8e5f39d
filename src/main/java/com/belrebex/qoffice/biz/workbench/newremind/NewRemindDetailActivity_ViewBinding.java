/*
 * Connects NewRemindDetailActivity's annotated view fields to the views in an inflated layout, and
 * later clears them. The constructor looks up each id in source and assigns the view to the
 * target, failing at once if a required view is missing or has the wrong type. As a result, every
 * bound field the activity reads after binding is non-null. unbind sets the same fields back to
 * null and drops the target, and a second call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.workbench.newremind;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.widget.CommonItemView;
import com.belrebex.uban.R;

public class NewRemindDetailActivity_ViewBinding<T extends NewRemindDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is independent; the quoted field name is used in the error message when a view is
   * missing.
   */
  public NewRemindDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backFi = Utils.findRequiredViewAsType(source, R.id.back_fi, "field 'backFi'", FontIcon.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    // headTitleLine keeps the plain View type, so no type check is made for it.
    target.headTitleLine = Utils.findRequiredView(source, R.id.head_title_line, "field 'headTitleLine'");
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.ownerNameTv = Utils.findRequiredViewAsType(source, R.id.owner_name_tv, "field 'ownerNameTv'", TextView.class);
    target.createTimeTv = Utils.findRequiredViewAsType(source, R.id.create_time_tv, "field 'createTimeTv'", TextView.class);
    target.remindTimeTv = Utils.findRequiredViewAsType(source, R.id.remind_time_tv, "field 'remindTimeTv'", TextView.class);
    target.msgRemindFi = Utils.findRequiredViewAsType(source, R.id.msg_remind_fi, "field 'msgRemindFi'", FontIcon.class);
    target.msgRemindTv = Utils.findRequiredViewAsType(source, R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
    target.phoneRemindFi = Utils.findRequiredViewAsType(source, R.id.phone_remind_fi, "field 'phoneRemindFi'", FontIcon.class);
    target.phoneRemindTv = Utils.findRequiredViewAsType(source, R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);
    target.msgPhoneLayout = Utils.findRequiredViewAsType(source, R.id.msg_phone_layout, "field 'msgPhoneLayout'", LinearLayout.class);
    target.memberLayout = Utils.findRequiredViewAsType(source, R.id.member_layout, "field 'memberLayout'", CommonItemView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // The recorder's id comes from the base module's R; the other ids come from this app's R.
    target.recordView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.record_view, "field 'recordView'", RecordProgressView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.headTitleLine = null;
    target.contentTv = null;
    target.ownerNameTv = null;
    target.createTimeTv = null;
    target.remindTimeTv = null;
    target.msgRemindFi = null;
    target.msgRemindTv = null;
    target.phoneRemindFi = null;
    target.phoneRemindTv = null;
    target.msgPhoneLayout = null;
    target.memberLayout = null;
    target.scrollView = null;
    target.recordView = null;

    // Dropping the target means this binding object no longer holds the activity.
    this.target = null;
  }
}
