/*
 * Attaches the views of the meeting create/edit screen to fields of a CreateOrEditMeetActivity and
 * routes their clicks to it, using ButterKnife's Utils lookups. The constructor does all the work
 * in one pass over the layout rooted at source. Each clickable view is remembered in a private
 * field so that unbind() can later remove its listener. unbind() then clears the activity's
 * fields, the listeners and the binding's own reference, in that order. It may run once per
 * binding.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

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
import com.belrebex.qoffice.biz.vote.view.ChooseType;
import com.belrebex.uban.R;

/**
 * Binds to any subclass of CreateOrEditMeetActivity, so the activity's field types and its
 * onClick(View) method must stay in step with the casts and calls below.
 */
public class CreateOrEditMeetActivity_ViewBinding<T extends CreateOrEditMeetActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind(); a null value is what marks the
   * binding as already released.
   */
  protected T target;

  /**
   * Holds the clicked back view only so unbind() can detach its listener. The other *View fields
   * below serve the same purpose for their own views.
   */
  private View backFiView;

  private View rightTvView;

  private View contentEtView;

  private View addressEtView;

  private View remindTimeLayoutView;

  private View membersLayoutView;

  private View addAttachTvView;

  private View appRemindTvView;

  private View msgRemindTvView;

  private View phoneRemindTvView;

  private View chooseRoomTvView;

  private View chooseRoomFiView;

  /**
   * The input layout has no matching field on the target, so this reference is the only handle
   * unbind() has to clear its listener.
   */
  private View inputLayoutView;

  /**
   * Every lookup is required: if an id is missing from source, or the found view is not of the
   * cast class, ButterKnife throws and the activity's remaining fields stay unset. The string
   * passed with each id only feeds that error message.
   */
  public CreateOrEditMeetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views use findRequiredView plus castView rather than findRequiredViewAsType,
    // because the raw View is also needed for the listener and for backFiView.
    view = Utils.findRequiredView(source, R.id.back_fi, "field 'backFi' and method 'onClick'");
    target.backFi = Utils.castView(view, R.id.back_fi, "field 'backFi'", FontIcon.class);
    backFiView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click in this binding goes to the same target.onClick(View), so the activity must
        // tell the views apart by v, for example by its id.
        target.onClick(v);
      }
    });
    // Views that are only read or updated by the activity, with no click handler, are fetched and
    // cast in one call and are not kept in a binding field.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'onClick'");
    target.rightTv = Utils.castView(view, R.id.right_tv, "field 'rightTv'", TextView.class);
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
    // This id comes from com.belrebex.base.R, not the app's R. The view must still be inside
    // source.
    target.recordView = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.record_view, "field 'recordView'", RecordProgressView.class);
    view = Utils.findRequiredView(source, R.id.content_et, "field 'contentEt' and method 'onClick'");
    target.contentEt = Utils.castView(view, R.id.content_et, "field 'contentEt'", SmileEditText.class);
    contentEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textLimitTv = Utils.findRequiredViewAsType(source, R.id.text_limit_tv, "field 'textLimitTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address_et, "field 'addressEt' and method 'onClick'");
    target.addressEt = Utils.castView(view, R.id.address_et, "field 'addressEt'", SmileEditText.class);
    addressEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'startTimeTv'", TextView.class);
    target.startTimeLayout = Utils.findRequiredViewAsType(source, R.id.start_time_layout, "field 'startTimeLayout'", LinearLayout.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'endTimeTv'", TextView.class);
    target.endTimeLayout = Utils.findRequiredViewAsType(source, R.id.end_time_layout, "field 'endTimeLayout'", LinearLayout.class);
    target.remindTimeTv = Utils.findRequiredViewAsType(source, R.id.remind_time_tv, "field 'remindTimeTv'", TextView.class);
    // Bound as a plain View with no cast, so the layout may use any view type for this id.
    // chooseRoomLine below is handled the same way.
    target.remindTimeArrowIv = Utils.findRequiredView(source, R.id.remind_time_arrow_iv, "field 'remindTimeArrowIv'");
    view = Utils.findRequiredView(source, R.id.remind_time_layout, "field 'remindTimeLayout' and method 'onClick'");
    target.remindTimeLayout = Utils.castView(view, R.id.remind_time_layout, "field 'remindTimeLayout'", RelativeLayout.class);
    remindTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Three avatar slots are bound individually; the layout must contain all three ids even if
    // fewer members are shown.
    target.member1AvatarView = Utils.findRequiredViewAsType(source, R.id.member1_avatar_view, "field 'member1AvatarView'", AvatarImageView.class);
    target.member2AvatarView = Utils.findRequiredViewAsType(source, R.id.member2_avatar_view, "field 'member2AvatarView'", AvatarImageView.class);
    target.member3AvatarView = Utils.findRequiredViewAsType(source, R.id.member3_avatar_view, "field 'member3AvatarView'", AvatarImageView.class);
    target.membersCountTv = Utils.findRequiredViewAsType(source, R.id.members_count_tv, "field 'membersCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.members_layout, "field 'membersLayout' and method 'onClick'");
    target.membersLayout = Utils.castView(view, R.id.members_layout, "field 'membersLayout'", LinearLayout.class);
    membersLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.inputBar = Utils.findRequiredViewAsType(source, R.id.input_bar, "field 'inputBar'", InputBar.class);
    // Also resolved from com.belrebex.base.R.
    target.chooseType = Utils.findRequiredViewAsType(source, com.belrebex.base.R.id.choose_Type, "field 'chooseType'", ChooseType.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", CustomScrollView.class);
    target.mailSbtn = Utils.findRequiredViewAsType(source, R.id.mail_sbtn, "field 'mailSbtn'", SwitchButton.class);
    target.mailLayout = Utils.findRequiredViewAsType(source, R.id.mail_layout, "field 'mailLayout'", RelativeLayout.class);
    target.endTimeTitleTv = Utils.findRequiredViewAsType(source, R.id.end_time_title_tv, "field 'endTimeTitleTv'", TextView.class);
    target.startTimeTitleTv = Utils.findRequiredViewAsType(source, R.id.start_time_title_tv, "field 'startTimeTitleTv'", TextView.class);
    target.addMemberFi = Utils.findRequiredViewAsType(source, R.id.add_member_fi, "field 'addMemberFi'", FontIcon.class);
    view = Utils.findRequiredView(source, R.id.add_attach_tv, "field 'addAttachTv' and method 'onClick'");
    target.addAttachTv = Utils.castView(view, R.id.add_attach_tv, "field 'addAttachTv'", TextView.class);
    addAttachTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_remind_tv, "field 'appRemindTv' and method 'onClick'");
    target.appRemindTv = Utils.castView(view, R.id.app_remind_tv, "field 'appRemindTv'", TextView.class);
    appRemindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_remind_tv, "field 'msgRemindTv' and method 'onClick'");
    target.msgRemindTv = Utils.castView(view, R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
    msgRemindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_remind_tv, "field 'phoneRemindTv' and method 'onClick'");
    target.phoneRemindTv = Utils.castView(view, R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);
    phoneRemindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.attachFileLayout = Utils.findRequiredViewAsType(source, R.id.attach_file_layout, "field 'attachFileLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.choose_room_tv, "field 'chooseRoomTv' and method 'onClick'");
    target.chooseRoomTv = Utils.castView(view, R.id.choose_room_tv, "field 'chooseRoomTv'", TextView.class);
    chooseRoomTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_room_fi, "field 'chooseRoomFi' and method 'onClick'");
    target.chooseRoomFi = Utils.castView(view, R.id.choose_room_fi, "field 'chooseRoomFi'", FontIcon.class);
    chooseRoomFiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'timeLayout'", RelativeLayout.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", LinearLayout.class);
    target.chooseRoomLine = Utils.findRequiredView(source, R.id.choose_room_line, "field 'chooseRoomLine'");
    // Binds only a click handler: the layout must still contain input_layout, but no activity
    // field is assigned for it.
    view = Utils.findRequiredView(source, R.id.input_layout, "method 'onClick'");
    inputLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Releases the views bound in the constructor; it is meant to run when the activity is being
   * torn down.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields drops its references to the view tree, so the activity no
    // longer holds the layout after unbinding.
    target.backFi = null;
    target.titleTv = null;
    target.rightTv = null;
    target.moreFi = null;
    target.recordView = null;
    target.contentEt = null;
    target.textLimitTv = null;
    target.addressEt = null;
    target.startTimeTv = null;
    target.startTimeLayout = null;
    target.endTimeTv = null;
    target.endTimeLayout = null;
    target.remindTimeTv = null;
    target.remindTimeArrowIv = null;
    target.remindTimeLayout = null;
    target.member1AvatarView = null;
    target.member2AvatarView = null;
    target.member3AvatarView = null;
    target.membersCountTv = null;
    target.membersLayout = null;
    target.inputBar = null;
    target.chooseType = null;
    target.scrollView = null;
    target.mailSbtn = null;
    target.mailLayout = null;
    target.endTimeTitleTv = null;
    target.startTimeTitleTv = null;
    target.addMemberFi = null;
    target.addAttachTv = null;
    target.appRemindTv = null;
    target.msgRemindTv = null;
    target.phoneRemindTv = null;
    target.attachFileLayout = null;
    target.chooseRoomTv = null;
    target.chooseRoomFi = null;
    target.timeLayout = null;
    target.addressLayout = null;
    target.chooseRoomLine = null;

    // Each stored view has its listener removed before its reference is dropped; the removed
    // listener object kept a reference to target.
    backFiView.setOnClickListener(null);
    backFiView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    contentEtView.setOnClickListener(null);
    contentEtView = null;
    addressEtView.setOnClickListener(null);
    addressEtView = null;
    remindTimeLayoutView.setOnClickListener(null);
    remindTimeLayoutView = null;
    membersLayoutView.setOnClickListener(null);
    membersLayoutView = null;
    addAttachTvView.setOnClickListener(null);
    addAttachTvView = null;
    appRemindTvView.setOnClickListener(null);
    appRemindTvView = null;
    msgRemindTvView.setOnClickListener(null);
    msgRemindTvView = null;
    phoneRemindTvView.setOnClickListener(null);
    phoneRemindTvView = null;
    chooseRoomTvView.setOnClickListener(null);
    chooseRoomTvView = null;
    chooseRoomFiView.setOnClickListener(null);
    chooseRoomFiView = null;
    inputLayoutView.setOnClickListener(null);
    inputLayoutView = null;

    // Cleared last so the null check above only trips after a full, successful unbind.
    this.target = null;
  }
}
