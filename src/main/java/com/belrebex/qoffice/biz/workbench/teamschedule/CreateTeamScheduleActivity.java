/*
 * Builds its form in code and fills it from the schedule. The schedule is either passed in for
 * editing or newly made for the current team with a default start. Picking a date, a half day, or
 * members only changes fields; save validates, writes them into the schedule, and asks the
 * presenter to create or modify it. The presenter answers through onCreateOrModTeamSchedule. A
 * conflict opens a confirm dialog that calls save again without the conflict check. Success
 * returns the schedule to the caller.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.qoffice.biz.workbench.TeamMemberManager;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Creates a schedule for the current team, or edits one (extra "teamScheduleVo"): what, where,
 * which day and half day, and for whom. A conflict with other schedules is shown for the user to
 * save anyway. The saved schedule returns as "teamScheduleVo".
 */
public class CreateTeamScheduleActivity extends SwipeBackActivity implements TeamScheduleCreateContract.TeamScheduleCreateView {

    /**
     * Radio button ids are index plus one, so id 1 is the first label and id 2 the second. save
     * subtracts one to index back into this array.
     */
    private static final String[] PERIODS = {"上午", "下午"};

    private TeamScheduleEditPresenter presenter;
    private TeamScheduleVo schedule;
    /**
     * True only when a schedule came with the intent. It chooses modifySchedule over
     * createSchedule.
     */
    private boolean editing;
    private EditText contentView;
    private EditText addressView;
    private TextView dateView;
    private TextView membersView;
    private RadioGroup periodGroup;
    /**
     * The chosen day in milliseconds. It starts at the schedule's begin time. The half day is
     * taken from periodGroup only when saving.
     */
    private long date;
    /**
     * When editing, this is the schedule's own member list. A selection result replaces it with a
     * new list.
     */
    private ArrayList<MemberVo> members = new ArrayList<>();

    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CreateTeamScheduleActivity.class), requestCode);
    }

    public static void startActivity(Activity activity, TeamScheduleVo schedule, int requestCode) {
        Intent intent = new Intent(activity, CreateTeamScheduleActivity.class);
        intent.putExtra("teamScheduleVo", schedule);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new TeamScheduleEditPresenter(this);
        schedule = (TeamScheduleVo) getIntent().getSerializableExtra("teamScheduleVo");
        editing = schedule != null;
        if (!editing) {
            TeamMemberDetailVo team = TeamMemberManager.getTeamDetail();
            // Without a current team there is nothing to create for. The return stops the layout
            // from being built on a finishing activity.
            if (team == null) {
                finish();
                return;
            }
            schedule = new TeamScheduleVo();
            schedule.setTeamId(team.getTeamId());
            schedule.setBeginTime(TeamScheduleUtil.getDefaultStartTime(System.currentTimeMillis()));
        }
        date = schedule.getBeginTime();
        if (schedule.getMembers() != null) {
            members = schedule.getMembers();
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; with a density of 2.0 this is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        contentView = new EditText(this);
        contentView.setHint(com.belrebex.uban.R.string.workbench_schedule_content);
        contentView.setText(schedule.getContent());
        addressView = new EditText(this);
        addressView.setHint(com.belrebex.uban.R.string.workbench_schedule_address);
        addressView.setText(schedule.getAddress());
        dateView = new TextView(this);
        dateView.setPadding(0, padding, 0, padding);
        dateView.setOnClickListener(v -> pickDate());
        periodGroup = new RadioGroup(this);
        periodGroup.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < PERIODS.length; i++) {
            RadioButton button = new RadioButton(this);
            // Explicit ids let check and getCheckedRadioButtonId work with the values 1 and 2.
            button.setId(i + 1);
            button.setText(PERIODS[i]);
            periodGroup.addView(button);
        }
        // When getPeriodType reports 3 for the start, the second button is checked; any other
        // value checks the first.
        periodGroup.check(TeamScheduleUtil.getPeriodType(date) == 3 ? 2 : 1);
        membersView = new TextView(this);
        membersView.setPadding(0, padding, 0, padding);
        // Sends the current members so they show as picked. The new selection comes back in
        // onActivityResult.
        membersView.setOnClickListener(v -> SelectMemberActivity.startActivity(this, schedule.getTeamId(), members, false));
        Button saveButton = new Button(this);
        saveButton.setText(android.R.string.ok);
        // The first save always asks for a conflict check.
        saveButton.setOnClickListener(v -> save(true));
        layout.addView(contentView);
        layout.addView(addressView);
        layout.addView(dateView);
        layout.addView(periodGroup);
        layout.addView(membersView);
        layout.addView(saveButton);
        setContentView(layout);
        refresh();
    }

    private void refresh() {
        dateView.setText(TimeUtils.formatDate(date));
        // Starts with the members label and appends each display name after a space.
        StringBuilder names = new StringBuilder(getString(com.belrebex.uban.R.string.workbench_schedule_members));
        for (MemberVo member : members) {
            names.append(" ").append(TeamScheduleUtil.getMemberDisplayName(member));
        }
        membersView.setText(names);
    }

    private void pickDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        new DatePickerDialog(this, (view, year, month, day) -> {
            // Only the year, month and day change. The time of day from the previous date stays,
            // and the saved range is recomputed from the period anyway.
            calendar.set(year, month, day);
            date = calendar.getTimeInMillis();
            refresh();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Checks content first and then members, showing the field's label as a toast for the first
     * one missing. Only after both pass does it write into the schedule. checkConflict is false
     * only when the user accepted a reported conflict.
     */
    private void save(boolean checkConflict) {
        String content = contentView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(com.belrebex.uban.R.string.workbench_schedule_content));
            return;
        }
        if (members.isEmpty()) {
            showToast(getString(com.belrebex.uban.R.string.workbench_schedule_members));
            return;
        }
        // onCreate checks a button and a tap never unchecks a radio group, so the id is 1 or 2 and
        // the index is 0 or 1. range holds the start and end of that half day.
        long[] range = TeamScheduleUtil.getPeriodRange(date, PERIODS[periodGroup.getCheckedRadioButtonId() - 1]);
        schedule.setContent(content);
        schedule.setAddress(addressView.getText().toString().trim());
        schedule.setBeginTime(range[0]);
        schedule.setEndTime(range[1]);
        // The time type is derived from the computed start, so it always agrees with the saved
        // range.
        schedule.setTimeType(TeamScheduleUtil.getPeriodType(range[0]));
        schedule.setMembers(members);
        if (editing) {
            presenter.modifySchedule(schedule, checkConflict);
        } else {
            presenter.createSchedule(schedule, checkConflict);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the member picker's result is handled. A cancelled or empty result leaves the
        // members as they were.
        if (resultCode == RESULT_OK && data != null && requestCode == SelectMemberActivity.requestCode) {
            ArrayList<MemberVo> selected = (ArrayList<MemberVo>) data.getSerializableExtra(SelectMemberActivity.MEMBERVOS);
            // A null selection becomes an empty list, which save then refuses.
            members = selected == null ? new ArrayList<>() : selected;
            refresh();
        }
    }

    @Override
    public void onCreateTeam(ArrayList<MemberVo> existedMembers) {
    }

    @Override
    public void onCreateOrModTeamSchedule(ConflictInfo conflictInfo) {
        // A non-null ConflictInfo means nothing was saved yet. Confirming reruns save(false),
        // which rereads the fields.
        if (conflictInfo != null) {
            ConfirmDialog dialog = new ConfirmDialog(this, () -> save(false));
            dialog.setContent(getString(com.belrebex.uban.R.string.workbench_schedule_conflict));
            dialog.show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("teamScheduleVo", schedule);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void finishActivity() {
        // The result carries only the isDelete flag and no schedule.
        setResult(RESULT_OK, new Intent().putExtra("isDelete", true));
        finish();
    }
}
