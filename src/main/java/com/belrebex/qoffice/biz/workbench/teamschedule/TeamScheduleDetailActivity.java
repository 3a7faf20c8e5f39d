/*
 * Shows one team schedule in full and lets permitted users edit or delete it. The launch passes
 * only a schedule id. onCreate wraps that id in a placeholder TeamScheduleVo and hands it to the
 * presenter; onGetDetailSuccess swaps in the loaded object and redraws through refreshDetails,
 * which also runs on every onStart. The more icon opens a popup, built on first use, whose edit
 * row opens CreateTeamScheduleActivity and whose delete row asks for confirmation and then calls
 * the presenter. Edits, deletions and failure code 1003 all finish with RESULT_OK so the caller
 * can reload.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.StringUtils;
import com.belrebex.component.util.date.DateUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.scrollview.NoScrollGridView;
import com.belrebex.core.eventbus.EventWorkbenchRead;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.StatusBarPopupWindow;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.workbench.TeamMemberManager;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.belrebex.qoffice.biz.workbench.teamschedule.adapter.MemberAdapter;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.List;

import de.greenrobot.event.EventBus;

public class TeamScheduleDetailActivity extends SwipeBackActivity implements TeamScheduleDetailView {

    /**
     * Created in onCreate and detached in onDestroy; it calls back through the
     * TeamScheduleDetailView methods below.
     */
    private TeamScheduleDetailPresenter presenter;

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

    @BindView(R.id.time_count_tv)
    TextView timeCountTv;
    @BindView(R.id.time_period_tv)
    TextView timePeriodTv;

    @BindView(R.id.remark_layout)
    LinearLayout remarkLayout;
    @BindView(R.id.remark_tv)
    TextView remarkTv;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.location_layout)
    LinearLayout locationLayout;
    @BindView(R.id.leader_members_tv)
    TextView leaderMembersTv;
    @BindView(R.id.leader_members_layout)
    LinearLayout leaderMembersLayout;
    private MemberAdapter leaderAdapter;
    @BindView(R.id.leader_members_gridview)
    NoScrollGridView leaderMembersGridview;

    @BindView(R.id.normal_members_tv)
    TextView normalMembersTv;
    @BindView(R.id.normal_members_layout)
    LinearLayout normalMembersLayout;
    private MemberAdapter normalAdapter;
    @BindView(R.id.normal_members_gridview)
    NoScrollGridView normalMembersGridview;

    @BindView(R.id.owner_members_tv)
    TextView ownerMembersTv;
    @BindView(R.id.owner_members_layout)
    LinearLayout ownerMembersLayout;

    @BindView(com.belrebex.base.R.id.department_tv)
    TextView departmentTv;
    @BindView(com.belrebex.base.R.id.department_layout)
    LinearLayout departmentLayout;

    @BindView(R.id.alert_time_tv)
    TextView alertTimeTv;
    @BindView(R.id.alert_time_layout)
    LinearLayout alertTimeLayout;
    @BindView(R.id.msg_remind_fi)
    FontIcon msgRemindFi;
    @BindView(R.id.msg_remind_tv)
    TextView msgRemindTv;
    @BindView(R.id.app_remind_fi)
    FontIcon appRemindFi;
    @BindView(R.id.app_remind_tv)
    TextView appRemindTv;
    @BindView(R.id.msg_mail_layout)
    LinearLayout msgMailLayout;

    @BindView(com.belrebex.base.R.id.date_month_tv)
    TextView dateMonthTv;
    @BindView(com.belrebex.base.R.id.date_day_tv)
    TextView dateDayTv;
    @BindView(com.belrebex.base.R.id.weekday_tv)
    TextView weekdayTv;

    private Unbinder unbinder;

    /**
     * Request code for the edit screen; onActivityResult handles only this code.
     */
    public static final int REQUEST_CODE_EDIT = 10001;

    private StatusBarPopupWindow popupWindow;
    /**
     * These popup rows are null until initPopupWindow runs on the first tap of the more icon.
     */
    private View editLayout;
    private View remindLayout;
    private View forwardLayout;
    private View cancelLayout;
    private View deleteLayout;

    /**
     * Set after a successful edit so that leaving through back or back_fi returns RESULT_OK.
     */
    private boolean isChanged = false;

    /**
     * Starts as a placeholder carrying only the id and is replaced by onGetDetailSuccess or by an
     * edit result.
     */
    private TeamScheduleVo scheduleVo;

    public static void startActivity(Activity activity, long scheduleId, int requestCode) {
        Intent intent = new Intent(activity, TeamScheduleDetailActivity.class);
        intent.putExtra("scheduleId", scheduleId);
        activity.startActivityForResult(intent, requestCode);
        // Posted right after the launch request, so listeners learn that the schedule has been
        // opened.
        EventBus.getDefault().post(new EventWorkbenchRead());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_team_schedule_detail);
        unbinder = ButterKnife.bind(this);
        presenter = new TeamScheduleDetailPresenter(this);

        // -1 is the default when the extra is absent.
        long scheduleId = getIntent().getLongExtra("scheduleId", -1);
        if (scheduleId == -1) {
            finish();
        }

        // scheduleVo is always null at this point in a new instance, so a fresh placeholder is
        // made and given the id for the presenter to load.
        if (scheduleVo == null) {
            scheduleVo = new TeamScheduleVo();
        }
        scheduleVo.setScheduleId(scheduleId);

        initViews();

        initListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, including the return from the edit screen or a person page, so the
        // views always reflect the current scheduleVo. Before loading finishes, the placeholder
        // has no content, so the body and the more icon stay hidden.
        refreshDetails();
    }

    private void initViews() {
        titleTv.setText(getString(R.string.team_schedule_title));
        // The edit label is set but the view stays hidden; editing is reached only through the
        // popup.
        rightTv.setVisibility(View.GONE);
        rightTv.setText(R.string.team_schedule_edit);
        moreFi.setVisibility(View.GONE);

        leaderAdapter = new MemberAdapter(this);
        leaderMembersGridview.setAdapter(leaderAdapter);

        normalAdapter = new MemberAdapter(this);
        normalMembersGridview.setAdapter(normalAdapter);

        // The load starts only after both adapters exist, because its success callback fills them.
        presenter.loadDetail(scheduleVo);
    }

    private void initListeners() {
        // Long pressing the content or the location copies the shown text, including any prefix
        // added by the format strings, and returns true to consume the event.
        contentTv.setOnLongClickListener((v) -> {
            ClipboardUtils.copy(contentTv.getText().toString());
            showToast(getString(com.belrebex.base.R.string.copy_success));
            return true;
        });

        locationTv.setOnLongClickListener((v) -> {
            ClipboardUtils.copy(locationTv.getText().toString());
            showToast(getString(com.belrebex.base.R.string.copy_success));
            return true;
        });

        // getMember may return null, for example for a position that has no member, so the tap is
        // ignored in that case.
        leaderMembersGridview.setOnItemClickListener((parent, view, position, id) -> {
            MemberVo member = leaderAdapter.getMember(position);
            if (member != null) {
                PersonDetailActivity.startActivity(this, member.getName(), member.getUid(), "", FriendSource.SOURCE_NULL);
            }
        });

        normalMembersGridview.setOnItemClickListener((parent, view, position, id) -> {
            MemberVo member = normalAdapter.getMember(position);
            if (member != null) {
                PersonDetailActivity.startActivity(this, member.getName(), member.getUid(), "", FriendSource.SOURCE_NULL);
            }
        });
    }

    /**
     * Toggles the popup. On each opening, every row is hidden first and then edit and delete are
     * shown only for permitted users, so rights are checked again each time the popup opens.
     */
    @OnClick(R.id.more_fi)
    public void clickMore() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (popupWindow == null) {
                initPopupWindow();
            }

            editLayout.setVisibility(View.GONE);
            remindLayout.setVisibility(View.GONE);
            forwardLayout.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);

            // Only the creator, the owners, the leaders or a manager may edit or delete
            MemberVo memberVo = new MemberVo();
            memberVo.setUid(AccountManager.getInstance().getUid());
            if (AccountManager.getInstance().getUid().equals(scheduleVo.getCreatorUid()) ||
                    (!CollectionUtils.isEmpty(scheduleVo.getForCreators()) && scheduleVo.getForCreators().contains(memberVo)) ||
                    (!CollectionUtils.isEmpty(scheduleVo.getLeaders()) && scheduleVo.getLeaders().contains(memberVo)) ||
                    TeamMemberManager.isManager(scheduleVo)) {
                editLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.VISIBLE);
            }
            // The offsets move the popup left and up from the icon. For example, at 3 pixels per
            // dp they become -330 px and -102 px.
            popupWindow.showAsDropDown(moreFi, DensityUtil.dpToPx(getApplicationContext(), -110.0F), DensityUtil.dpToPx(getApplicationContext(), -34.0F));
        }
    }

    /**
     * Builds the popup once and keeps it for later taps. Only the edit and delete rows get click
     * handlers; copy is hidden here for good, and clickMore keeps the remind, forward and cancel
     * rows hidden.
     */
    public void initPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.pop_teamremind_detail, null, false);
        // Any touch on the popup content dismisses it. Returning false lets the touch still reach
        // the row that was tapped.
        view.setOnTouchListener((v, event) -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            return false;
        });

        popupWindow = new StatusBarPopupWindow(this, view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        editLayout = view.findViewById(com.belrebex.base.R.id.edit_layout);
        remindLayout = view.findViewById(R.id.remind_layout);
        forwardLayout = view.findViewById(R.id.forward_layout);
        view.findViewById(R.id.copy_layout).setVisibility(View.GONE);
        cancelLayout = view.findViewById(R.id.cancel_layout);
        deleteLayout = view.findViewById(com.belrebex.base.R.id.delete_layout);

        editLayout.setOnClickListener(v -> {
            EventTracker.onEvent(AnalyticsEvents.TEAM_SCHEDULE_EDIT);
            popupWindow.dismiss();
            // The current scheduleVo goes to the edit screen; its answer arrives in
            // onActivityResult under REQUEST_CODE_EDIT.
            CreateTeamScheduleActivity.startActivity(this, scheduleVo, REQUEST_CODE_EDIT);
        });

        deleteLayout.setOnClickListener(v -> {
            popupWindow.dismiss();
            showDeleteDialog();
        });
    }

    private void showDeleteDialog() {
        TextView textView = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
        textView.setText(getText(com.belrebex.base.R.string.dialog_delete_team_schedule));

        // The delete runs only if the dialog's confirm action is taken. Success arrives through
        // onDeleteSuccess.
        ConfirmDialog dialog = new ConfirmDialog(this, () -> presenter.deleteSchedule(scheduleVo));
        dialog.setMessageView(textView);
        dialog.show();
    }

    @Override
    public void onGetDetailSuccess(TeamScheduleVo scheduleVo) {
        this.scheduleVo = scheduleVo;
        refreshDetails();
    }

    /**
     * Draws the whole screen from scheduleVo. Empty content is treated as "not loaded", so the
     * body and the more icon are hidden. Otherwise it fills the date header, the text fields, the
     * leader and member grids and the more icon's visibility.
     */
    private void refreshDetails() {
        if (StringUtils.isEmpty(scheduleVo.getContent())) {
            bodyScrollView.setVisibility(View.GONE);
            moreFi.setVisibility(View.GONE);
        } else {
            bodyScrollView.setVisibility(View.VISIBLE);

            dateMonthTv.setText(TimeUtils.formatMonth(scheduleVo.getBeginTime()));
            dateDayTv.setText(TimeUtils.formatDay(scheduleVo.getBeginTime()));
            weekdayTv.setText(TimeUtils.formatWeekday(scheduleVo.getBeginTime()));

            fillContent();

            // When the schedule covers all leaders, only the "all" label is shown and the grid is
            // hidden; otherwise the leader section appears only if the list is non-empty, with the
            // count in its title.
            if (!scheduleVo.includeAllLeader()) {
                List<MemberVo> leaderVos = scheduleVo.getLeaders();
                if (!CollectionUtils.isEmpty(leaderVos)) {
                    leaderMembersLayout.setVisibility(View.VISIBLE);
                    leaderMembersGridview.setVisibility(View.VISIBLE);
                    leaderMembersTv.setText(getString(R.string.team_schedule_leaders_num, leaderVos.size()));

                    leaderAdapter.setMembers(leaderVos);
                } else {
                    leaderMembersLayout.setVisibility(View.GONE);
                    leaderMembersGridview.setVisibility(View.GONE);
                }
            } else {
                leaderMembersLayout.setVisibility(View.VISIBLE);
                leaderMembersGridview.setVisibility(View.GONE);
                leaderMembersTv.setText(getString(R.string.team_schedule_leaders_all));
            }

            // Members follow the same rule: a non-empty list shows the section with its size in
            // the title and fills the grid; a null or empty list hides it.
            List<MemberVo> memberVos = scheduleVo.getMembers();
            if (!CollectionUtils.isEmpty(memberVos)) {
                normalMembersLayout.setVisibility(View.VISIBLE);
                normalMembersGridview.setVisibility(View.VISIBLE);
                normalMembersTv.setText(getString(R.string.team_schedule_normal_members_num, memberVos.size()));

                normalAdapter.setMembers(memberVos);
            } else {
                normalMembersLayout.setVisibility(View.GONE);
                normalMembersGridview.setVisibility(View.GONE);
            }

            MemberVo memberVo = new MemberVo();
            memberVo.setUid(AccountManager.getInstance().getUid());
            if (AccountManager.getInstance().getUid().equals(scheduleVo.getCreatorUid()) ||
                    (!CollectionUtils.isEmpty(scheduleVo.getForCreators()) && scheduleVo.getForCreators().contains(memberVo)) ||
                    (!CollectionUtils.isEmpty(scheduleVo.getLeaders()) && scheduleVo.getLeaders().contains(memberVo)) ||
                    TeamMemberManager.isManager(scheduleVo)) {
                moreFi.setVisibility(View.VISIBLE);
            } else {
                moreFi.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the text sections. Each optional field hides its layout when empty, then the time,
     * owners, department, alert time and reminder channels are set in turn.
     */
    private void fillContent() {
        if (!TextUtils.isEmpty(scheduleVo.getContent())) {
            contentTv.setText(SmileUtils.replaceSmiles(this, scheduleVo.getContent()));
            contentTv.setVisibility(View.VISIBLE);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(scheduleVo.getRemark())) {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkTv.setText(getString(R.string.team_schedule_remark, scheduleVo.getRemark()));
        } else {
            remarkLayout.setVisibility(View.GONE);
        }

        fillTime();

        if (!TextUtils.isEmpty(scheduleVo.getAddress())) {
            locationLayout.setVisibility(View.VISIBLE);
            locationTv.setText(getString(R.string.team_schedule_address, scheduleVo.getAddress()));
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        List<MemberVo> forCreators = scheduleVo.getForCreators();
        if (!CollectionUtils.isEmpty(forCreators)) {
            ownerMembersLayout.setVisibility(View.VISIBLE);
            // Owner display names are joined with "、" between them and none at the end; three
            // owners A, B and C give "A、B、C".
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < forCreators.size(); i++) {
                String name = TeamScheduleUtil.getMemberDisplayName(forCreators.get(i));
                if (i == forCreators.size() - 1) {
                    names.append(name);
                } else {
                    names.append(name).append("、");
                }
            }
            ownerMembersTv.setText(getString(R.string.team_schedule_owners, names));
        } else {
            ownerMembersLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(scheduleVo.getDepartment())) {
            departmentLayout.setVisibility(View.VISIBLE);
            departmentTv.setText(getString(R.string.team_schedule_department, scheduleVo.getDepartment()));
        } else {
            departmentLayout.setVisibility(View.GONE);
        }

        // Remind type 2 hides the alert time; every other type shows the time that
        // TeamScheduleUtil.minusMinutes derives from the begin time and remindMin, followed by the
        // remind label.
        if (scheduleVo.getRemindType() != 2) {
            alertTimeLayout.setVisibility(View.VISIBLE);
            long alertTime = TeamScheduleUtil.minusMinutes(scheduleVo.getBeginTime(), scheduleVo.getRemindMin());
            alertTimeTv.setText(DateUtils.formatDateTime(alertTime) + getString(R.string.remind));
        } else {
            alertTimeLayout.setVisibility(View.GONE);
        }

        // Type 0 shows only the app reminder, type 1 only the message reminder, and type 3 both.
        // Any other type, 2 included, hides the whole channel row.
        if (scheduleVo.getRemindType() == 0) {
            msgMailLayout.setVisibility(View.VISIBLE);
            msgRemindFi.setVisibility(View.GONE);
            msgRemindTv.setVisibility(View.GONE);
            appRemindFi.setVisibility(View.VISIBLE);
            appRemindTv.setVisibility(View.VISIBLE);
        } else if (scheduleVo.getRemindType() == 1) {
            msgMailLayout.setVisibility(View.VISIBLE);
            msgRemindFi.setVisibility(View.VISIBLE);
            msgRemindTv.setVisibility(View.VISIBLE);
            appRemindFi.setVisibility(View.GONE);
            appRemindTv.setVisibility(View.GONE);
        } else if (scheduleVo.getRemindType() == 3) {
            msgMailLayout.setVisibility(View.VISIBLE);
            msgRemindFi.setVisibility(View.VISIBLE);
            msgRemindTv.setVisibility(View.VISIBLE);
            appRemindFi.setVisibility(View.VISIBLE);
            appRemindTv.setVisibility(View.VISIBLE);
        } else {
            msgMailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks a time display. For a schedule within one day, the day count is hidden and the period
     * is shown either as two formatted times joined by "-" (time type 0) or as TeamMemberManager's
     * period text for the other time types. For a schedule that spans days, the start's period
     * name and the day count are shown instead.
     */
    private void fillTime() {
        long startTime = scheduleVo.getBeginTime();
        long endTime = scheduleVo.getEndTime();

        if (DateUtils.isSameDay(scheduleVo.getBeginTime(), scheduleVo.getEndTime())) {
            timeCountTv.setVisibility(View.GONE);
            if (scheduleVo.getTimeType() == 0) {
                String startStr = DateUtils.formatTime(startTime);
                String endStr = DateUtils.formatTime(endTime);
                timePeriodTv.setText(startStr + "-" + endStr);
            } else {
                int count = TeamMemberManager.getPeriodCount(startTime, endTime, scheduleVo.getTimeType());
                timePeriodTv.setText(TeamMemberManager.formatPeriod(startTime, endTime, count));
            }
        } else {
            timePeriodTv.setText(TeamScheduleUtil.getPeriodName(startTime));
            timeCountTv.setVisibility(View.VISIBLE);
            timeCountTv.setText(getString(R.string.days_count, DateUtils.daysBetween(startTime, endTime)));
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only after an edit, so the caller reloads only when something changed.
        if (isChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @OnClick(R.id.back_fi)
    public void back() {
        if (isChanged) {
            setResult(RESULT_OK);
        }
        // The keyboard is hidden before finishing; otherwise this matches onBackPressed.
        hideKeyBoard();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_EDIT:
                    // The edit screen reports a deletion through the isDelete flag, which is
                    // handled like a delete from this screen; otherwise it returns the updated vo
                    // under teamScheduleVo.
                    if (data.getBooleanExtra("isDelete", false)) {
                        onDeleteSuccess();
                        return;
                    }
                    scheduleVo = (TeamScheduleVo) data.getSerializableExtra("teamScheduleVo");
                    refreshDetails();
                    // Marks the change so that leaving returns RESULT_OK.
                    isChanged = true;
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound view fields, and detachView ends the presenter's link to this
        // screen.
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void onGetDetailFailure(int code, String message) {
        showToast(message);
        // Every failure shows its message. Only code 1003 closes the screen, with RESULT_OK so the
        // caller reloads; other codes leave the screen open.
        if (code == 1003) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDeleteSuccess() {
        // RESULT_OK tells the caller to refresh, since the schedule is gone.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }
}
