/*
 * Shows the detail screen for one reminder, either a team reminder or an event reminder,
 * identified by a long "remindId" extra. onCreate stores the id in a placeholder TeamRemindVo and
 * asks TeamRemindPresenter for the detail. The presenter answers through onGetDetailSuccess, which
 * replaces remindVo and calls refreshView; that method splits into showTeamRemindDetails or
 * showEventRemindDetails. The popup menu behind the more icon is built once, on first use. Each
 * time it opens, its entries are reset and re-shown from the reminder's type, ownership, status
 * and remind time. Successful changes set dataChanged, and leaving the screen turns that flag into
 * RESULT_OK for the caller.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.StringUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.date.DateFormatUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.RichTextHelper;
import com.belrebex.core.widget.StatusBarPopupWindow;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.mail.activity.detail.MailDetailActivity;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.vo.ScheduleAttach;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.ImScheduleVo;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.widget.MemberStatusLayout;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeamRemindDetailActivity extends SwipeBackActivity implements TeamRemindContract.TeamRemindView {

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.body_scroll_view)
    CustomScrollView bodyScrollView;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.owner_name_tv)
    TextView ownerNameTv;
    @BindView(com.belrebex.base.R.id.record_view)
    RecordProgressView recordView;
    @BindView(R.id.publish_time_tv)
    TextView publishTimeTv;
    @BindView(R.id.future_publish_fi)
    FontIcon futurePublishFi;
    @BindView(R.id.msg_remind_tv)
    TextView msgRemindTv;
    @BindView(R.id.phone_remind_tv)
    TextView phoneRemindTv;
    @BindView(R.id.mail_tv)
    TextView mailTv;
    @BindView(R.id.msg_remind_fi)
    FontIcon msgRemindFi;
    @BindView(R.id.phone_remind_fi)
    FontIcon phoneRemindFi;
    @BindView(R.id.mail_fi)
    FontIcon mailFi;
    @BindView(R.id.remind_time_tv)
    TextView remindTimeTv;
    @BindView(R.id.remind_time_layout)
    View remindTimeLayout;
    @BindView(com.belrebex.base.R.id.status_iv)
    ImageView statusIv;
    @BindView(R.id.msg_phone_layout)
    LinearLayout msgPhoneLayout;

    /**
     * Stays null until the more icon is first tapped. initPopupWindow also fills the entry view
     * fields below, which updatePopupVisibility reads, so those fields are null before then too.
     */
    private StatusBarPopupWindow popupWindow;

    /**
     * At first this holds only the id. It is replaced whole by onGetDetailSuccess and by an edit
     * result. Every render method reads from it, so it must be replaced before calling
     * refreshView.
     */
    private TeamRemindVo remindVo;
    private TeamRemindPresenter presenter;

    /**
     * Marks a change the calling screen should reload for. The back arrow, the system back key and
     * the delayed auto-finish for recalled reminders turn it into RESULT_OK. onDeleteSuccess sets
     * RESULT_OK without checking it.
     */
    private boolean dataChanged = false;

    /**
     * Entries of the popup menu. They are looked up in initPopupWindow and shown or hidden by
     * updateTeamRemindMenu or updateEventRemindMenu.
     */
    private View copyLayout;
    private View editLayout;
    private View forwardLayout;
    private View deleteLayout;
    private View cancelLayout;
    private TextView cancelTv;
    private View remindLayout;
    private TextView remindTv;
    @BindView(R.id.source_layout)
    RelativeLayout sourceLayout;
    @BindView(R.id.source_tv)
    TextView sourceTv;
    @BindView(R.id.source_fi)
    FontIcon sourceFi;
    @BindView(R.id.member_status_layout)
    RelativeLayout memberStatusLayout;
    @BindView(R.id.member_statue_tv)
    TextView memberStatueTv;
    @BindView(R.id.unread_status_layout)
    MemberStatusLayout unreadStatusLayout;
    @BindView(R.id.mail_layout)
    LinearLayout mailLayout;
    private Unbinder unbinder;

    /**
     * Plain start. Because no result is requested, the caller never sees the RESULT_OK this screen
     * sets after changes or deletion.
     */
    public static void startActivity(Context context,long id){
        Intent intent = new Intent(context,TeamRemindDetailActivity.class);
        intent.putExtra("remindId",id);
        context.startActivity(intent);
    }

    /**
     * Start for result. The caller receives RESULT_OK after a delete, or after any edit, copy,
     * recall or remind toggle marked through dataChanged.
     */
    public static void startActivity(Activity activity, long id, int requestCode) {
        Intent intent = new Intent(activity, TeamRemindDetailActivity.class);
        intent.putExtra("remindId", id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, because Android applies a theme only if it is set before the
        // window is created.
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teamremind_detail);
        unbinder = ButterKnife.bind(this);
        presenter = new TeamRemindPresenter(this);
        // -1 is the value used when the extra is missing. A real id of -1 would be rejected the
        // same way, with a toast and finish.
        long id = getIntent().getLongExtra("remindId",-1);
        if (id == -1){
            showToast(getResources().getString(com.belrebex.base.R.string.resource_does_not_exist));
            finish();
            return;
        }
        // Placeholder that carries only the id, so the presenter knows which reminder to load.
        if (remindVo == null) {
            remindVo = new TeamRemindVo();
        }
        remindVo.setRemindId(id);
        initViews();
        initContentLongClick();
        // The placeholder has neither content nor a voice url, so this first refreshView hides the
        // body and the more icon. They come back once onGetDetailSuccess provides real data.
        refreshView();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops playback only when the record view is visible and has a recording path, so audio
        // does not keep playing after the screen goes to the background.
        if (recordView.isShown() && !StringUtils.isEmpty(recordView.getmRecordPath())) {
            recordView.stopPlay();
        }
    }

    private void initContentLongClick() {
        // Copies the displayed text. After SmileUtils converts the text to spans, toString returns
        // the plain characters.
        contentTv.setOnLongClickListener(v -> {
            ClipboardUtils.copy(contentTv.getText().toString());
            showToast(getString(com.belrebex.base.R.string.copy_success));
            return true;
        });
    }

    private void initViews() {
        // The title stays hidden until refreshView finds content to show. The more icon is shown
        // here, but the first refreshView may hide it again.
        titleTv.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        moreFi.setVisibility(View.VISIBLE);
        presenter.getDetail(remindVo);
    }

    @Override
    @OnClick({R.id.back_fi, R.id.more_fi, R.id.unread_status_layout, R.id.member_status_layout, R.id.source_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_fi:
                // Same result handling as onBackPressed, so both ways back report changes alike.
                if (dataChanged) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.more_fi:
                togglePopupWindow();
                break;
            case R.id.member_status_layout:
            case R.id.unread_status_layout:
                // Both member rows open the same status list. The cast requires getMembers to
                // return an ArrayList.
                TeamMembersStatusActivity.startActivityFromTeam(this, (ArrayList) remindVo.getMembers());
                break;
            case R.id.source_layout:
                // The branch depends on the label that showApproveSource or showMailSource wrote.
                // The row's tag then holds the matching payload: a url String for approvals, or a
                // ScheduleAttach for mail.
                String sourceText = sourceTv.getText().toString();
                if (getString(com.belrebex.base.R.string.enter_approve_detail).equals(sourceText)) {
                    EventTracker.onEvent(AnalyticsEvents.REMIND_SOURCE_APPROVE);
                    String url = (String) view.getTag();
                    if (!TextUtils.isEmpty(url)) {
                        CommonWebViewActivity.startAppActivity(this, url, "5");
                    }
                } else if (getString(com.belrebex.base.R.string.memo_mail_detail).equals(sourceText)) {
                    EventTracker.onEvent(AnalyticsEvents.REMIND_SOURCE_MAIL);
                    // The tag was set by showMailSource. A null tag means no mail was attached,
                    // and the tap does nothing.
                    ScheduleAttach scheduleAttach = (ScheduleAttach) view.getTag();
                    if (scheduleAttach != null) {
                        MailDetailActivity.startActivity(this,
                                AccountManager.getInstance().getAccount(scheduleAttach.mailAccount), scheduleAttach.uid,
                                scheduleAttach.folder);
                    }
                }
                break;
        }
    }

    public void initPopupWindow() {
        // Inflated without a parent, so the popup's own WRAP_CONTENT size applies.
        View view = getLayoutInflater().inflate(R.layout.pop_teamremind_detail, null, false);

        popupWindow = new StatusBarPopupWindow(this, view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable is set so that touches outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        editLayout = view.findViewById(com.belrebex.base.R.id.edit_layout);
        remindLayout = view.findViewById(R.id.remind_layout);
        remindTv = (TextView) view.findViewById(R.id.remind_tv);
        forwardLayout = view.findViewById(R.id.forward_layout);
        copyLayout = view.findViewById(R.id.copy_layout);
        cancelLayout = view.findViewById(R.id.cancel_layout);
        cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
        deleteLayout = view.findViewById(com.belrebex.base.R.id.delete_layout);

        // The cancel label is set once, when the popup is built. updatePopupVisibility does not
        // change it later.
        cancelTv.setText(remindVo.isEventRemind() ? R.string.cancel_teamremind : R.string.cancel_teamremind_2);

        editLayout.setOnClickListener(v -> {
            popupWindow.dismiss();

            // Request code 20000 is handled in onActivityResult, which replaces remindVo with the
            // edited object and re-renders.
            CreateOrEditTeamRemindActivity.startEditActivityForResult(TeamRemindDetailActivity.this, remindVo, 20000);

            if (remindVo.isTeamRemind()) {
                EventTracker.onEvent(AnalyticsEvents.TEAM_REMIND_EDIT);
            } else {
                EventTracker.onEvent(AnalyticsEvents.EVENT_REMIND_EDIT);
            }
        });

        remindLayout.setOnClickListener(v -> {
            popupWindow.dismiss();

            // The entry's label stands for the current state. updateEventRemindMenu shows
            // no_remind_meetinvite when the person's reminder is on, so tapping that label closes
            // it. The label is flipped before the presenter replies. On failure, showError
            // re-renders the screen, and the next time the menu opens the label is reset from
            // isPersonRemind.
            if (getString(R.string.no_remind_meetinvite).equals(remindTv.getText().toString())) {
                presenter.closeRemind(remindVo);
                remindTv.setText(getString(R.string.remind_meetinvite));

                if (remindVo.belongMe()) {
                    if (remindVo.isTeamRemind()) {
                        EventTracker.onEvent(AnalyticsEvents.TEAM_REMIND_OWNER_CLOSE_REMIND);
                    } else {
                        EventTracker.onEvent(AnalyticsEvents.EVENT_REMIND_OWNER_CLOSE_REMIND);
                    }
                } else {
                    if (remindVo.isTeamRemind()) {
                        EventTracker.onEvent(AnalyticsEvents.TEAM_REMIND_MEMBER_CLOSE_REMIND);
                    } else {
                        EventTracker.onEvent(AnalyticsEvents.EVENT_REMIND_MEMBER_CLOSE_REMIND);
                    }
                }
            } else {
                // Opposite case: the reminder is off, so it is opened, and the label switches to
                // the close text.
                presenter.openRemind(remindVo);
                remindTv.setText(getString(R.string.no_remind_meetinvite));
            }
        });

        forwardLayout.setOnClickListener(v -> {
            popupWindow.dismiss();

            if (remindVo != null) {
                // Builds a chat card from the reminder's creator, time, voice and text, and hands
                // it to the chat picker for forwarding.
                ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
                ImScheduleVo imScheduleVo = new ImScheduleVo();
                imScheduleVo.setUid(remindVo.getCreatorUid());
                imScheduleVo.setName(remindVo.getCreatorName());
                imScheduleVo.setTime(remindVo.getCreateTime());
                imScheduleVo.setAudioUrl(remindVo.getVoiceUrl());
                imScheduleVo.setDuration(remindVo.getVoiceLength());
                imScheduleVo.setVoice(CollectionUtils.toArray(remindVo.getVoiceWave()));
                imScheduleVo.setTitle(remindVo.getContent());
                //2团队提醒 5告知事项
                if (remindVo.getType() == 2) {
                    imScheduleVo.setBizName(getString(com.belrebex.base.R.string.team_remind_2));
                    imScheduleVo.setAction(DensityUtil.buildAction(2, remindVo.getRemindId()));
                    imScheduleVo.setColor("#FF954F");
                    forwardMessageVo.setContent("[" + getString(com.belrebex.base.R.string.team_remind_2) + "]");
                } else if (remindVo.getType() == 5) {
                    imScheduleVo.setBizName(getString(com.belrebex.base.R.string.tell_matter));
                    imScheduleVo.setAction(DensityUtil.buildAction(5, remindVo.getRemindId()));
                    imScheduleVo.setColor("#FC747A");
                    forwardMessageVo.setContent("[" + getString(com.belrebex.base.R.string.tell_matter) + "]");
                }
                // The message type and the schedule card travel together in ForwardMessageVo to
                // SelectChatActivity.
                forwardMessageVo.setType(27);
                forwardMessageVo.setScheduleVo(imScheduleVo);
                SelectChatActivity.startActivity(this, forwardMessageVo);

                if (remindVo.belongMe()) {
                    if (remindVo.isTeamRemind()) {
                        EventTracker.onEvent(AnalyticsEvents.TEAM_REMIND_OWNER_FORWARD);
                    } else {
                        EventTracker.onEvent(AnalyticsEvents.EVENT_REMIND_OWNER_FORWARD);
                    }
                } else {
                    if (remindVo.isTeamRemind()) {
                        EventTracker.onEvent(AnalyticsEvents.TEAM_REMIND_MEMBER_FORWARD);
                    } else {
                        EventTracker.onEvent(AnalyticsEvents.EVENT_REMIND_MEMBER_FORWARD);
                    }
                }
            }
        });

        copyLayout.setOnClickListener(v -> {
            popupWindow.dismiss();
            // Set as soon as the create screen opens. onActivityResult does not handle request
            // code 20001, so this flag is the only sign of the copy sent back to the caller.
            dataChanged = true;

            // The copy takes type, content, voice and members, but no id, times or status, so the
            // create screen treats it as a new reminder. Voice wave and members go into new lists
            // so edits there leave remindVo's lists untouched. getMembers must not be null,
            // because new ArrayList would throw on it.
            TeamRemindVo copy = new TeamRemindVo();
            copy.setType(remindVo.getType());
            copy.setContent(remindVo.getContent());
            copy.setVoiceLength(remindVo.getVoiceLength());
            copy.setVoiceUrl(remindVo.getVoiceUrl());
            if (!CollectionUtils.isEmpty(remindVo.getVoiceWave())) {
                copy.setVoiceWave(new ArrayList<>(remindVo.getVoiceWave()));
            }
            copy.setMembers(new ArrayList<>(remindVo.getMembers()));
            CreateOrEditTeamRemindActivity.startCreateActivityForResult(TeamRemindDetailActivity.this, copy, 20001);
        });

        cancelLayout.setOnClickListener(v -> {
            popupWindow.dismiss();

            // An event reminder whose remind time has passed cannot be cancelled. The screen is
            // re-rendered to match the elapsed state, a toast explains why, and no dialog opens.
            if (remindVo.isEventRemind() && TimeUtils.isPast(remindVo.getRemindTime())) {
                refreshView();
                showToast(getString(R.string.cancel_team_overdue));
                return;
            }

            showCancelConfirmDialog();
        });

        deleteLayout.setOnClickListener(v -> {
            popupWindow.dismiss();
            showDeleteConfirmDialog();
        });
    }

    private void togglePopupWindow() {
        // A second tap on the more icon closes an open popup instead of rebuilding it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }

        if (popupWindow == null) {
            initPopupWindow();
        }

        // false comes only from the event branch when the menu would be empty; that branch has
        // already called refreshView. The popup then stays hidden.
        boolean showPopWin = updatePopupVisibility();
        if (showPopWin) {
            // Offsets of -110dp and -34dp move the popup left and up from the more icon. They are
            // converted to pixels for the device density.
            popupWindow.showAsDropDown(moreFi, DensityUtil.dip2px(getApplicationContext(), -110),
                    DensityUtil.dip2px(getApplicationContext(), -34));
        }

    }

    private boolean updatePopupVisibility() {
        // Every entry is hidden first, so that entries shown for an earlier state do not stay
        // visible after the status or time changes. The branch methods then turn on only what
        // applies.
        editLayout.setVisibility(View.GONE);
        remindLayout.setVisibility(View.GONE);
        forwardLayout.setVisibility(View.GONE);
        copyLayout.setVisibility(View.GONE);
        cancelLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        if (remindVo.isEventRemind()) {
            return updateEventRemindMenu();
        } else {
            return updateTeamRemindMenu();
        }
    }

    /**
     * 团队提醒更多按钮处理 （编辑，撤回，删除）
     */
    private boolean updateTeamRemindMenu() {
        // Delete is offered to everyone. Only the owner also gets edit (status 0) or cancel
        // (status 1). Both paths return true, so the team menu always opens.
        deleteLayout.setVisibility(View.VISIBLE);
        if (remindVo.belongMe()) {
            //0待发送 1已发送 2已撤回 4系统撤回
            int status = remindVo.getStatus();
            if (status == 0) {
                //待发送
                editLayout.setVisibility(View.VISIBLE);
            } else if (status == 1) {
                //已发送可以撤回
                cancelLayout.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return true;
    }

    /**
     * 事项提醒更多按钮处理 （编辑，提醒开关，复制，转发，撤销，删除）
     */
    private boolean updateEventRemindMenu() {
        // Example: the owner, not person-deleted, remind time in the future, status 1. This gets
        // edit, remind toggle, forward and cancel, then copy. The same owner with a past remind
        // time gets only delete and copy. The owner always gets copy, whichever branch runs.
        if (remindVo.belongMe()) {
            //已退出或已取消
            if (remindVo.isPersonDelete()) {
                if (!TimeUtils.isPast(remindVo.getRemindTime())) {
                    forwardLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (TimeUtils.isPast(remindVo.getRemindTime()) || remindVo.getStatus() == 2) {
                    //提醒时间已结束或日程已撤销
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    //未开始
                    editLayout.setVisibility(View.VISIBLE);
                    remindLayout.setVisibility(View.VISIBLE);
                    forwardLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.VISIBLE);
                }
            }
            copyLayout.setVisibility(View.VISIBLE);
        } else {
            //是其他团队成员
            if (remindVo.isInMember() && !remindVo.isPersonDelete()) {
                //日程未删除
                if (TimeUtils.isPast(remindVo.getRemindTime()) || remindVo.getStatus() == 2) {
                    //提醒时间已过或日程已撤销
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    remindLayout.setVisibility(View.VISIBLE);
                    forwardLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Not a member, or deleted, and the time is past: nothing can be offered.
                // refreshView re-checks the more icon through showEventRemindDetails, and false
                // keeps the popup closed.
                if (TimeUtils.isPast(remindVo.getRemindTime())) {
                    //日程已删除，并且提醒时间已过
                    refreshView();
                    return false;
                } else {
                    //日程已删除或自己不在日程里，并且提醒时间未过
                    forwardLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // The remind entry offers the opposite of the current person remind state. The click
        // handler reads this label to decide between closing and opening.
        if (remindVo.isPersonRemind()) {
            remindTv.setText(getString(R.string.no_remind_meetinvite));
        } else {
            remindTv.setText(getString(R.string.remind_meetinvite));
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Like the back arrow, this reports RESULT_OK only when dataChanged is set.
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are unbound and the presenter is detached, so later presenter callbacks do not
        // reach released views.
        unbinder.unbind();
        presenter.detach();
    }

    private void showCancelConfirmDialog() {
        TextView tv = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
        // The confirmation text depends on the type: event reminders get the cancel-invite
        // message, team reminders the recall question.
        tv.setText(getText(remindVo.isEventRemind() ? com.belrebex.base.R.string.dialog_cancel_team_invite : R.string
                .team_remind_recall_confirm));
        // The callback runs only after the user confirms. The presenter replies through
        // onRecallOrCancelSuccess or showError.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, () -> {

            presenter.recallOrCancel(remindVo);

            if (remindVo.isTeamRemind()) {
                EventTracker.onEvent(AnalyticsEvents.TEAM_REMIND_RECALL);
            } else {
                EventTracker.onEvent(AnalyticsEvents.EVENT_REMIND_CANCEL);
            }
        });
        confirmDialog.setCustomView(tv);
        confirmDialog.show();
    }

    private void showDeleteConfirmDialog() {
        TextView tv = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
        int resId;
        if (remindVo.isTeamRemind()) {
            // Example: a team reminder at status 0 whose send time is still in the future gets the
            // pending-notification message. The same reminder after its send time, or at any other
            // status, gets the generic delete title. Event reminders always get the invite
            // message.
            if (remindVo.getStatus() == 0 && !TimeUtils.isPast(remindVo.getSendTime())) {
                //待发送
                resId = com.belrebex.base.R.string.dialog_delete_team_notify;
            } else {
                resId = com.belrebex.base.R.string.dialog_delete_title;
            }
        } else {
            resId = com.belrebex.base.R.string.dialog_delete_team_invite;
        }
        tv.setText(getText(resId));
        // On success the presenter calls onDeleteSuccess, which closes the screen. The analytics
        // event is chosen by ownership and type.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, () -> {

            presenter.delete(remindVo);

            if (remindVo.belongMe()) {
                if (remindVo.isTeamRemind()) {
                    EventTracker.onEvent(AnalyticsEvents.TEAM_REMIND_OWNER_DELETE);
                } else {
                    EventTracker.onEvent(AnalyticsEvents.EVENT_REMIND_OWNER_DELETE);
                }
            } else {
                if (remindVo.isTeamRemind()) {
                    EventTracker.onEvent(AnalyticsEvents.TEAM_REMIND_MEMBER_DELETE);
                } else {
                    EventTracker.onEvent(AnalyticsEvents.EVENT_REMIND_MEMBER_DELETE);
                }
            }

        });
        confirmDialog.setCustomView(tv);
        confirmDialog.show();
    }

    private void refreshView() {
        // With no text and no voice, the reminder counts as absent or not yet loaded. The body and
        // more icon are hidden, and nothing else is rendered. This is the state of the placeholder
        // made in onCreate.
        if (StringUtils.isEmpty(remindVo.getContent()) && StringUtils.isEmpty(remindVo.getVoiceUrl())) {
            bodyScrollView.setVisibility(View.GONE);
            moreFi.setVisibility(View.GONE);
            return;
        } else {
            bodyScrollView.setVisibility(View.VISIBLE);
        }

        titleTv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(remindVo.getVoiceUrl())) {
            // Voice data takes the url, length and wave samples. Deleting is turned off because
            // this screen is read-only.
            recordView.setRecordData(remindVo.getVoiceUrl(), remindVo.getVoiceLength(),
                    remindVo.getVoiceWave());
            recordView.setVisibility(View.VISIBLE);
            recordView.setDeleteViewVisible(false);
        } else {
            recordView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(remindVo.getContent())) {
            // Emoji codes are turned into spans first, then links are added to the text that
            // results.
            contentTv.setText(SmileUtils.toSpannable(this, remindVo.getContent()));
            contentTv.setVisibility(View.VISIBLE);
            RichTextHelper.getInstance().linkify(this, contentTv);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        // The owner sees the "me" label instead of their own name.
        if (remindVo.belongMe()) {
            ownerNameTv.setText(getString(com.belrebex.base.R.string.me));
        } else {
            ownerNameTv.setText(remindVo.getCreatorName());
        }

        if (remindVo.isEventRemind()) {
            showEventRemindDetails();
        } else {
            showTeamRemindDetails();
        }
    }

    private void showTeamRemindDetails() {
        titleTv.setText(getString(R.string.team_remind_detail));
        futurePublishFi.setVisibility(View.GONE);
        // The send time wins when it is positive. For the owner's still-pending reminder it is
        // shown as a future time in the brand colour. If only the remind time is positive, it is
        // used without changing the colour. If both are zero or less, the text is left as it was.
        if (remindVo.getSendTime() > 0) {
            if (remindVo.belongMe() && remindVo.getStatus() == 0) {
                futurePublishFi.setVisibility(View.VISIBLE);
                publishTimeTv.setText(String.format(getString(R.string.future_publish_time), TimeUtils.formatFutureTime(remindVo.getSendTime())));
                publishTimeTv.setTextColor(getResources().getColor(R.color.c_brand));
            } else {
                publishTimeTv.setText(String.format(getString(R.string.publish_time), TimeUtils.formatTime(remindVo.getSendTime())));
                publishTimeTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
            }
        } else if (remindVo.getRemindTime() > 0) {
            publishTimeTv.setText(String.format(getString(R.string.publish_time), TimeUtils.formatTime(remindVo.getRemindTime())));
        }
        updateReminderViews();

        // Team reminders never show the remind time row.
        remindTimeLayout.setVisibility(View.GONE);

        // Status 2 and status 4 get their own emblems. Any other status hides the emblem.
        if (remindVo.getStatus() == 2) {
            statusIv.setVisibility(View.VISIBLE);
            statusIv.setImageResource(com.belrebex.base.R.drawable.work_details_emblem_cancel);
        } else if (remindVo.getStatus() == 4) {
            statusIv.setVisibility(View.VISIBLE);
            statusIv.setImageResource(com.belrebex.base.R.drawable.work_details_emblem_recall);
        } else {
            statusIv.setVisibility(View.GONE);
        }

        // The all-read label is shown only to the owner. Everyone else sees the member count,
        // which is 0 when the list is null or empty.
        if (remindVo.isAllReaded() && remindVo.belongMe()) {
            memberStatueTv.setText(R.string.meet_all_readed_label);
        } else {
            int size = CollectionUtils.isEmpty(remindVo.getMembers()) ? 0 : remindVo.getMembers().size();
            memberStatueTv.setText(String.valueOf(size));
        }

        // Only the owner of a team reminder sees who has not read it.
        if (remindVo.belongMe()) {
            List<MemberAble> unreadMembers = remindVo.getUnreadMembers();

            unreadStatusLayout.setVisibility(View.VISIBLE);
            unreadStatusLayout.setTitle(getString(R.string.unread));
            unreadStatusLayout.setMembers(unreadMembers);
        } else {
            unreadStatusLayout.setVisibility(View.GONE);
        }

        // Approval takes priority over mail when a reminder claims both sources.
        if (remindVo.isFromApprove()) {
            showApproveSource();
        } else if (remindVo.isFromMail()) {
            showMailSource();
        } else {
            sourceLayout.setVisibility(View.GONE);
        }

        // Team reminders show the more menu only to people included in the reminder.
        if (remindVo.includeMe()) {
            moreFi.setVisibility(View.VISIBLE);
        } else {
            moreFi.setVisibility(View.GONE);
        }

        // A non-owner viewing a reminder at status 4 sees the body and menu hidden. After 1000 ms
        // a toast appears and the screen closes, reporting changes the same way as back.
        if (!remindVo.belongMe() && remindVo.getStatus() == 4) {
            bodyScrollView.setVisibility(View.GONE);
            moreFi.setVisibility(View.GONE);
            ThreadUtils.postDelayed(() -> {
                showToast(getString(R.string.team_remind_recall_tip));
                if (dataChanged) {
                    setResult(RESULT_OK);
                }
                finish();
            }, 1000);
        }
    }

    private void showEventRemindDetails() {
        titleTv.setText(getString(R.string.event_remind_detail));
        // Event reminders show their creation time as the publish time, not a send time.
        publishTimeTv.setText(String.format(getString(R.string.publish_time), TimeUtils.formatTime(remindVo.getCreateTime())));

        // The exact remind time is shown when the person's reminder is on, or when the viewer is
        // not included. An included viewer who turned it off sees the closed label.
        if (remindVo.isPersonRemind() || !remindVo.includeMe()) {
            remindTimeTv.setText(getString(R.string.team_remind_time, DateFormatUtils.formatDateTime(remindVo.getRemindTime())));
        } else {
            remindTimeTv.setText(getString(R.string.team_remind_time_close));
        }
        updateReminderViews();

        if (remindVo.getStatus() == 2) {
            statusIv.setVisibility(View.VISIBLE);
            statusIv.setImageResource(com.belrebex.base.R.drawable.work_details_emblem_cancel);
        } else {
            statusIv.setVisibility(View.GONE);
        }

        if (remindVo.isAllReaded() && remindVo.belongMe()) {
            memberStatueTv.setText(R.string.meet_all_readed_label);
        } else {
            int size = CollectionUtils.isEmpty(remindVo.getMembers()) ? 0 : remindVo.getMembers().size();
            memberStatueTv.setText(String.valueOf(size));
        }

        // Unlike the team branch, event reminders set the unread row for every viewer, and its
        // visibility is not changed here.
        List<MemberAble> unreadMembers = remindVo.getUnreadMembers();
        unreadStatusLayout.setTitle(getString(R.string.unread));
        unreadStatusLayout.setMembers(unreadMembers);

        if (remindVo.isFromApprove()) {
            showApproveSource();
        } else if (remindVo.isFromMail()) {
            showMailSource();
        } else {
            sourceLayout.setVisibility(View.GONE);
        }


        // && binds tighter than ||, so the condition reads (includeMe and not person-deleted) or
        // time not yet past. Example: a viewer not included, with a future time, still sees the
        // menu.
        if (remindVo.includeMe() && !remindVo.isPersonDelete() || !TimeUtils.isPast(remindVo.getRemindTime())) {
            moreFi.setVisibility(View.VISIBLE);
        } else {
            moreFi.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetDetailSuccess(TeamRemindVo teamRemindVo) {
        // The loaded object replaces the placeholder whole, including the id, before anything is
        // rendered.
        this.remindVo = teamRemindVo;
        refreshView();
        if (remindVo.isTeamRemind()) {
            EventTracker.onEvent(AnalyticsEvents.TEAM_REMIND_DETAIL);
        } else {
            EventTracker.onEvent(AnalyticsEvents.EVENT_REMIND_DETAIL);
        }
    }

    /**
     * 消息，语音，邮件的处理，根据是否包含自己和事项还是团队来设置
     */
    private void updateReminderViews() {
        // Team and event reminders use different wording for the message and phone rows.
        if (remindVo.isTeamRemind()) {
            msgRemindTv.setText(R.string.msg_remind_2);
            phoneRemindTv.setText(R.string.phone_remind_2);
        } else {
            msgRemindTv.setText(R.string.msg_remind);
            phoneRemindTv.setText(R.string.phone_remind);
        }

        boolean hasContent = false;
        //消息提醒
        if (remindVo.getRemindType() == 1
                && (!remindVo.includeMe() || remindVo.isPersonRemind())) {
            msgRemindFi.setVisibility(View.VISIBLE);
            msgRemindTv.setVisibility(View.VISIBLE);
            hasContent = true;
        } else {
            msgRemindFi.setVisibility(View.GONE);
            msgRemindTv.setVisibility(View.GONE);
        }

        //语音提醒
        if (remindVo.getIsVoiceRemind() && (!remindVo.includeMe() || remindVo.isPersonRemind())) {
            phoneRemindFi.setVisibility(View.VISIBLE);
            phoneRemindTv.setVisibility(View.VISIBLE);
            hasContent = true;
        } else {
            phoneRemindFi.setVisibility(View.GONE);
            phoneRemindTv.setVisibility(View.GONE);
        }

        // The shared container is hidden when neither the message row nor the phone row is
        // visible, so no empty block remains.
        if (!hasContent) {
            msgPhoneLayout.setVisibility(View.GONE);
        } else {
            msgPhoneLayout.setVisibility(View.VISIBLE);
        }

        // Mail delivery is shown only for event reminders, and follows the same included or
        // person-remind rule as the rows above.
        if (remindVo.isEventRemind() && remindVo.isPushMail() && (remindVo.isPersonRemind() || !remindVo.includeMe())) {
            mailLayout.setVisibility(View.VISIBLE);
        } else {
            mailLayout.setVisibility(View.GONE);
        }
    }

    private void showApproveSource() {
        // Only a missing extra or a parse exception reaches the hide below. A parsed extra without
        // a url hides the row before returning early.
        if (remindVo.isFromApprove() && !TextUtils.isEmpty(remindVo.getExtra())) {
            try {
                // The extra is read as a flat JSON object of strings. Only its "url" key is used,
                // and it becomes the tag that onClick opens.
                Map<String, String> extra = DensityUtil.fromJson(remindVo.getExtra(), new TypeToken<Map<String, String>>() {
                });
                String url = extra.get("url");
                if (!TextUtils.isEmpty(url)) {
                    sourceFi.setText(com.belrebex.base.R.string.icon_font_chuangjianshenpi);
                    sourceTv.setText(com.belrebex.base.R.string.enter_approve_detail);
                    // The url is stored on the row for onClick. The row's visibility is not
                    // changed here.
                    sourceLayout.setTag(url);
                    return;
                }
                sourceLayout.setVisibility(View.GONE);
                return;
            } catch (Exception e) {
                //抛异常画面不在显示
            }
        }
        sourceLayout.setVisibility(View.GONE);
    }

    private void showMailSource() {
        if (remindVo.isFromMail() && !TextUtils.isEmpty(remindVo.getExtra())) {
            try {
                // The extra is read as a ScheduleAttach. The row is kept only when AccountManager
                // finds that message in the named account and folder. Any parse failure, or a null
                // result that causes an exception, falls through to hiding the row.
                ScheduleAttach scheduleAttach = DensityUtil.fromJson(remindVo.getExtra(),
                        new TypeToken<ScheduleAttach>() {
                        });
                if (AccountManager.getInstance().getMessage(AccountManager.getInstance().getAccount(scheduleAttach.mailAccount),
                        scheduleAttach.folder, scheduleAttach.uid) != null) {
                    sourceFi.setText(com.belrebex.base.R.string.icon_font_fayoujian);
                    sourceTv.setText(com.belrebex.base.R.string.memo_mail_detail);
                    sourceLayout.setTag(scheduleAttach);
                    return;
                }
                sourceLayout.setVisibility(View.GONE);
                return;
            } catch (Exception e) {
                //抛异常画面不在显示
            }
        }
        sourceLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit request (20000) is handled. It requires data to be non-null and to carry
        // the updated reminder under "edit_teamRemindVo", which replaces remindVo before
        // re-rendering.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 20000:
                    dataChanged = true;
                    remindVo = (TeamRemindVo) data.getSerializableExtra("edit_teamRemindVo");
                    refreshView();
                    break;
            }
        }
    }

    @Override
    public void onRecallOrCancelSuccess() {
        // The reminder's status changes on the presenter side. refreshView draws it again, and
        // dataChanged tells the caller to reload.
        dataChanged = true;
        refreshView();
    }

    @Override
    public void onDeleteSuccess() {
        // A deleted reminder has nothing left to show, so the screen reports RESULT_OK and closes
        // straight away.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onOpenRemindSuccess() {
        // refreshView updates the rows that depend on isPersonRemind. The popup label is refreshed
        // separately, the next time the menu opens.
        dataChanged = true;
        refreshView();
    }

    @Override
    public void onCloseRemindSuccess() {
        dataChanged = true;
        refreshView();
    }


    @Override
    public void showError(String s) {
        // A failure is shown as a toast, and the screen is re-rendered from remindVo as it stands.
        showToast(s);
        refreshView();
    }

    @Override
    public void showLoading() {
        // Shows the progress dialog while the presenter works. hideLoading closes it.
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }
}
