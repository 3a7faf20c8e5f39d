/*
 * Drives a screen that creates a new team-schedule remark or edits an existing one, depending on
 * whether a remark arrived in the intent under DATA. onCreate builds or restores the TeamRemarkVo
 * held in remark, and the member picker's result updates its leaders through onActivityResult.
 * save checks the text and the selected members before sending the remark through
 * TeamScheduleService. A successful create or update hands the remark back to the caller, while
 * leaving with unsaved input goes through a confirmation dialog. Pending requests are collected in
 * disposables and disposed in onDestroy.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.LimitEditText;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.TeamMemberManager;
import com.belrebex.qoffice.biz.workbench.service.TeamScheduleService;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.uban.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.List;

public class CreateScheduleRemarkActivity extends SwipeBackActivity {
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;

    @BindView(R.id.add_member_view)
    SelectMemberView addMemberView;
    @BindView(R.id.remarks_content)
    LimitEditText remarksContent;

    private TeamScheduleService scheduleService;
    /**
     * The remark being built or edited; it is the object sent to the service and returned as the
     * result.
     */
    private TeamRemarkVo remark;
    private CompositeDisposable disposables;
    /**
     * Team detail read once in onCreate; its member list is used when the picker reports that
     * everyone was chosen.
     */
    private TeamMemberDetailVo team;
    private long teamId;
    // true when an existing remark was passed in and is being modified
    private boolean isEditing = false;

    /**
     * Intent extra key used both for the incoming remark to edit and for the saved remark in the
     * result.
     */
    public static final String DATA = "TeamRemarkVo";
    public static final int select_member = 1004;
    public static final int re_select_member = 1005;


    /**
     * Opens the screen for a new remark stamped with showTime; the saved remark comes back to the
     * caller's onActivityResult under requestCode.
     */
    public static void startActivity(Activity activity, long showTime, int requestCode) {
        Intent intent = new Intent(activity, CreateScheduleRemarkActivity.class);
        intent.putExtra("time", showTime);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the screen in edit mode; the remark travels through the intent, and onCreate reads it
     * back with getSerializableExtra.
     */
    public static void startActivity(Activity activity, TeamRemarkVo remarkVo, int requestCode) {
        Intent intent = new Intent(activity, CreateScheduleRemarkActivity.class);
        intent.putExtra(DATA, remarkVo);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_schedule_remind);
        ButterKnife.bind(this);

        scheduleService = AppContext.getComponent().getTeamScheduleService();
        disposables = RxUtils.ensureDisposables(disposables);
        team = TeamMemberManager.getTeamDetail();
        teamId = team.getTeamId();
        // The listener reads remark only when tapped, after onCreate has assigned it below; it
        // gives the picker a copy of the current leaders, or null when there are none, plus the
        // all-in flag.
        addMemberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectMemberActivity.startActivity(CreateScheduleRemarkActivity.this, teamId, CollectionUtils.isEmpty(remark.getLeaders()) ? null : new ArrayList<>(remark.getLeaders()), remark.isAllIn());
            }
        });

        remark = (TeamRemarkVo) getIntent().getSerializableExtra(DATA);
        if (remark == null) {
            // -1 is used when the intent carries no time extra.
            long showTime = getIntent().getLongExtra("time", -1);
            remark = new TeamRemarkVo();
            remark.setShowTime(showTime);
            remark.setTeamId(teamId);
        } else {
            // Edit mode fills the title, selected members and text from the passed remark, and
            // makes save call updateRemark instead of createRemark.
            isEditing = true;
            titleTv.setText(R.string.team_schedule_modify_remind);
            addMemberView.setSelectMember(WorkbenchMapper.INSTANCE.memberVoToUserVos(remark.getLeaders()));
            if (remark.isAllIn()) {
                // With all-in set, the count text is replaced by the all-leaders label.
                addMemberView.setCountTv(getString(R.string.teamremind_select_all_leader));
            }
            String content = remark.getContent();
            if (!TextUtils.isEmpty(content)) {
                remarksContent.setContent(content);
                // Puts the cursor after the restored text, e.g. at position 12 for a 12-character
                // remark.
                remarksContent.setSelection(content.length());
            }
        }
        // These are the messages the LimitEditText checks in save report for too-long or empty
        // text.
        remarksContent.setTolongHint(R.string.teamremind_remark_content_too_long);
        remarksContent.setEmptyHint(R.string.teamremind_remark_content_empty);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picker results are ignored, which also avoids reading extras from a null
        // intent.
        if (resultCode != RESULT_OK) {

            return;
        }

        if (requestCode == SelectMemberActivity.requestCode) {
            boolean isAll = data.getBooleanExtra("ISALL", false);
            remark.setAllIn(isAll);
            ArrayList<MemberVo> selectMember;
            // Choosing everyone takes the whole team member list rather than a list from the
            // picker, and shows the all-leaders label.
            if (isAll) {
                selectMember = team.getMembers();
                addMemberView.setSelectMember(WorkbenchMapper.INSTANCE.memberVoToUserVos(selectMember));
                addMemberView.setCountTv(getString(R.string.teamremind_select_all_leader));
            } else {
                selectMember = (ArrayList<MemberVo>) data.getSerializableExtra("memberVos");
                addMemberView.setSelectMember(WorkbenchMapper.INSTANCE.memberVoToUserVos(selectMember));
            }
            // Keeps remark's leaders in step with the view, so reopening the picker pre-selects
            // the same people.
            remark.setLeaders(selectMember);
        }
    }


    @Override
    @OnClick({R.id.back, R.id.right_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_tv:
                save();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // leave directly only when nothing has been entered yet
        if (remarksContent.isEmpty(false) && !addMemberView.hasMembers()) {
            finish();
        } else {
            // Any typed text or selected member routes through confirmCancel instead of closing at
            // once.
            confirmCancel();
        }
    }

    private void save() {
        String content = remarksContent.getContent();
        // Empty or too-long text stops here and no request is sent.
        if (remarksContent.isEmpty(true)) {
            return;
        }
        if (remarksContent.isTooLong(true)) {
            return;
        }

        remark.setContent(content);

        // Each save stamps the current account as creator, overwriting any creator the edited
        // remark carried.
        MemberVo memberVo = new MemberVo();
        memberVo.setName(AccountManager.getInstance().getUserName());
        memberVo.setUid(AccountManager.getInstance().getUid());
        remark.setCreator(memberVo);

        // Leaders are taken from the member view at save time and replace whatever
        // onActivityResult stored; an empty selection shows a toast and sends nothing.
        List<UserVo> selectMember = addMemberView.getSelectMember();
        ArrayList<MemberVo> leaders = WorkbenchMapper.INSTANCE.userVotoMemberVos(selectMember);
        if (CollectionUtils.isEmpty(leaders)) {
            ToastUtils.show(this, R.string.teamremind_remind_leaders_empty);
            return;
        }
        remark.setLeaders(leaders);

        // The progress dialog is hidden again in both the success and error callbacks of whichever
        // request runs.
        showProgressDialog();
        if (isEditing) {
            updateRemark();
        } else {
            createRemark();
        }

    }

    private void updateRemark() {
        // The request runs on an IO thread and reports on the main thread; on success the saved
        // remark goes back to the caller, on error ErrorUtils supplies a message that is toasted
        // while the screen stays open for another try.
        disposables.add(scheduleService.updateRemark(remark)
                .compose(RxSchedulers.io2Main())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        finishWithResult();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.handleError(e, (code, error) -> {
                            hideProgressDialog();
                            CreateScheduleRemarkActivity.this.toast(error);
                        });

                    }
                }));
    }

    private void createRemark() {
        // Same flow as updateRemark, used for remarks that did not arrive through the intent.
        disposables.add(scheduleService.createRemark(remark)
                .compose(RxSchedulers.io2Main())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        finishWithResult();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.handleError(e, (code, error) -> {
                            hideProgressDialog();
                            toast(error);
                        });
                    }
                }));
    }

    private void confirmCancel() {
        TextView tv = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
        // The warning text differs for editing and creating; confirming finishes without
        // setResult, so the caller gets RESULT_CANCELED and no remark.
        tv.setText(getText(isEditing ? com.belrebex.base.R.string.not_finish_content : R.string.dialog_cancel_create_teamremark));
        ConfirmDialog dialog = new ConfirmDialog(this, () -> {
            finish();
        });
        dialog.setCustomView(tv);
        dialog.show();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // The caller reads the saved remark back under DATA.
        data.putExtra(DATA, remark);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops pending requests from calling back into this finished activity.
        RxUtils.dispose(disposables);
    }
}
