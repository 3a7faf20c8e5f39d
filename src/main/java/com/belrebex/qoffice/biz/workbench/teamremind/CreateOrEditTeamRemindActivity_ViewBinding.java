/*
 * Connects every view field of CreateOrEditTeamRemindActivity to its layout view and wires
 * thirteen clickable views to the activity's single onClick(View) handler, which must tell them
 * apart by the view it receives. Each clickable view is kept in its own field so that unbind can
 * detach its listener. Views bound only as fields get no listener and no saved reference. The
 * constructor expects the layout to be inflated already, and unbind may run only once, after which
 * all of the activity's bound fields are null.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.inputbar.InputBar;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.uban.R;

public class CreateOrEditTeamRemindActivity_ViewBinding<T extends CreateOrEditTeamRemindActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind clears it, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Saved only so that unbind can remove the listener set on this view; the same holds for each of
   * the view fields below.
   */
  private View backFiView;

  private View rightTvView;

  private View contentEtView;

  private View textInputLayoutView;

  private View membersLayoutView;

  private View remindTimeLayoutView;

  private View msgRemindTvView;

  private View phoneRemindTvView;

  private View teamMsgRemindTvView;

  private View teamPhoneRemindTvView;

  private View sendTimeLayoutView;

  private View appRemindTvView;

  private View teamAppRemindTvView;

  public CreateOrEditTeamRemindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is what the failure message names if back_fi is absent, here both the
    // field and its click method.
    view = Utils.findRequiredView(source, R.id.back_fi, "field 'backFi' and method 'onClick'");
    target.backFi = Utils.castView(view, R.id.back_fi, "field 'backFi'", FontIcon.class);
    backFiView = view;
    // Every clickable view shares target.onClick, which receives the tapped view as p0; the
    // debouncing listener drops rapid repeat taps within the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    // rightTv is both a field and a click source, unlike titleTv and moreFi, which are bound as
    // fields only.
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'onClick'");
    target.rightTv = Utils.castView(view, R.id.right_tv, "field 'rightTv'", TextView.class);
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    // record_view is resolved from com.belrebex.base.R rather than the app's R. That reference must
    // follow if the id moves between modules.
    target.recordView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.record_view, "field 'recordView'", RecordProgressView.class);
    // The content editor takes clicks as well as text, and those clicks go to the same onClick.
    view = Utils.findRequiredView(source, R.id.content_et, "field 'contentEt' and method 'onClick'");
    target.contentEt = Utils.castView(view, R.id.content_et, "field 'contentEt'", SmileEditText.class);
    contentEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textLimitTv = Utils.findRequiredViewAsType(source, R.id.text_limit_tv, "field 'textLimitTv'", TextView.class);
    // The container around the text input is a separate click source from contentEt, with its own
    // saved view.
    view = Utils.findRequiredView(source, R.id.text_input_layout, "field 'textInputLayout' and method 'onClick'");
    target.textInputLayout = Utils.castView(view, R.id.text_input_layout, "field 'textInputLayout'", LinearLayout.class);
    textInputLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Three fixed avatar slots, a count label and an add icon are bound as plain fields with no
    // listener of their own.
    target.member1AvatarView = Utils.findRequiredViewAsType(source, R.id.member1_avatar_view, "field 'member1AvatarView'", AvatarImageView.class);
    target.member2AvatarView = Utils.findRequiredViewAsType(source, R.id.member2_avatar_view, "field 'member2AvatarView'", AvatarImageView.class);
    target.member3AvatarView = Utils.findRequiredViewAsType(source, R.id.member3_avatar_view, "field 'member3AvatarView'", AvatarImageView.class);
    target.membersCountTv = Utils.findRequiredViewAsType(source, R.id.members_count_tv, "field 'membersCountTv'", TextView.class);
    target.addMemberFi = Utils.findRequiredViewAsType(source, R.id.add_member_fi, "field 'addMemberFi'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.members_layout, "field 'membersLayout' and method 'onClick'");
    target.membersLayout = Utils.castView(view, R.id.members_layout, "field 'membersLayout'", LinearLayout.class);
    membersLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.remindTimeTv = Utils.findRequiredViewAsType(source, R.id.remind_time_tv, "field 'remindTimeTv'", TextView.class);
    target.remindTimeArrowIv = Utils.findRequiredViewAsType(source, R.id.remind_time_arrow_iv, "field 'remindTimeArrowIv'", FontIcon.class);
    // Only the layout is clickable; the time label and arrow inside it are bound as plain fields.
    view = Utils.findRequiredView(source, R.id.remind_time_layout, "field 'remindTimeLayout' and method 'onClick'");
    target.remindTimeLayout = Utils.castView(view, R.id.remind_time_layout, "field 'remindTimeLayout'", RelativeLayout.class);
    remindTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The message and phone reminder labels each take clicks, while the mail option below is a
    // switch bound without a listener.
    view = Utils.findRequiredView(source, R.id.msg_remind_tv, "field 'msgRemindTv' and method 'onClick'");
    target.msgRemindTv = Utils.castView(view, R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
    msgRemindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_remind_tv, "field 'phoneRemindTv' and method 'onClick'");
    target.phoneRemindTv = Utils.castView(view, R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);
    phoneRemindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The switch gets no click listener from this binding, so any toggle handling must be attached
    // by the activity itself.
    target.mailSbtn = Utils.findRequiredViewAsType(source, R.id.mail_sbtn, "field 'mailSbtn'", SwitchButton.class);
    target.mailLayout = Utils.findRequiredViewAsType(source, R.id.mail_layout, "field 'mailLayout'", RelativeLayout.class);
    // The team message and phone labels mirror the event-part pair above and share the same
    // onClick.
    view = Utils.findRequiredView(source, R.id.team_msg_remind_tv, "field 'teamMsgRemindTv' and method 'onClick'");
    target.teamMsgRemindTv = Utils.castView(view, R.id.team_msg_remind_tv, "field 'teamMsgRemindTv'", TextView.class);
    teamMsgRemindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.team_phone_remind_tv, "field 'teamPhoneRemindTv' and method 'onClick'");
    target.teamPhoneRemindTv = Utils.castView(view, R.id.team_phone_remind_tv, "field 'teamPhoneRemindTv'", TextView.class);
    teamPhoneRemindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like the mail switch, the timed-send switch gets no listener here.
    target.timingSendSbtn = Utils.findRequiredViewAsType(source, R.id.timing_send_sbtn, "field 'timingSendSbtn'", SwitchButton.class);
    target.timingSendLayout = Utils.findRequiredViewAsType(source, R.id.timing_send_layout, "field 'timingSendLayout'", RelativeLayout.class);
    target.sendTimeTv = Utils.findRequiredViewAsType(source, R.id.send_time_tv, "field 'sendTimeTv'", TextView.class);
    target.sendTimeArrowIv = Utils.findRequiredViewAsType(source, R.id.send_time_arrow_iv, "field 'sendTimeArrowIv'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.send_time_layout, "field 'sendTimeLayout' and method 'onClick'");
    target.sendTimeLayout = Utils.castView(view, R.id.send_time_layout, "field 'sendTimeLayout'", RelativeLayout.class);
    sendTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view is typed as CustomScrollView, so the cast fails if the layout puts a plain
    // ScrollView under this id.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
    target.inputBar = Utils.findRequiredViewAsType(source, R.id.input_bar, "field 'inputBar'", InputBar.class);
    target.eventPartLayout = Utils.findRequiredViewAsType(source, R.id.event_part_layout, "field 'eventPartLayout'", LinearLayout.class);
    target.teamPartLayout = Utils.findRequiredViewAsType(source, R.id.team_part_layout, "field 'teamPartLayout'", LinearLayout.class);
    // The description names only the method: app_remind_tv has no activity field, so unbind clears
    // only its listener and saved view.
    view = Utils.findRequiredView(source, R.id.app_remind_tv, "method 'onClick'");
    appRemindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The team counterpart of app_remind_tv, which is also bound for clicks only.
    view = Utils.findRequiredView(source, R.id.team_app_remind_tv, "method 'onClick'");
    teamAppRemindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, since target is set to null only at the end of an unbind that
    // completes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled first, so the activity holds no view references, and then each saved
    // view's listener is removed.
    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.recordView = null;
    target.contentEt = null;
    target.textLimitTv = null;
    target.textInputLayout = null;
    target.member1AvatarView = null;
    target.member2AvatarView = null;
    target.member3AvatarView = null;
    target.membersCountTv = null;
    target.addMemberFi = null;
    target.membersLayout = null;
    target.remindTimeTv = null;
    target.remindTimeArrowIv = null;
    target.remindTimeLayout = null;
    target.msgRemindTv = null;
    target.phoneRemindTv = null;
    target.mailSbtn = null;
    target.mailLayout = null;
    target.teamMsgRemindTv = null;
    target.teamPhoneRemindTv = null;
    target.timingSendSbtn = null;
    target.timingSendLayout = null;
    target.sendTimeTv = null;
    target.sendTimeArrowIv = null;
    target.sendTimeLayout = null;
    target.scrollView = null;
    target.inputBar = null;
    target.eventPartLayout = null;
    target.teamPartLayout = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the activity reachable.
    backFiView.setOnClickListener(null);
    backFiView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    contentEtView.setOnClickListener(null);
    contentEtView = null;
    textInputLayoutView.setOnClickListener(null);
    textInputLayoutView = null;
    membersLayoutView.setOnClickListener(null);
    membersLayoutView = null;
    remindTimeLayoutView.setOnClickListener(null);
    remindTimeLayoutView = null;
    msgRemindTvView.setOnClickListener(null);
    msgRemindTvView = null;
    phoneRemindTvView.setOnClickListener(null);
    phoneRemindTvView = null;
    teamMsgRemindTvView.setOnClickListener(null);
    teamMsgRemindTvView = null;
    teamPhoneRemindTvView.setOnClickListener(null);
    teamPhoneRemindTvView = null;
    sendTimeLayoutView.setOnClickListener(null);
    sendTimeLayoutView = null;
    // The two click-only views are detached here even though they have no target field to clear.
    appRemindTvView.setOnClickListener(null);
    appRemindTvView = null;
    teamAppRemindTvView.setOnClickListener(null);
    teamAppRemindTvView = null;

    // Cleared last, so if an earlier step throws, target stays set and a retried unbind runs again
    // instead of throwing.
    this.target = null;
  }
}
