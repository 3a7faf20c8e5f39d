/*
 * Looks up all 44 header views in source, each of them required and checked against its declared
 * class, and stores them on the holder; no click listeners are set. unbind nulls the same 44
 * fields and then the target, and a second call throws. Both methods set the fields in
 * alphabetical order of their names, so a new view needs one line in each, at the same place.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.biz.workbench.widget.MemberStatusLayout;
import com.belrebex.uban.R;

/** Binds the views of HeaderViewHolder; unbind clears them. */
public class HeaderViewHolder_ViewBinding<T extends HeaderViewHolder> implements Unbinder {
  /**
   * The holder being bound; it becomes null after unbind, which is what the guard in unbind
   * checks.
   */
  protected T target;

  public HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: findRequiredViewAsType throws IllegalStateException with the
    // quoted field text if the id is missing or the view is of another class.
    target.alertTimeLayout = Utils.findRequiredViewAsType(source, R.id.alert_time_layout, "field 'alertTimeLayout'", LinearLayout.class);
    target.alertTimeTv = Utils.findRequiredViewAsType(source, R.id.alert_time_tv, "field 'alertTimeTv'", TextView.class);
    target.attachTitleLayout = Utils.findRequiredViewAsType(source, R.id.attach_title_layout, "field 'attachTitleLayout'", RelativeLayout.class);
    target.attachTitleTv = Utils.findRequiredViewAsType(source, R.id.attach_title_tv, "field 'attachTitleTv'", TextView.class);
    target.contentAttachLayout = Utils.findRequiredViewAsType(source, R.id.content_attach_layout, "field 'contentAttachLayout'", LinearLayout.class);
    // contentLayout takes its id from com.belrebex.base.R rather than com.belrebex.uban.R, as do
    // dateDayTv, dateMonthTv, recordView, statusIv and weekdayTv, so those ids live with the base
    // package's resources.
    target.contentLayout = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.dateDayTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.date_day_tv, "field 'dateDayTv'", TextView.class);
    target.dateMonthTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.date_month_tv, "field 'dateMonthTv'", TextView.class);
    // divideLine is found with findRequiredView, so it gets no cast and any View at that id is
    // accepted.
    target.divideLine = Utils.findRequiredView(source, R.id.divide_line, "field 'divideLine'");
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
    // mailFi, memberArrowIv, msgRemindFi and phoneRemindFi are bound as FontIcon; a plain TextView
    // at those ids fails the lookup.
    target.mailFi = Utils.findRequiredViewAsType(source, R.id.mail_fi, "field 'mailFi'", FontIcon.class);
    target.mailLayout = Utils.findRequiredViewAsType(source, R.id.mail_layout, "field 'mailLayout'", LinearLayout.class);
    target.mailTv = Utils.findRequiredViewAsType(source, R.id.mail_tv, "field 'mailTv'", TextView.class);
    target.memberArrowIv = Utils.findRequiredViewAsType(source, R.id.member_arrow_iv, "field 'memberArrowIv'", FontIcon.class);
    // memberNumTv is bound to the id member_statue_tv, so its id does not follow the field name;
    // search the layout by id, not by field.
    target.memberNumTv = Utils.findRequiredViewAsType(source, R.id.member_statue_tv, "field 'memberNumTv'", TextView.class);
    // memberStatusLayout, a RelativeLayout, and memberStatusesLayout, a LinearLayout, differ by
    // one letter but bind different ids and classes.
    target.memberStatusLayout = Utils.findRequiredViewAsType(source, R.id.member_status_layout, "field 'memberStatusLayout'", RelativeLayout.class);
    target.memberStatusesLayout = Utils.findRequiredViewAsType(source, R.id.member_statuses_layout, "field 'memberStatusesLayout'", LinearLayout.class);
    target.minutesLayout = Utils.findRequiredViewAsType(source, R.id.minutes_layout, "field 'minutesLayout'", RelativeLayout.class);
    // minutesStatueTv keeps the spelling of its id, minutes_statue_tv.
    target.minutesStatueTv = Utils.findRequiredViewAsType(source, R.id.minutes_statue_tv, "field 'minutesStatueTv'", TextView.class);
    target.minutesTitleTv = Utils.findRequiredViewAsType(source, R.id.minutes_title_tv, "field 'minutesTitleTv'", TextView.class);
    target.msgMailLayout = Utils.findRequiredViewAsType(source, R.id.msg_mail_layout, "field 'msgMailLayout'", LinearLayout.class);
    target.msgRemindFi = Utils.findRequiredViewAsType(source, R.id.msg_remind_fi, "field 'msgRemindFi'", FontIcon.class);
    target.msgRemindTv = Utils.findRequiredViewAsType(source, R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
    // numberCodeTv and signNumberTv are separate TextViews with separate ids, even though their
    // names look alike.
    target.numberCodeTv = Utils.findRequiredViewAsType(source, R.id.number_code_tv, "field 'numberCodeTv'", TextView.class);
    target.openSignLayout = Utils.findRequiredViewAsType(source, R.id.open_sign_layout, "field 'openSignLayout'", LinearLayout.class);
    target.openSignTv = Utils.findRequiredViewAsType(source, R.id.open_sign_tv, "field 'openSignTv'", TextView.class);
    target.ownerNameTv = Utils.findRequiredViewAsType(source, R.id.owner_name_tv, "field 'ownerNameTv'", TextView.class);
    target.phoneRemindFi = Utils.findRequiredViewAsType(source, R.id.phone_remind_fi, "field 'phoneRemindFi'", FontIcon.class);
    target.phoneRemindTv = Utils.findRequiredViewAsType(source, R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);
    target.publishTimeTv = Utils.findRequiredViewAsType(source, R.id.publish_time_tv, "field 'publishTimeTv'", TextView.class);
    // qrCodeIv and statusIv are the only fields bound as ImageView.
    target.qrCodeIv = Utils.findRequiredViewAsType(source, R.id.qr_code_iv, "field 'qrCodeIv'", ImageView.class);
    // recordView must be a RecordProgressView; any other class at that id fails the lookup.
    target.recordView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.record_view, "field 'recordView'", RecordProgressView.class);
    // refuseStatusLayout and unreadStatusLayout both need a MemberStatusLayout at their ids.
    target.refuseStatusLayout = Utils.findRequiredViewAsType(source, R.id.refuse_status_layout, "field 'refuseStatusLayout'", MemberStatusLayout.class);
    // showNumberCodeLayout and showQrCodeLayout are both RelativeLayouts, while openSignLayout
    // above is a LinearLayout.
    target.showNumberCodeLayout = Utils.findRequiredViewAsType(source, R.id.show_number_code_layout, "field 'showNumberCodeLayout'", RelativeLayout.class);
    target.showQrCodeLayout = Utils.findRequiredViewAsType(source, R.id.show_qr_code_layout, "field 'showQrCodeLayout'", RelativeLayout.class);
    target.signNumberTv = Utils.findRequiredViewAsType(source, R.id.sign_number_tv, "field 'signNumberTv'", TextView.class);
    target.signStatusLayout = Utils.findRequiredViewAsType(source, R.id.sign_status_layout, "field 'signStatusLayout'", RelativeLayout.class);
    target.signStatusTv = Utils.findRequiredViewAsType(source, R.id.sign_status_tv, "field 'signStatusTv'", TextView.class);
    target.statusIv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.status_iv, "field 'statusIv'", ImageView.class);
    target.timeCountTv = Utils.findRequiredViewAsType(source, R.id.time_count_tv, "field 'timeCountTv'", TextView.class);
    target.timePeriodTv = Utils.findRequiredViewAsType(source, R.id.time_period_tv, "field 'timePeriodTv'", TextView.class);
    target.unreadStatusLayout = Utils.findRequiredViewAsType(source, R.id.unread_status_layout, "field 'unreadStatusLayout'", MemberStatusLayout.class);
    target.weekdayTv = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.weekday_tv, "field 'weekdayTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call; target is the only state this binding keeps.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The same fields in the same order as the constructor; a field added there but not here would
    // keep its view after unbind.
    target.alertTimeLayout = null;
    target.alertTimeTv = null;
    target.attachTitleLayout = null;
    target.attachTitleTv = null;
    target.contentAttachLayout = null;
    target.contentLayout = null;
    target.contentTv = null;
    target.dateDayTv = null;
    target.dateMonthTv = null;
    target.divideLine = null;
    target.locationTv = null;
    target.mailFi = null;
    target.mailLayout = null;
    target.mailTv = null;
    target.memberArrowIv = null;
    target.memberNumTv = null;
    target.memberStatusLayout = null;
    target.memberStatusesLayout = null;
    target.minutesLayout = null;
    target.minutesStatueTv = null;
    target.minutesTitleTv = null;
    target.msgMailLayout = null;
    target.msgRemindFi = null;
    target.msgRemindTv = null;
    target.numberCodeTv = null;
    target.openSignLayout = null;
    target.openSignTv = null;
    target.ownerNameTv = null;
    target.phoneRemindFi = null;
    target.phoneRemindTv = null;
    target.publishTimeTv = null;
    target.qrCodeIv = null;
    target.recordView = null;
    target.refuseStatusLayout = null;
    target.showNumberCodeLayout = null;
    target.showQrCodeLayout = null;
    target.signNumberTv = null;
    target.signStatusLayout = null;
    target.signStatusTv = null;
    target.statusIv = null;
    target.timeCountTv = null;
    target.timePeriodTv = null;
    target.unreadStatusLayout = null;
    target.weekdayTv = null;

    // Cleared last, so any later unbind trips the guard above.
    this.target = null;
  }
}
