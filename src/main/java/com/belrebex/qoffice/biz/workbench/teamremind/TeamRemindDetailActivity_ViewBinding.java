/*
 * Assigns each view field of TeamRemindDetailActivity from its layout by resource id and routes
 * clicks on five of them to the activity's single onClick. The clickable views are also kept in
 * this object's own fields, because unbind needs them to remove the listeners after the activity's
 * fields are nulled. The constructor and unbind must list the same fields, or a view stays
 * referenced after unbind.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.biz.workbench.widget.MemberStatusLayout;
import com.belrebex.uban.R;

/** Binds the views and click handlers of TeamRemindDetailActivity; unbind clears them. */
public class TeamRemindDetailActivity_ViewBinding<T extends TeamRemindDetailActivity> implements Unbinder {
  /**
   * Cleared at the end of unbind; a null value makes a second unbind throw.
   */
  protected T target;

  /**
   * Kept apart from target.backFi so its listener can still be removed in unbind after that field
   * is set to null.
   */
  private View backFiView;

  private View moreFiView;

  private View sourceLayoutView;

  private View memberStatusLayoutView;

  private View unreadStatusLayoutView;

  /**
   * target is final because each anonymous listener below captures it.
   */
  public TeamRemindDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup text names both the field and the handler, so a missing view reports which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.back_fi, "field 'backFi' and method 'onClick'");
    // castView checks the found view against FontIcon and throws IllegalStateException if it is
    // another type.
    target.backFi = Utils.castView(view, R.id.back_fi, "field 'backFi'", FontIcon.class);
    backFiView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previously accepted click
    // has been handled, then forwards each accepted click to target.onClick, which has to tell the
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    // Same pattern as backFi: the more button shares the one onClick, so that method must branch
    // on the clicked view's id.
    view = Utils.findRequiredView(source, R.id.more_fi, "field 'moreFi' and method 'onClick'");
    target.moreFi = Utils.castView(view, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    moreFiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bodyScrollView = Utils.findRequiredViewAsType(source, R.id.body_scroll_view, "field 'bodyScrollView'", CustomScrollView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.ownerNameTv = Utils.findRequiredViewAsType(source, R.id.owner_name_tv, "field 'ownerNameTv'", TextView.class);
    // recordView and statusIv use ids from the base module's R, not this module's.
    target.recordView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.record_view, "field 'recordView'", RecordProgressView.class);
    target.publishTimeTv = Utils.findRequiredViewAsType(source, R.id.publish_time_tv, "field 'publishTimeTv'", TextView.class);
    target.futurePublishFi = Utils.findRequiredViewAsType(source, R.id.future_publish_fi, "field 'futurePublishFi'", FontIcon.class);
    target.msgRemindTv = Utils.findRequiredViewAsType(source, R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
    target.phoneRemindTv = Utils.findRequiredViewAsType(source, R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);
    target.mailTv = Utils.findRequiredViewAsType(source, R.id.mail_tv, "field 'mailTv'", TextView.class);
    target.msgRemindFi = Utils.findRequiredViewAsType(source, R.id.msg_remind_fi, "field 'msgRemindFi'", FontIcon.class);
    target.phoneRemindFi = Utils.findRequiredViewAsType(source, R.id.phone_remind_fi, "field 'phoneRemindFi'", FontIcon.class);
    target.mailFi = Utils.findRequiredViewAsType(source, R.id.mail_fi, "field 'mailFi'", FontIcon.class);
    target.remindTimeTv = Utils.findRequiredViewAsType(source, R.id.remind_time_tv, "field 'remindTimeTv'", TextView.class);
    // Looked up without a type, so remindTimeLayout gets a plain View.
    target.remindTimeLayout = Utils.findRequiredView(source, R.id.remind_time_layout, "field 'remindTimeLayout'");
    target.statusIv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.status_iv, "field 'statusIv'", ImageView.class);
    target.msgPhoneLayout = Utils.findRequiredViewAsType(source, R.id.msg_phone_layout, "field 'msgPhoneLayout'", LinearLayout.class);
    // sourceLayout, memberStatusLayout and unreadStatusLayout are clickable containers; each is
    // cast to its own layout type and wired to the same onClick.
    view = Utils.findRequiredView(source, R.id.source_layout, "field 'sourceLayout' and method 'onClick'");
    target.sourceLayout = Utils.castView(view, R.id.source_layout, "field 'sourceLayout'", RelativeLayout.class);
    sourceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sourceTv = Utils.findRequiredViewAsType(source, R.id.source_tv, "field 'sourceTv'", TextView.class);
    target.sourceFi = Utils.findRequiredViewAsType(source, R.id.source_fi, "field 'sourceFi'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.member_status_layout, "field 'memberStatusLayout' and method 'onClick'");
    target.memberStatusLayout = Utils.castView(view, R.id.member_status_layout, "field 'memberStatusLayout'", RelativeLayout.class);
    memberStatusLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.memberStatueTv = Utils.findRequiredViewAsType(source, R.id.member_statue_tv, "field 'memberStatueTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.unread_status_layout, "field 'unreadStatusLayout' and method 'onClick'");
    // Cast to MemberStatusLayout, unlike the two RelativeLayout containers above.
    target.unreadStatusLayout = Utils.castView(view, R.id.unread_status_layout, "field 'unreadStatusLayout'", MemberStatusLayout.class);
    unreadStatusLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mailLayout = Utils.findRequiredViewAsType(source, R.id.mail_layout, "field 'mailLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field the constructor set, in the same order, so the activity holds no views
    // after unbind.
    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.bodyScrollView = null;
    target.contentTv = null;
    target.ownerNameTv = null;
    target.recordView = null;
    target.publishTimeTv = null;
    target.futurePublishFi = null;
    target.msgRemindTv = null;
    target.phoneRemindTv = null;
    target.mailTv = null;
    target.msgRemindFi = null;
    target.phoneRemindFi = null;
    target.mailFi = null;
    target.remindTimeTv = null;
    target.remindTimeLayout = null;
    target.statusIv = null;
    target.msgPhoneLayout = null;
    target.sourceLayout = null;
    target.sourceTv = null;
    target.sourceFi = null;
    target.memberStatusLayout = null;
    target.memberStatueTv = null;
    target.unreadStatusLayout = null;
    target.mailLayout = null;

    // The listeners are removed only after the fields are cleared; without this step the retained
    // views could still call onClick on an activity whose fields are null.
    backFiView.setOnClickListener(null);
    backFiView = null;
    moreFiView.setOnClickListener(null);
    moreFiView = null;
    sourceLayoutView.setOnClickListener(null);
    sourceLayoutView = null;
    memberStatusLayoutView.setOnClickListener(null);
    memberStatusLayoutView = null;
    unreadStatusLayoutView.setOnClickListener(null);
    unreadStatusLayoutView = null;

    this.target = null;
  }
}
