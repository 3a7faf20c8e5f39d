/*
 * Collects a team name and a set of members, then asks TeamScheduleEditPresenter to create the
 * team. The member view is given two request codes, and onActivityResult feeds the chosen users
 * back into it. submitTeam turns the name, the current account as creator and the selected users
 * into a TeamMemberDetailVo for the presenter. The presenter answers through onCreateTeam, which
 * either lists members that could not be added in a dialog or finishes with RESULT_OK.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.StringUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class CreateTeamActivity extends SwipeBackActivity implements TeamScheduleCreateContract.TeamScheduleCreateView {
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.team_name)
    EditText teamName;
    @BindView(R.id.add_member_view)
    SelectMemberView addMemberView;

    /**
     * Request codes for first selection and reselection of members; onActivityResult treats both
     * the same way.
     */
    public static final int select_member = 1004;
    public static final int re_select_member = 1005;

    private TeamScheduleEditPresenter presenter;

    private ConfirmDialog errorDialog;

    /**
     * Plain start with no result; use startActivityForResult when the caller needs to know a team
     * was created.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CreateTeamActivity.class);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, CreateTeamActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_create_team);
        ButterKnife.bind(this);

        // The presenter holds this activity as its view and reports back through the
        // TeamScheduleCreateView callbacks below.
        presenter = new TeamScheduleEditPresenter(this);
        // Gives the member view this activity and both request codes; onActivityResult below
        // handles results under either code.
        addMemberView.setupMembersClick(this, select_member, re_select_member);

        addMemberView.setCount(19);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // The selected users are read from IntentObjectStore under "userList", and either request
        // code replaces the member view's whole selection with them.
        ArrayList<UserVo> userVos = (ArrayList<UserVo>) IntentObjectStore.getObject(data, "userList");
        switch (requestCode) {
            case select_member:
                addMemberView.setSelectMember(userVos);
                break;
            case re_select_member:
                addMemberView.setSelectMember(userVos);
                break;
            default:
                break;

        }
    }


    /**
     * Taps on team_name and add_member_view are bound here too but fall to the default case; back
     * finishes without a result, and right_tv logs an analytics event before submitTeam.
     */
    @Override
    @OnClick({R.id.back, R.id.right_tv, R.id.add_member_view, R.id.team_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_tv:
                EventTracker.onEvent(AnalyticsEvents.CLICK_CREATE_TEAM);
                submitTeam();
                break;
            default:
                break;

        }
    }


    private void submitTeam() {
        String name = teamName.getText().toString();
        // An empty name stops with a toast before the members are checked.
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show(this, R.string.teamremind_no_input_name);
            return;
        }
        String uid = AccountManager.getInstance().getUid();
        String userName = AccountManager.getInstance().getUserName();

        TeamMemberDetailVo teamDetailVo = new TeamMemberDetailVo();
        teamDetailVo.setTeamName(name);
        teamDetailVo.setCreator(new MemberVo(String.valueOf(uid), userName));

        List<UserVo> selectMember = addMemberView.getSelectMember();
        ArrayList<MemberVo> members = new ArrayList<>();
        // Each selected user becomes a MemberVo holding the uid as text and the name; with no
        // users a toast is shown and the presenter is not called.
        if (selectMember != null && selectMember.size() > 0) {
            for (UserVo userVo : selectMember) {
                members.add(new MemberVo(String.valueOf(userVo.uid), userVo.getName()));
            }
            teamDetailVo.setMembers(members);
            presenter.createTeam(teamDetailVo);
        } else {
            ToastUtils.show(this, R.string.teamremind_no_select_member);

        }
    }

    /**
     * Shows the members the presenter reported as failed; its confirm listener takes no action, so
     * the activity stays open for changes.
     */
    private void showCreateFailure(final ArrayList<MemberVo> memberVos) {
        errorDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        String names = "";
        for (int i = 0; i < memberVos.size(); i++) {
            // Names are joined with a full-width comma and no trailing separator: for A, B, C the
            // last index appends C alone, giving "A，B，C".
            names += i == memberVos.size() - 1 ? memberVos.get(i).getName() : memberVos.get(i).getName() + "，";
        }
        errorDialog.reset();
        errorDialog.setConfirmText(getString(com.belrebex.base.R.string.i_know));
        errorDialog.setTitleAndMessage(getString(R.string.teamremind_create_team_error_title), getString(R.string.teamremind_can_not_create, names));
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void finishActivity() {

    }

    @Override
    public void onCreateOrModTeamSchedule(ConflictInfo conflictInfos) {

    }

    @Override
    public void onCreateTeam(ArrayList<MemberVo> failure) {
        // A non-empty failure list keeps the screen open behind the dialog; null or empty counts
        // as success and returns RESULT_OK with no data.
        if (failure != null && failure.size() > 0) {
            showCreateFailure(failure);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }
}
