/*
 * Shows the detail screen for one meeting invitation, identified by the meeting id in the
 * launching intent. onCreate calls presenter.signWithCode with that id and an optional sign code.
 * The presenter answers through the View2 callbacks, which replace or patch the shared meetInvite
 * field and then call refreshView; refreshView redraws the sign views, the bottom bar and the
 * overflow icon from that one model. EventBus MeetChangeEvent posts for the same meeting also
 * patch meetInvite. The overflow popup is built on first use and its items are filtered again each
 * time it opens. dataChanged records changes so that leaving the screen returns RESULT_OK to the
 * caller.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.StringUtils;
import com.belrebex.component.util.date.DateFormatUtils;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.core.eventbus.MeetChangeEvent;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.StatusBarPopupWindow;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.ImScheduleVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.meetremind.adapter.MeetAttachmentAdapter;
import com.belrebex.qoffice.biz.workbench.meetremind.dialog.SignCodeDialog;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentListVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MeetRemindDetailActivity extends SwipeBackActivity implements MeetInviteActionContract.View2{
  private Unbinder unbinder;
  private MeetInvitePresenter presenter;

  @BindView(R.id.rv_comments)
  AutoLoadRecyclerView recyclerView;
  @BindView(R.id.right_tv)
  TextView rightTv;
  @BindView(R.id.more_fi)
  FontIcon moreFi;
  @BindView(R.id.title_tv)
  TextView titleTv;
  @BindView(R.id.refuse_tv)
  TextView refuseTv;
  @BindView(R.id.back_fi)
  FontIcon backFi;
  @BindView(R.id.comment_tv)
  TextView commentTv;
  @BindView(R.id.big_sign_tv)
  TextView bigSignTv;
  @BindView(R.id.later_sign_tv)
  TextView laterSignTv;
  @BindView(R.id.small_sign_tv)
  TextView smallSignTv;
  @BindView(R.id.bottom_layout)
  LinearLayout bottomLayout;
  @BindView(R.id.bottom_vertical_line)
  View bottomVerticalLine;
  @BindView(R.id.bottom_top_line)
  View bottomTopLine;
  @BindView(R.id.sign_dialog_root_layout)
  LinearLayout signDialogRootLayout;
  /**
   * Created by whichever sign button is tapped first and reused after that, so the dismiss
   * callback stays the one from that first tap: the big button's version also calls markBigSignUp,
   * the small button's version does not.
   */
  private SignCodeDialog signCodeDialog;
  /**
   * The popup and the item views below stay null until initPopupWindow runs on the first tap of
   * the more icon.
   */
  private StatusBarPopupWindow popupWindow;
  private View editLayout;
  private View forwardLayout;
  private View cancelLayout;
  private View copyLayout;
  private View deleteLayout;
  private View remindLayout;
  private TextView remindTv;
  private MeetAttachmentAdapter attachmentAdapter;

  /**
   * The single model that every render reads. It is replaced whole by the detail callbacks and by
   * activity results, and patched in place by events and by the sign-code dialog.
   */
  private MeetInviteVo meetInvite;
  private long meetingId;

  /**
   * Set after a copy, cancel, refuse or edit; onBackPressed and the back icon turn it into
   * RESULT_OK for the caller.
   */
  private boolean dataChanged = false;

  public static final int REQUEST_CODE_ADD_COMMENT = 1000;
  public static final int REQUEST_CODE_ADD_MINUTES = 1001;
  public static final int REQUEST_CODE_MINUTES_DETAIL = 20002;

  /**
   * Plain launch with only the meeting id; no sign code is passed, so onCreate hands null to
   * signWithCode.
   */
  public static void startActivity(Context context, long meetingId) {
    Intent intent = new Intent(context, MeetRemindDetailActivity.class);
    intent.putExtra("meetingId", meetingId);
    context.startActivity(intent);
  }

  /**
   * When encrypt is true, the code is first passed through MeetSignHelper.convertSignCode together
   * with the meeting id as a string; otherwise it goes into the intent unchanged.
   */
  public static void startActivity(Context context, long meetingId, String signCode, boolean encrypt) {
    Intent intent = new Intent(context, MeetRemindDetailActivity.class);

    if (encrypt) {
      signCode = MeetSignHelper.convertSignCode(String.valueOf(meetingId), signCode);
    }

    intent.putExtra("meetingId", meetingId);
    intent.putExtra("signCode", signCode);
    context.startActivity(intent);
  }

  /**
   * Same extras as the plain launch, but started for a result so the caller sees RESULT_OK when
   * dataChanged was set.
   */
  public static void startActivity(Activity activity, long meetingId, int requestCode) {
    Intent intent = new Intent(activity, MeetRemindDetailActivity.class);
    intent.putExtra("meetingId", meetingId);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme is applied before super.onCreate so the window is created with it.
    UiStyleHelper.applyPushAnimationTheme(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_meetremind_detail);
    // This registration is undone in onDestroy; while it is active, onEventMainThread receives
    // MeetChangeEvent posts.
    EventBus.getDefault().register(this);
    unbinder = ButterKnife.bind(this);
    presenter = new MeetInvitePresenter(this);

    // -1 is the default for a missing extra; in that case the activity shows a toast and finishes
    // before any view setup.
    meetingId = getIntent().getLongExtra("meetingId", -1);
    String signCode = getIntent().getStringExtra("signCode");

    if (meetingId == -1) {
      showToast(getResources().getString(com.belrebex.base.R.string.resource_does_not_exist));
      finish();
      return;
    }

    // A placeholder model holding only the id, so that refreshView and the event id check have an
    // object before the presenter answers. Its content and voice URL are empty, so the first
    // refreshView from onStart hides the list, bottom bar, more icon and sign views.
    if (meetInvite == null) {
      meetInvite = new MeetInviteVo();
    }

    meetInvite.setMeetingId(meetingId);
    titleTv.setText(getString(R.string.meet_remind));
    rightTv.setVisibility(View.GONE);
    moreFi.setVisibility(View.VISIBLE);

    LinearLayoutManager manager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(manager);

    // The adapter starts with an empty list and also gets the presenter and meeting id.
    this.attachmentAdapter = new MeetAttachmentAdapter(new ArrayList<>(0), presenter, this, meetingId);
    recyclerView.setAdapter(this.attachmentAdapter);
    // Each load-more request asks the presenter for comments of this meeting with -1L and false.
    recyclerView.setLoadMoreListener(() ->presenter.loadComments(meetingId, -1L, false));
    // Passes 20 and the sign code, which is null unless the sign-code launcher was used.
    presenter.signWithCode(meetingId, 20, signCode);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs every time the screen becomes visible, so returning from another screen redraws from
    // the current meetInvite.
    refreshView();
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (attachmentAdapter != null) {
      // Audio playback in the adapter is stopped whenever the screen leaves the foreground.
      attachmentAdapter.stopAudio();
    }
  }

  /**
   * Inflates the overflow menu once and wires each item; each listener dismisses the popup first,
   * and which items are visible is decided later by updatePopupMenu.
   */
  public void initPopupWindow() {
    View view = getLayoutInflater().inflate(R.layout.pop_meetremind_detail, null, false);
    popupWindow = new StatusBarPopupWindow(this, view, ViewGroup.LayoutParams
        .WRAP_CONTENT, ViewGroup.LayoutParams
        .WRAP_CONTENT);
    popupWindow.setTouchable(true);
    popupWindow.setFocusable(true);
    popupWindow.setBackgroundDrawable(new ColorDrawable());

    editLayout = view.findViewById(com.belrebex.base.R.id.edit_layout);
    remindLayout = view.findViewById(R.id.remind_layout);
    remindTv = view.findViewById(R.id.remind_tv);
    forwardLayout = view.findViewById(R.id.forward_layout);
    copyLayout = view.findViewById(R.id.copy_layout);
    cancelLayout = view.findViewById(R.id.cancel_layout);
    deleteLayout = view.findViewById(com.belrebex.base.R.id.delete_layout);

    editLayout.setOnClickListener(v -> {
      popupWindow.dismiss();
      CreateOrEditMeetActivity.startEditActivityForResult(this, meetInvite, 20000);
      EventTracker.onEvent(AnalyticsEvents.EDIT_MEET);
    });

    remindLayout.setOnClickListener(v -> {
      popupWindow.dismiss();;
      // The toggle is chosen by the label text, not by the model: if the label reads the no-remind
      // string, reminders are closed, otherwise opened. The label is switched at once, before the
      // presenter reports success.
      if (getString(R.string.no_remind_meetinvite).equals(remindTv.getText().toString())) {
        presenter.closeRemind(meetInvite);
        remindTv.setText(getString(R.string.remind_meetinvite));
        EventTracker.onEvent(meetInvite.belongMe() ? AnalyticsEvents.CLOSE_REMIND_OWN_MEET : AnalyticsEvents.CLOSE_REMIND_INVITED_MEET);
      } else {
        presenter.openRemind(meetInvite);
        remindTv.setText(getString(R.string.no_remind_meetinvite));
      }
    });

    forwardLayout.setOnClickListener(v -> {
      popupWindow.dismiss();
      // Builds a schedule card from the creator, voice and time range and hands it to the chat
      // picker as a forward message with type 27.
      if (meetInvite != null) {
        ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
        ImScheduleVo scheduleVo = new ImScheduleVo();
        scheduleVo.setUid(meetInvite.getCreatorUid());
        scheduleVo.setName(meetInvite.getCreatorName());
        scheduleVo.setTime(meetInvite.getCreateTime());
        scheduleVo.setAudioUrl(meetInvite.getVoiceUrl());
        scheduleVo.setDuration(meetInvite.getVoiceLength());
        scheduleVo.setVoice(CollectionUtils.toVoice(meetInvite.getVoiceWave()));
        scheduleVo.setBizName(getString(com.belrebex.base.R.string.invite_meeting));
        scheduleVo.setAction(DensityUtil.buildAction(3, meetInvite.getMeetingId()));
        scheduleVo.setColor("#4E9AFA");
        scheduleVo.setTitle(meetInvite.getContent());

        List<String> fontList = new ArrayList<>();
        fontList.add(getString(com.belrebex.base.R.string.meet_time));
        fontList.add(DateFormatUtils.formatTime(meetInvite.getBeginTime()) + " - " + DateFormatUtils.formatTime(meetInvite.getEndTime()));
        scheduleVo.setContent(fontList);

        forwardMessageVo.setContent("[" + getString(com.belrebex.base.R.string.invite_meeting) + "]");
        forwardMessageVo.setType(27);
        forwardMessageVo.setScheduleVo(scheduleVo);
        SelectChatActivity.startActivity(MeetRemindDetailActivity.this, forwardMessageVo);
        EventTracker.onEvent(meetInvite.belongMe() ? AnalyticsEvents.FORWARD_OWN_MEET : AnalyticsEvents.FORWARD_INVITED_MEET);
      }
    });

    // Starts creation of a new meeting prefilled with content, voice, address and members; the
    // voice wave and member lists are put into new ArrayLists so the copy does not share those
    // list objects with meetInvite.
    copyLayout.setOnClickListener(v ->{
      popupWindow.dismiss();
      dataChanged = true;
      MeetInviteVo vo = new MeetInviteVo();
      vo.setContent(meetInvite.getContent());
      vo.setVoiceUrl(meetInvite.getVoiceUrl());
      vo.setVoiceLength(meetInvite.getVoiceLength());
      if (!CollectionUtils.isEmpty(meetInvite.getVoiceWave())) {
        vo.setVoiceWave(new ArrayList<>(meetInvite.getVoiceWave()));
      }
      vo.setAddress(meetInvite.getAddress());
      vo.setMembers(new ArrayList<>(meetInvite.getMembers()));
      CreateOrEditMeetActivity.startCreateActivityForResult(MeetRemindDetailActivity.this, vo, 20001);
    });

    cancelLayout.setOnClickListener(v -> {
      popupWindow.dismiss();
      showCancelDialog();
    });

    deleteLayout.setOnClickListener(v -> {
      popupWindow.dismiss();
      showDeleteDialog();
    });
  }

  /**
   * Closes an open popup; otherwise builds it if needed and shows it only when updatePopupMenu
   * allows, at -110dp and -34dp from the more icon.
   */
  private void togglePopupWindow() {
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    } else {
      if (popupWindow == null) {
        initPopupWindow();
      }
      if (updatePopupMenu())
        popupWindow.showAsDropDown(moreFi, DensityUtil.dp2px(getApplicationContext(), -110), DensityUtil.dp2px(getApplicationContext(), -34));
    }
  }

  /**
   * Hides all six items, then reveals them by role and time; returns false, after calling
   * refreshView, when nothing may be shown. Example: an invited member whose meeting has not
   * begun, with personStatus 1, gets remind, forward and delete.
   */
  private boolean updatePopupMenu() {
    editLayout.setVisibility(View.GONE);
    remindLayout.setVisibility(View.GONE);
    forwardLayout.setVisibility(View.GONE);
    copyLayout.setVisibility(View.GONE);
    cancelLayout.setVisibility(View.GONE);
    deleteLayout.setVisibility(View.GONE);

    // The creator is found by comparing the logged-in uid with creatorUid.
    if (!AccountManager.getInstance().getUid().equals(meetInvite.getCreatorUid())) {
      // 非创建者
      if (meetInvite.isInMember() && !meetInvite.isPersonDelete()) {
        // 作为参会人
        if (TimeUtils.isPast(meetInvite.getBeginTime()) || meetInvite.getStatus() == 2) {
          deleteLayout.setVisibility(View.VISIBLE);
        } else if (meetInvite.getPersonStatus() == 2 || meetInvite.getPersonStatus() == 1) {
          // 已收到和已确认
          remindLayout.setVisibility(View.VISIBLE);
          forwardLayout.setVisibility(View.VISIBLE);
          deleteLayout.setVisibility(View.VISIBLE);
        } else if (meetInvite.getPersonStatus() == 3) {
          // 无法参加
          deleteLayout.setVisibility(View.VISIBLE); //显示删除
        } else {
          // Any personStatus other than 1, 2 or 3 leaves the menu empty, so it is not shown.
          refreshView();
          return false;
        }
      } else {
        // A non-member or removed member only sees forward, and only before the meeting begins.
        if (TimeUtils.isPast(meetInvite.getBeginTime())) {
          refreshView();
          return false;
        }
        forwardLayout.setVisibility(View.VISIBLE);
      }
    } else {
      // 是创建者
      if (!meetInvite.isPersonDelete()) {
        // For the creator: status 2 or a past end time leaves only delete; between begin and end,
        // cancel and delete; before the begin time, edit, remind, forward and cancel. Copy is
        // added for the creator in every case.
        if (meetInvite.getStatus() == 2 || TimeUtils.isPast(meetInvite.getEndTime())) {
          deleteLayout.setVisibility(View.VISIBLE);
        } else {
          if (TimeUtils.isPast(meetInvite.getBeginTime()) && !TimeUtils.isPast(meetInvite.getEndTime())) {
            cancelLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
          } else {
            editLayout.setVisibility(View.VISIBLE);
            remindLayout.setVisibility(View.VISIBLE);
            forwardLayout.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.VISIBLE);
          }
        }
      } else {
        if (!TimeUtils.isPast(meetInvite.getBeginTime())) {
          forwardLayout.setVisibility(View.VISIBLE);
        }
      }
      copyLayout.setVisibility(View.VISIBLE);
    }

    // The label is reset from the model each time the menu opens, undoing any optimistic change
    // from the remind click.
    if (meetInvite.isPersonRemind()) {
      remindTv.setText(getString(R.string.no_remind_meetinvite));
    } else {
     remindTv.setText(getString(R.string.remind_meetinvite));
    }
    return true;
  }

  /**
   * Cases deliberately fall through. Status 2 sets signModel, skips the signCode and isSign guards
   * and refreshes; 4 sets signCode then refreshes; 3 sets isSign then refreshes. Status 1 only
   * stores remindAgainTime and does not redraw, and any other status just refreshes.
   */
  public void onEventMainThread(MeetChangeEvent changeEvent) {
    // Events for other meetings are ignored; the ids are compared as primitive values.
    if (changeEvent.meetId != meetInvite.getMeetingId()) {
      return;
    }

    // 签到相关的变化依次贯穿到最后刷新界面
    switch (changeEvent.status) {
      case 1:
        meetInvite.setRemindAgainTime(changeEvent.remindAgainTime);
        break;
      case 2:
        meetInvite.setSignModel(changeEvent.signModel);
      case 4:
        if (changeEvent.status == 4) {
          meetInvite.setSignCode(changeEvent.signCode);
        }
      case 3:
        if (changeEvent.status == 3)
          meetInvite.setSign(changeEvent.isSign);
      default:
        refreshView();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
    presenter.detach();
    EventBus.getDefault().unregister(this);
  }

  @OnClick({R.id.back_fi, R.id.refuse_tv, R.id.more_fi, R.id.comment_tv, R.id.big_sign_tv, R.id.small_sign_tv, R.id.later_sign_tv})
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back_fi:
        // The back icon reports RESULT_OK only when dataChanged is set, the same as onBackPressed.
        if (dataChanged) {
          setResult(RESULT_OK);
        }
        finish();
        break;
      case R.id.refuse_tv:
        showRefuseDialog();
        break;
      case R.id.comment_tv:
        // Adding comments is refused once the meeting has 200 or more; deleteCommentSuccess lowers
        // this count so the limit stays current.
        if (meetInvite.getComments() >= 200) {
          showToast(getString(R.string.meet_max_attachment_hint));
        } else {
          WorkbenchNavigator.getInstance().openCommentTypeOne(this, meetingId, REQUEST_CODE_ADD_COMMENT);
        }
        break;
      case R.id.small_sign_tv:
        // Sign type 1 opens the sign-code dialog, 2 opens the QR scanner, and 0 asks for
        // confirmation before signing; other values do nothing.
        if (meetInvite.getSignType() == 1) {
          if (signCodeDialog == null) {
            signCodeDialog = new SignCodeDialog(MeetRemindDetailActivity.this, code -> {
              meetInvite.setSignCode(code);
              presenter.signMeeting(meetInvite);
            }, () -> {
              smallSignTv.setVisibility(View.VISIBLE);
            });
          }
          signCodeDialog.show();
          // The small button is hidden while the dialog is open; the dialog's dismiss callback
          // shows it again.
          smallSignTv.setVisibility(View.GONE);
          signCodeDialog.showHint(getString(R.string.meet_sign_code_hint),
              getResources().getColor(com.belrebex.base.R.color.c_99), false);
          signCodeDialog.resetInput();
        } else if (meetInvite.getSignType() == 2) {
          QrcodeActivity.startActivity(MeetRemindDetailActivity.this);
        } else if (meetInvite.getSignType() == 0) {
          TextView textView = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
          textView.setText(getText(R.string.meet_sign_confirm));
          ConfirmDialog confirmDialog = new ConfirmDialog(this, () -> {
            EventTracker.onEvent(AnalyticsEvents.SIGN_MEET);
            presenter.signMeeting(meetInvite);
          });
          confirmDialog.setCustomView(textView);
          confirmDialog.show();
        }
        break;
      case R.id.more_fi:
        togglePopupWindow();
        break;
      case R.id.big_sign_tv:
        if (meetInvite.getSignType() == 1) {
          if (signCodeDialog == null) {
            signCodeDialog = new SignCodeDialog(MeetRemindDetailActivity.this, code -> {
              meetInvite.setSignCode(code);
              presenter.signMeeting(meetInvite);
            }, () -> {
              presenter.markBigSignUp(meetInvite);
              smallSignTv.setVisibility(View.VISIBLE);
            });
          }
          smallSignTv.setVisibility(View.GONE);
          // The big sign overlay is hidden before the code dialog opens; if that dialog was first
          // created here, dismissing it marks the big sign as handled.
          signDialogRootLayout.setVisibility(View.GONE);
          signCodeDialog.show();
          signCodeDialog.showHint(getString(R.string.meet_sign_code_hint),
              getResources().getColor(com.belrebex.base.R.color.c_99), false);
          signCodeDialog.resetInput();
        } else if (meetInvite.getSignType() == 2) {
          QrcodeActivity.startActivity(MeetRemindDetailActivity.this);
        } else if (meetInvite.getSignType() == 0) {
          // Unlike the small button, sign type 0 signs at once here without a confirmation dialog.
          EventTracker.onEvent(AnalyticsEvents.SIGN_MEET);
          presenter.signMeeting(meetInvite);
        }
        break;
      case R.id.later_sign_tv:
        delaySign();
        break;
      default:
        break;
    }
  }

  private void delaySign() {
    // INVISIBLE rather than GONE keeps the later-sign button's space in the layout while the big
    // sign view shrinks to the small one.
    laterSignTv.setVisibility(View.INVISIBLE);
    MeetSignHelper.shrinkSignView(bigSignTv, smallSignTv, signDialogRootLayout);
    presenter.markBigSignUp(meetInvite);
  }

  @Override
  public void onBackPressed() {
    if (dataChanged) {
      setResult(RESULT_OK);
    }
    super.onBackPressed();
  }

  /**
   * After the user confirms, the presenter cancels the meeting; onCancelSuccess then sets
   * dataChanged and redraws.
   */
  private void showCancelDialog() {
    TextView textView = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
    textView.setText(getText(com.belrebex.base.R.string.dialog_cancel_meet_invite));
    ConfirmDialog confirmDialog = new ConfirmDialog(this, () -> {
      presenter.cancelMeeting(meetInvite);
        EventTracker.onEvent(AnalyticsEvents.CANCEL_MEET);
    });
    confirmDialog.setCustomView(textView);
    confirmDialog.show();
  }

  /**
   * After the user confirms, the presenter deletes the meeting; onDeleteSuccess finishes the
   * screen with RESULT_OK.
   */
  private void showDeleteDialog() {
    TextView textView = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
    textView.setText(getText(com.belrebex.base.R.string.dialog_delete_team_invite));
    ConfirmDialog confirmDialog = new ConfirmDialog(this, () -> {
      presenter.deleteMeeting(meetInvite);
      EventTracker.onEvent(meetInvite.belongMe() ? AnalyticsEvents.DELETE_OWN_MEET : AnalyticsEvents.DELETE_INVITED_MEET);
    });
    confirmDialog.setCustomView(textView);
    confirmDialog.show();
  }

  private void showRefuseDialog() {
    String title = getString(R.string.meet_refuse_reason_dialog_title);
    String content = null;
    String hint = getString(R.string.meet_refuse_reason_dialog_hint);
    // The reason is limited to 30 characters and starts empty; the entered reason goes straight to
    // refuseMeeting.
    int lengthLimit = 30;
    DialogUtils.showInputDialog(MeetRemindDetailActivity.this, title, content, hint, null,
        lengthLimit, reason -> {
          presenter.refuseMeeting(meetInvite, reason);
          EventTracker.onEvent(AnalyticsEvents.REFUSE_MEET);
        });
  }

  @Override
  public void onGetDetailSuccess(MeetInviteVo meetInviteVo) {
    // Replaces the whole model, so edits made only to the old object, such as a typed sign code,
    // are dropped.
    this.meetInvite = meetInviteVo;
    refreshView();
  }

  @Override
  public void onGetMeetInviteVoAndCommentsVoSuccess(MeetInviteVo meetInvite, List<MeetCommentListVo> commentList, boolean isHasData) {
    this.meetInvite = meetInvite;

    // Comments are cleared in place for users not included in the meeting, so the adapter gets an
    // empty list.
    if (!this.meetInvite.includeMe() && !CollectionUtils.isEmpty(commentList)) {
      // 非参会人不展示评论
      commentList.clear();
    }

    refreshView();
    attachmentAdapter.setComments(commentList);
    // isHasData is passed to setLoading, which controls further load-more calls.
    recyclerView.setLoading(isHasData);
    if (this.meetInvite.belongMe()) {
      EventTracker.onEvent(AnalyticsEvents.VIEW_OWN_MEET_DETAIL);
    }
  }

  @Override
  public void onOpenSignModelSuccess() {
    refreshView();
    if (attachmentAdapter != null)
      attachmentAdapter.refresh();
    showToast(getString(R.string.meet_sign_be_opened));
  }

  @Override
  public void onSignMeetingInviteSuccess() {
    // Only the sign-code flow has a dialog to close; the other sign types just redraw and toast.
    if (meetInvite.getSignType() == 1) {
      if (signCodeDialog != null)
        signCodeDialog.dismiss();
    }
    refreshView();
    showToast(getString(R.string.meet_sign_success));
  }

  @Override
  public void onSignMeetingInviteFailed(String message, boolean needClose) {
    // For sign type 1 with an open dialog, needClose decides between closing it and showing the
    // error, or keeping it open with a caution hint and cleared input for another try.
    if (meetInvite.getSignType() == 1) {
      if (signCodeDialog != null) {
        if (needClose) {
          signCodeDialog.dismiss();
          showError(message);
        } else {
          signCodeDialog.showHint(getString(R.string.meet_sign_code_error_hint),
              getResources().getColor(com.belrebex.base.R.color.c_caution), true);
          signCodeDialog.resetInput();
        }
      } else {
        showError(message);
      }
    } else {
      showError(message);
    }
  }

  private void updateSignViews() {
    // The big sign view takes precedence; when neither flag holds, both sign views are hidden.
    if (meetInvite.shouldShowBigSign()) {
      smallSignTv.setVisibility(View.INVISIBLE);
      signDialogRootLayout.setVisibility(View.VISIBLE);
    } else if (meetInvite.shouldShowSmallSign()) {
      smallSignTv.setVisibility(View.VISIBLE);
      signDialogRootLayout.setVisibility(View.GONE);
    } else {
      smallSignTv.setVisibility(View.GONE);
      signDialogRootLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onCancelSuccess() {
    dataChanged = true;
    refreshView();
  }

  @Override
  public void onDeleteSuccess() {
    // Deletion always returns RESULT_OK, whatever dataChanged holds, and closes the screen.
    setResult(RESULT_OK);
    finish();
  }

  public void onAcceptSuccess() {
    refreshView();
  }

  @Override
  public void onRefuseSuccess() {
    dataChanged = true;
    refreshView();
  }

  @Override
  public void onOpenRemindSuccess() {
    refreshView();
  }

  @Override
  public void onCloseRemindSuccess() {
    refreshView();
  }

  public void onCloseSignModel() {
    refreshView();
  }

  @Override
  public void showCommentList(List<MeetCommentListVo> list, boolean isRefresh, boolean isHasData) {
    attachmentAdapter.setComments(list);
    // On a refresh that returned comments, the list scrolls to position 1.
    if (isRefresh && !CollectionUtils.isEmpty(list))
      recyclerView.scrollToPosition(1);
    recyclerView.setLoading(isHasData);
  }

  @Override
  public void deleteCommentSuccess(int i) {
    // The local count is lowered before the row is removed so the 200-comment limit check matches
    // the list.
    meetInvite.setComments(meetInvite.getComments() - 1);
    attachmentAdapter.removeComment(i);
  }

  private void refreshView() {
    // A model with neither text content nor a voice URL is treated as not loaded: most of the
    // screen is hidden and the rest of the redraw is skipped.
    if (StringUtils.isEmpty(meetInvite.getContent()) &&
        StringUtils.isEmpty(meetInvite.getVoiceUrl())) {
      recyclerView.setVisibility(View.GONE);
      bottomLayout.setVisibility(View.GONE);
      bottomTopLine.setVisibility(View.GONE);
      moreFi.setVisibility(View.GONE);
      smallSignTv.setVisibility(View.GONE);
      signDialogRootLayout.setVisibility(View.GONE);
      return;
    } else {
      recyclerView.setVisibility(View.VISIBLE);
    }
    attachmentAdapter.setInvite(meetInvite);
    updateSignViews();
    updateBottomBar();

    // Users not included, or removed from the meeting, lose the more icon once it has begun;
    // everyone else always keeps it.
    if (!meetInvite.includeMe() || meetInvite.isPersonDelete()) {
      if (TimeUtils.isPast(meetInvite.getBeginTime())) {
        moreFi.setVisibility(View.GONE);
      } else {
        moreFi.setVisibility(View.VISIBLE);
      }
    } else {
      moreFi.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 刷新底部bar
   */
  private void updateBottomBar() {
    // Users not included in the meeting get no bottom bar at all, so the comment and refuse
    // buttons are hidden.
    if (!meetInvite.includeMe()) {
      bottomTopLine.setVisibility(View.GONE);
      bottomLayout.setVisibility(View.GONE);
      return;
    } else {
      bottomTopLine.setVisibility(View.VISIBLE);
      bottomLayout.setVisibility(View.VISIBLE);
      commentTv.setVisibility(View.VISIBLE);
    }
    // A member who already refused sees a greyed, non-clickable "refused" label; a member of a
    // meeting that is not cancelled, who has neither refused nor accepted, gets a clickable
    // cannot-attend button.
    if (meetInvite.isInMember() && meetInvite.isRefusedMeet()) {
      refuseTv.setVisibility(View.VISIBLE);
      bottomVerticalLine.setVisibility(View.VISIBLE);
      refuseTv.setText(R.string.refused);
      refuseTv.setTextColor(getResources().getColor(R.color.c_cc));
      refuseTv.setClickable(false);
    } else if (meetInvite.isInMember() && !meetInvite.isCancel()
        && meetInvite.notRefuseAndAccept()) {
      refuseTv.setVisibility(View.VISIBLE);
      bottomVerticalLine.setVisibility(View.VISIBLE);
      refuseTv.setText(R.string.meet_cant_attend);
      refuseTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_caution));
      refuseTv.setClickable(true);
    } else {
      refuseTv.setVisibility(View.GONE);
      bottomVerticalLine.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed child screens are ignored for every request code.
    if (resultCode != RESULT_OK) return;

    switch (requestCode) {
      case REQUEST_CODE_ADD_COMMENT:
        // After a comment is added, the detail is reloaded through signWithCode with 20 and a null
        // code.
        presenter.signWithCode(meetingId, 20, null);
        showToast(getString(R.string.add_meet_attachment_success));
        break;

      case REQUEST_CODE_ADD_MINUTES:
        presenter.loadDetail(meetingId);
        break;

      case REQUEST_CODE_MINUTES_DETAIL:
        // The updated model comes from IntentObjectStore under "meetInviteVo"; a null result
        // leaves the current model in place.
        MeetInviteVo vo = (MeetInviteVo) IntentObjectStore.getObject(data, "meetInviteVo");
        if (vo != null) {
          meetInvite = vo;
          refreshView();
        }
        break;
      case 20000:
        // Result of the edit screen started with 20000: the edited model replaces meetInvite and
        // is reported to the caller through dataChanged.
        meetInvite = (MeetInviteVo) data.getSerializableExtra("edit_meetInviteVo");
        refreshView();
        dataChanged = true;
        break;
    }
  }

  @Override
  public void showError(String info) {
    // Redraws before the toast so the screen shows the model's current state after a failed
    // action.
    refreshView();
    showToast(info);
  }

  @Override
  public void showLoading() {
    showProgressDialog();
  }

  @Override
  public void hideLoading() {
    hideProgressDialog();
  }
}
