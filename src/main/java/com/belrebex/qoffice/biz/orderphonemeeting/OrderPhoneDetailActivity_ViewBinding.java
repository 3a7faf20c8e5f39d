/*
 * Binds the detail screen's views onto an OrderPhoneDetailActivity. The constructor finds each
 * view by id in the source hierarchy, casts it to its declared widget type and writes it into the
 * target's fields, and routes clicks on the back and more icons to the target's onClick. unbind
 * reverses this: it nulls every field, removes the two click listeners and drops the target, so it
 * can run only once after construction.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.workbench.widget.MemberStatusLayout;
import com.belrebex.uban.R;

/**
 * T is bounded by the activity so the constructor can assign the activity's fields directly, which
 * requires those fields to be non-private.
 */
public class OrderPhoneDetailActivity_ViewBinding<T extends OrderPhoneDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still reach the back icon and remove its listener after target.backFi has
   * been nulled.
   */
  private View backFiView;

  private View moreFiView;

  public OrderPhoneDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source has no view with this id, so a layout missing back_fi
    // fails at bind time instead of later; the description string only feeds that error message.
    view = Utils.findRequiredView(source, R.id.back_fi, "field 'backFi' and method 'onClick'");
    target.backFi = Utils.castView(view, R.id.back_fi, "field 'backFi'", FontIcon.class);
    backFiView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks. Both icons call the same
    // target.onClick, which must tell them apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_fi, "field 'moreFi' and method 'onClick'");
    target.moreFi = Utils.castView(view, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    // Stored for the same reason as backFiView: unbind removes this listener through it.
    moreFiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType both looks up and casts, so a view of the wrong class under the id
    // throws instead of binding.
    target.memberStatueTv = Utils.findRequiredViewAsType(source, R.id.member_statue_tv, "field 'memberStatueTv'", TextView.class);
    target.memberArrowIv = Utils.findRequiredViewAsType(source, R.id.member_arrow_iv, "field 'memberArrowIv'", FontIcon.class);
    target.memberLayout = Utils.findRequiredViewAsType(source, R.id.member_layout, "field 'memberLayout'", RelativeLayout.class);
    target.readedStatusLayout = Utils.findRequiredViewAsType(source, R.id.readed_status_layout, "field 'readedStatusLayout'", MemberStatusLayout.class);
    target.refuseStatusLayout = Utils.findRequiredViewAsType(source, R.id.refuse_status_layout, "field 'refuseStatusLayout'", MemberStatusLayout.class);
    target.unreadStatusLayout = Utils.findRequiredViewAsType(source, R.id.unread_status_layout, "field 'unreadStatusLayout'", MemberStatusLayout.class);
    target.bodyScrollView = Utils.findRequiredViewAsType(source, R.id.body_scroll_view, "field 'bodyScrollView'", CustomScrollView.class);
    target.refuseFi = Utils.findRequiredViewAsType(source, R.id.refuse_fi, "field 'refuseFi'", FontIcon.class);
    target.refuseTv = Utils.findRequiredViewAsType(source, R.id.refuse_tv, "field 'refuseTv'", TextView.class);
    target.refuseLayout = Utils.findRequiredViewAsType(source, R.id.refuse_layout, "field 'refuseLayout'", LinearLayout.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'avatarView'", AvatarImageView.class);
    // nameTv and statusIv resolve against com.belrebex.base.R, not this module's R, so those ids
    // must exist in the base module's resources.
    target.nameTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.name_tv, "field 'nameTv'", TextView.class);
    target.subjectTv = Utils.findRequiredViewAsType(source, R.id.subject_tv, "field 'subjectTv'", TextView.class);
    target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'orderTimeTv'", TextView.class);
    target.statusIv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.status_iv, "field 'statusIv'", ImageView.class);
    target.orderRemindTv = Utils.findRequiredViewAsType(source, R.id.order_remind_tv, "field 'orderRemindTv'", TextView.class);
    target.orderRemindLayout = Utils.findRequiredViewAsType(source, R.id.order_remind_layout, "field 'orderRemindLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag. Null means unbind already ran, and a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.memberStatueTv = null;
    target.memberArrowIv = null;
    target.memberLayout = null;
    target.readedStatusLayout = null;
    target.refuseStatusLayout = null;
    target.unreadStatusLayout = null;
    target.bodyScrollView = null;
    target.refuseFi = null;
    target.refuseTv = null;
    target.refuseLayout = null;
    target.avatarView = null;
    target.nameTv = null;
    target.subjectTv = null;
    target.orderTimeTv = null;
    target.statusIv = null;
    target.orderRemindTv = null;
    target.orderRemindLayout = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable after unbind.
    backFiView.setOnClickListener(null);
    backFiView = null;
    moreFiView.setOnClickListener(null);
    moreFiView = null;

    this.target = null;
  }
}
