/*
 * Runs the create-and-edit screen for a team reminder. onCreate reads the TeamRemindVo, the mode
 * and the H5 flag from the intent, prepares the object for its mode, attaches the listeners and
 * then paints the views from it. The listeners write straight into the single remindVo, and
 * refreshViews and refreshRepeatText redraw from it, so that object holds the form's state. Member
 * and repeat choices return through onActivityResult under request codes 30000 and 30001. submit
 * checks the form and hands remindVo to NewRemindEditPresenter, whose onCreateSuccess or
 * onEditSuccess puts a result in place and closes the screen.
 */
package com.belrebex.qoffice.biz.workbench.newremind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.StringUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.util.DateUtils;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.timepicker.TimePickerDialog;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.app.AnalyticsEvents;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindMemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.personalnote.RemindFrequencyActivity;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.qoffice.widget.CommonItemView;
import com.belrebex.qoffice.widget.NotifyWayItemView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CreateOrEditNewRemindActivity extends SwipeBackActivity<NewRemindEditPresenter> implements NewRemindEditView {

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.head_title_line)
    View headTitleLine;
    @BindView(R.id.content_et)
    SmileEditText contentEt;
    @BindView(R.id.text_limit_tv)
    TextView textLimitTv;
    @BindView(R.id.remind_time_layout)
    CommonItemView remindTimeLayout;
    @BindView(R.id.remind_type_layout)
    NotifyWayItemView remindTypeLayout;
    @BindView(R.id.hide_tv)
    TextView hideTv;
    @BindView(R.id.repeat_layout)
    CommonItemView repeatLayout;
    @BindView(R.id.members_layout)
    SelectMemberView membersLayout;
    @BindView(R.id.show_more_layout)
    LinearLayout showMoreLayout;
    @BindView(R.id.scroll_view)
    CustomScrollView scrollView;

    /**
     * The working reminder that every input edits and that submit sends to the presenter. It is
     * non-null once onCreate gets past the mode switch.
     */
    private TeamRemindVo remindVo;
    /**
     * A clone taken only in edit mode, before any change. onActivityResult uses it to keep the
     * stored attributes of members the user keeps.
     */
    private TeamRemindVo originalVo;

    /**
     * 1 创建，2 编辑
     */
    private int type;

    /**
     * Whether the lower section holding repeat and members is shown. Edit mode starts expanded,
     * and nothing in this class sets it back to false.
     */
    private boolean expanded = false;
    /**
     * 是否来源h5页面
     */
    private boolean fromH5;

    /**
     * Wraps the time in a new TeamRemindVo. A time of zero or less is later replaced by
     * TimeUtils.getDefaultRemindTime in initCreateMode.
     */
    public static void startCreateActivityForResult(Activity activity, long remindTime, int requestCode) {
        TeamRemindVo remindVo = new TeamRemindVo();
        remindVo.setRemindTime(remindTime);
        startCreateActivityForResult(activity, remindVo, requestCode);
    }

    /**
     * This overload starts the screen with startActivity and takes no request code, so no
     * onActivityResult comes back to the caller.
     */
    public static void startCreateActivityForResult(Activity activity, TeamRemindVo remindVo) {
        Intent intent = new Intent(activity, CreateOrEditNewRemindActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("remindVo", remindVo);
        activity.startActivity(intent);
    }

    public static void startCreateActivityForResult(Activity activity, TeamRemindVo remindVo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditNewRemindActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("remindVo", remindVo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The same as the create launch, but it sets fromH5. That flag makes both exitWithResult and
     * onCreateSuccess return an isComplete extra.
     */
    public static void startCreateActivityFromH5(Activity activity, TeamRemindVo remindVo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditNewRemindActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("fromH5", true);
        intent.putExtra("remindVo", remindVo);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startEditActivityForResult(Activity activity, TeamRemindVo remindVo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditNewRemindActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("remindVo", remindVo);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public NewRemindEditPresenter createPresenter() {
        return new NewRemindEditPresenter();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_create_new_remind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read before the mode switch because initCreateMode and initEditMode both
        // use remindVo. A missing type reads as 0, which reaches the default branch and finishes.
        remindVo = (TeamRemindVo) getIntent().getSerializableExtra("remindVo");
        type = getIntent().getIntExtra("type", 0);
        fromH5 = getIntent().getBooleanExtra("fromH5", false);

        rightTv.setText(com.belrebex.base.R.string.complete);

        switch (type) {
            case 1:
                initCreateMode();
                break;
            case 2:
                initEditMode();
                // initEditMode has already called finish for a null object. Returning here skips
                // bindListeners and refreshViews, which would dereference remindVo.
                if (remindVo == null) {
                    return;
                }
                break;
            default:
                finish();
                return;
        }

        // The listeners are attached before refreshViews. Its setText on contentEt therefore fires
        // afterTextChanged, which sets the length counter for content that was already there.
        bindListeners();

        refreshViews();
    }

    /**
     * Create mode builds an empty reminder when none was passed and forces type 5 on it. When
     * fromSource is 1, it rewrites the content through the label_from_mail format string, with the
     * old content as the argument.
     */
    private void initCreateMode() {
        titleTv.setText(R.string.remind_create);

        if (remindVo == null) {
            remindVo = new TeamRemindVo();
        }
        remindVo.setType(5);

        if (remindVo.getRemindTime() <= 0) {
            remindVo.setRemindTime(TimeUtils.getDefaultRemindTime());
        }

        if (remindVo.getFromSource() == 1) {
            String label = getString(com.belrebex.base.R.string.label_from_mail, remindVo.getContent());
            remindVo.setContent(label);
        }
    }

    /**
     * expanded is set before the null check, but that makes no difference on the null path,
     * because the screen finishes.
     */
    private void initEditMode() {
        titleTv.setText(R.string.remind_edit);

        expanded = true;
        if (remindVo == null) {
            finish();
            return;
        }

        originalVo = remindVo.clone();
    }

    /**
     * Edit mode always asks before leaving. Create mode leaves at once when the content is empty
     * and no members are chosen, and asks otherwise. Either way, confirming runs exitWithResult.
     */
    @Override
    public void onBackPressed() {
        CharSequence tips;
        Runnable action;
        if (type == 2) {
            tips = getText(com.belrebex.base.R.string.not_finish_content);
            action = () -> exitWithResult();
        } else {
            if (StringUtils.isEmpty(remindVo.getContent()) && CollectionUtils.isEmpty(remindVo.getMembers())) {
                exitWithResult();
                return;
            } else {
                tips = getText(R.string.remind_create_give_up);
                action = () -> exitWithResult();
            }
        }

        DialogUtils.showConfirmDialog(this, tips, action);
    }

    /**
     * With fromH5, the caller gets RESULT_OK carrying isComplete=false, so it can tell an
     * abandoned form from a created one. Otherwise no result is set.
     */
    private void exitWithResult() {
        if (fromH5) {
            Intent intent = new Intent();
            intent.putExtra("isComplete", false);
            setResult(RESULT_OK,intent);
            finish();
        } else {
            finish();
        }
    }

    private void bindListeners() {

        // Any scroll of the form closes the soft keyboard.
        scrollView.setOnScrollListener(() -> hideKeyBoard());

        backFi.setOnClickListener(v -> onBackPressed());
        setOnClickListener(rightTv, v -> {
            hideKeyBoard();
            EventTracker.onEvent(AnalyticsEvents.REMIND_COMPLETE);
            submit();
        });

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The counter has three bands. Under 170 characters it is hidden. From 170 to 200 it
            // shows in c_33. Above 200 it shows in c_caution. For example, 185 characters gives a
            // visible counter with a 3-digit count passed to colorText, and 205 shows in caution
            // color. submit rejects anything over 200.
            @Override
            public void afterTextChanged(Editable s) {
                String text = getString(R.string.remind_content_length, s.length());
                String limitNum = s.length() + "";
                CharSequence style;
                if (s.length() > 200) {
                    style = StringUtils.colorText(text, limitNum.length(), getResources().getColor(com.belrebex.base.R.color.c_caution), getResources().getColor(com.belrebex.base.R.color.c_99));
                    textLimitTv.setText(style);
                } else {
                    style = StringUtils.colorText(text, limitNum.length(), getResources().getColor(R.color.c_33), getResources().getColor(com.belrebex.base.R.color.c_99));
                    textLimitTv.setText(style);
                }
                if (s.length() < 170) {
                    textLimitTv.setVisibility(View.GONE);
                } else {
                    textLimitTv.setVisibility(View.VISIBLE);
                }
                // Every edit is copied into remindVo, so the content never needs to be read back
                // from the field when submitting.
                remindVo.setContent(s.toString());
            }
        });

        setOnClickListener(remindTimeLayout, v -> {
            // A picked time in the past is refused with a toast and changes nothing. An accepted
            // time updates both remindVo and the row, and then refreshes the repeat text, whose
            // weekly, monthly and yearly labels depend on the remind time.
            TimePickerDialog dialog = new TimePickerDialog(this, time -> {
                long remindTime = TimeUtils.parseTime(time);
                if (DateUtils.isPast(remindTime)) {
                    showToast(getString(R.string.remind_time_overdue));
                    return;
                }

                remindVo.setRemindTime(remindTime);
                remindTimeLayout.setContent(time);
                refreshRepeatText();
            });
            dialog.show();
            dialog.setSelectedTime(remindVo.getRemindTime());

        });

        // The first switch maps to remindType 1 or 0; the second sets the voice flag.
        remindTypeLayout.setOnCheckedListeners(isChecked -> {
                    remindVo.setRemindType(isChecked ? 1 : 0);
                    return true;
                },
                isChecked -> {
                    remindVo.setIsVoiceRemind(isChecked);
                    return true;
                });
        setOnClickListener(hideTv, v -> {
            expanded = true;
            refreshViews();
        });

        // The current frequency is passed in. The chosen one comes back as the frequencyType extra
        // under request code 30001.
        setOnClickListener(repeatLayout, v -> RemindFrequencyActivity.startActivityForResult(this, remindVo.getFrequencyType(), 30001));

        // When members are already selected, they are handed to SelectReceiverActivity so the list
        // opens pre-filled. Otherwise SelectPersonActivity starts empty. Both return under request
        // code 30000.
        setOnClickListener(membersLayout, v -> {
            if (CollectionUtils.isNotEmpty(membersLayout.getSelectMember())) {
                SelectReceiverActivity.startCommonActivityForResult(this, 1, 2000, 1, 163, membersLayout.getSelectMember(), 30000);
            } else {
                SelectPersonActivity.startCommonActivityForResult(this, 1, 2000, 1, 163, 30000);
            }
        });

    }

    /**
     * The checks run in order: content present, time, then length at most 200. The first one that
     * fails shows its toast and stops.
     */
    private void submit() {
        if (StringUtils.isEmpty(remindVo.getContent())) {
            showToast(getString(R.string.remind_content_check));
            return;
        }

        // The time check adds 300000 ms (five minutes) before asking isPast. A reminder set at
        // 10:00 and submitted at 10:04 tests 10:05 and passes that check, while one submitted at
        // 10:06 fails.
        long time = remindVo.getRemindTime() + 5 * 60 * 1000;
        if (DateUtils.isPast(time)) {
            showToast(getString(R.string.remind_time_early_now));
            return;
        }

        if (remindVo.getContent().length() > 200) {
            showToast(getString(R.string.meet_invite_content_exceed, 200));
            return;
        }

        if (type == 1) {
            getPresenter().createRemind(remindVo);
        } else {
            // Edit mode checks again against the bare remind time. The 10:00 reminder submitted at
            // 10:04 would fail here, and the screen closes with a toast instead of saving.
            if (DateUtils.isPast(remindVo.getRemindTime())) {
                showToast(getString(R.string.remind_edit_overdue));
                finish();
                return;
            }
            // An edit is sent only after the user confirms in a dialog. Create is sent directly.
            DialogUtils.showConfirmDialog(this, getText(com.belrebex.base.R.string.dialog_confirm_edit_remind),
                    () -> getPresenter().editRemind(remindVo));
        }
    }

    /**
     * Draws the form from remindVo. Content goes through SmileUtils and the cursor is put at its
     * end. The repeat row and members are filled only when the section is expanded.
     */
    private void refreshViews() {
        if (!TextUtils.isEmpty(remindVo.getContent())) {
            contentEt.setText(SmileUtils.getSmiledText(this, remindVo.getContent()));
            contentEt.setSelection(remindVo.getContent().length());
        } else {
            contentEt.setText("");
        }

        String times = TimeUtils.formatDateTime(remindVo.getRemindTime());
        remindTimeLayout.setContent(times);
        remindTypeLayout.setChecked(remindVo.isMsgRemind(), remindVo.getIsVoiceRemind());

        if (expanded) {
            showMoreLayout.setVisibility(View.VISIBLE);
            hideTv.setVisibility(View.GONE);

            refreshRepeatText();

            membersLayout.setMemberAbles(remindVo.getMembers());
        } else {
            showMoreLayout.setVisibility(View.GONE);
            hideTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Frequencies 1 to 5 each build a repeat label and pass it, with the formatted time, into
     * memo_time_repeat. Weekly uses the weekday of the remind time. Monthly uses its day of month
     * from a default-zone Calendar: a time on the 15th gives 15. Yearly uses the month and day.
     * Any other value, 0 included, shows the never-repeat title and content.
     */
    private void refreshRepeatText() {
        String repeatType;
        String remindTime;
        switch (remindVo.getFrequencyType()) {
            case 1:
                repeatType = getString(R.string.memo_repeat_everyday);
                remindTime = getString(R.string.memo_time_repeat, TimeUtils.formatTime(remindVo.getRemindTime()), repeatType);
                repeatLayout.setTitleAndContent("", remindTime);
                break;
            case 2:
                String week = DateUtils.getWeekDay(remindVo.getRemindTime());
                repeatType = getString(R.string.memo_each_week, week);
                remindTime = getString(R.string.memo_time_repeat, TimeUtils.formatTime(remindVo.getRemindTime()), repeatType);
                repeatLayout.setTitleAndContent("", remindTime);
                break;
            case 3:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(remindVo.getRemindTime());
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                repeatType = getString(R.string.memo_each_month, day);
                remindTime = getString(R.string.memo_time_repeat, TimeUtils.formatTime(remindVo.getRemindTime()), repeatType);
                repeatLayout.setTitleAndContent("", remindTime);
                break;
            case 4:
                repeatType = getString(R.string.memo_each_weekday);
                remindTime = getString(R.string.memo_time_repeat, TimeUtils.formatTime(remindVo.getRemindTime()), repeatType);
                repeatLayout.setTitleAndContent("", remindTime);
                break;
            case 5:
                remindTime = TimeUtils.formatMonthDay(remindVo.getRemindTime());
                String label = getString(R.string.memo_each_year, remindTime);
                remindTime = getString(R.string.memo_time_repeat, TimeUtils.formatTime(remindVo.getRemindTime()), label);
                repeatLayout.setTitleAndContent("", remindTime);
                break;
            default:
                repeatLayout.setTitleAndContent(getString(R.string.memo_repeat), getString(R.string.memo_never_repeat));
                break;
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves remindVo untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 30001:
                int remindFrequencyType = data.getIntExtra("frequencyType", 0);
                remindVo.setFrequencyType(remindFrequencyType);
                refreshRepeatText();
                break;
            case 30000:
                // The member list is rebuilt from scratch on each pick. Clearing it, rather than
                // merging, drops members the user deselected.
                List<UserVo> members = (List<UserVo>) IntentObjectStore.getObject(data, "userList");
                if (remindVo.getMembers() == null) {
                    remindVo.setMembers(new ArrayList<>());
                }
                remindVo.getMembers().clear();
                if (!CollectionUtils.isEmpty(members)) {
                    for (UserVo userVo : members) {
                        // The signed-in user is never stored as a reminder member. The uid is
                        // compared as a string because AccountManager returns it that way.
                        if ((userVo.uid + "").equals(AccountManager.getInstance().getUid())) {
                            continue;
                        }

                        TeamRemindMemberVo vo = new TeamRemindMemberVo();
                        vo.setUid(userVo.uid + "");
                        //原始数据里有这个人就沿用他的原始属性
                        if (type == 2 && originalVo != null &&
                                !CollectionUtils.isEmpty(originalVo.getMembers()) && originalVo.getMembers().contains(vo)) {
                            int index = originalVo.getMembers().indexOf(vo);
                            TeamRemindMemberVo originalMember = originalVo.getMembers().get(index);
                            vo.setName(originalMember.getName());
                            vo.setRemind(originalMember.isRemind());
                            vo.setDelete(originalMember.isDelete());
                            vo.setStatus(originalMember.getStatus());
                            vo.setBindingMail(originalMember.isBindingMail());
                            vo.setGmtReply(originalMember.getGmtReply());
                            vo.setReply(originalMember.getReply());
                        } else {
                            vo.setName(userVo.name);
                            vo.setRemind(true);
                            vo.setDelete(false);
                            vo.setStatus(0);
                            vo.setBindingMail(false);
                            vo.setGmtReply(0L);
                            vo.setReply(null);
                        }
                        remindVo.getMembers().add(vo);
                    }
                }
                // The widget gets the full picked list, including the signed-in user, while
                // remindVo holds it without them.
                membersLayout.setSelectMember((ArrayList<UserVo>) members);
                break;
        }
    }

    @Override
    public void onCreateSuccess() {
        showToast(getString(com.belrebex.base.R.string.create_successful));
        Intent intent = new Intent();
        //来源于h5页面时返回完成状态
        if (fromH5) {
            intent.putExtra("isComplete", true);
        } else {
            intent.putExtra("createTime", remindVo.getRemindTime());
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onEditSuccess() {
        showToast(getString(com.belrebex.base.R.string.edit_successful));
        Intent intent = new Intent();
        IntentObjectStore.putObject(intent, "edit_remindVo", remindVo);
        setResult(RESULT_OK, intent);
        finish();
    }
}
