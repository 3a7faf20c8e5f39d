/*
 * Screen for creating a new remind or editing an existing one, in two variants: an event remind
 * with a remind time and a mail option, and a team remind with optional timed sending. The static
 * launchers put a mode (1 create, 2 edit) and an optional TeamRemindVo into the intent. onCreate
 * reads them, prepares the object for that mode, installs the listeners and then paints the views
 * from it. Every control writes straight into the shared teamRemindVo, and the views are repainted
 * from it after member selection or a failed request. Submitting validates that object and hands
 * it to the presenter, which answers through finishCreate, finishEdit or showError.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.StringUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.inputbar.InputBar;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.timepicker.TimePickerDialog;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.util.MailUtils;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.adapter.SmilePageAdapter;
import com.belrebex.qoffice.biz.login.data.LoginAccountManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindMemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's edit view: CreateOrEditTeamRemindPresenter drives showLoading,
 * hideLoading, showError, finishCreate and finishEdit on this activity.
 */
public class CreateOrEditTeamRemindActivity extends SwipeBackActivity implements CreateOrEditTeamRemindContract.EditView {
    @BindView(R.id.back_fi)
    FontIcon            backFi;
    @BindView(R.id.title_tv)
    TextView            titleTv;
    @BindView(R.id.right_tv)
    TextView            rightTv;
    @BindView(R.id.scroll_view)
    CustomScrollView    scrollView;
    @BindView(R.id.content_et)
    SmileEditText       contentEt;
    @BindView(R.id.event_part_layout)
    LinearLayout        eventPartLayout;
    @BindView(R.id.team_part_layout)
    LinearLayout        teamPartLayout;
    @BindView(com.belrebex.base.R.id.record_view)
    RecordProgressView  recordView;
    @BindView(R.id.input_bar)
    InputBar            inputBar;
    @BindView(R.id.text_input_layout)
    LinearLayout        textInputLayout;
    @BindView(R.id.text_limit_tv)
    TextView            textLimitTv;
    @BindView(R.id.members_layout)
    LinearLayout        membersLayout;
    @BindView(R.id.member1_avatar_view)
    AvatarImageView     member1AvatarView;
    @BindView(R.id.member2_avatar_view)
    AvatarImageView     member2AvatarView;
    @BindView(R.id.member3_avatar_view)
    AvatarImageView     member3AvatarView;
    @BindView(R.id.members_count_tv)
    TextView            membersCountTv;
    @BindView(R.id.add_member_fi)
    FontIcon            addMemberFi;
    @BindView(R.id.remind_time_layout)
    RelativeLayout      remindTimeLayout;
    @BindView(R.id.remind_time_tv)
    TextView            remindTimeTv;
    @BindView(R.id.remind_time_arrow_iv)
    FontIcon            remindTimeArrowIv;
    @BindView(R.id.msg_remind_tv)
    TextView            msgRemindTv;
    @BindView(R.id.phone_remind_tv)
    TextView            phoneRemindTv;
    @BindView(R.id.team_msg_remind_tv)
    TextView            teamMsgRemindTv;
    @BindView(R.id.team_phone_remind_tv)
    TextView            teamPhoneRemindTv;
    @BindView(R.id.mail_sbtn)
    SwitchButton        mailSbtn;
    @BindView(R.id.mail_layout)
    RelativeLayout      mailLayout;
    @BindView(R.id.timing_send_sbtn)
    SwitchButton        timingSendSbtn;
    @BindView(R.id.timing_send_layout)
    RelativeLayout      timingSendLayout;
    @BindView(R.id.send_time_layout)
    RelativeLayout      sendTimeLayout;
    @BindView(R.id.send_time_tv)
    TextView            sendTimeTv;
    @BindView(R.id.send_time_arrow_iv)
    FontIcon            sendTimeArrowIv;

    @BindView(R.id.more_fi)
    FontIcon moreFi;

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;

    private int mode;// 1:添加 2：编辑

    /**
     * Working object that the whole screen reads and writes. Listeners, pickers and toggles update
     * it in place, and the same instance is submitted to the presenter and returned to the caller.
     */
    private TeamRemindVo teamRemindVo;
    /**
     * Snapshot of the remind as it arrived, set only in edit mode and left null when creating. It
     * is passed to editTeamRemind beside the edited object, and it supplies member state and the
     * earlier timing-send flag.
     */
    private TeamRemindVo originalVo;

    /**
     * Created on the first tap of either time row and reused after that, so its callback stays the
     * one built on that first tap.
     */
    private TimePickerDialog timePicker;

    /**
     * Built in onCreate with this view and destroyed in onDestroy.
     */
    private CreateOrEditTeamRemindPresenter presenter;

    /**
     * Starts create mode for a blank event remind (type 5), without waiting for a result.
     */
    public static void createEventActivity(Context context) {
        TeamRemindVo eventRemindVo = new TeamRemindVo();
        eventRemindVo.setType(5);
        createEventActivity(context, eventRemindVo);
    }

    /**
     * Forces type 5 on a given remind before launching create mode. A null vo is still sent, and
     * initCreateMode then builds a fresh object instead.
     */
    public static void createEventActivity(Context context, TeamRemindVo vo) {
        if (vo != null) {
            vo.setType(5);
        }

        Intent intent = new Intent(context, CreateOrEditTeamRemindActivity.class);
        intent.putExtra("typeMode", 1);
        intent.putExtra("teamRemindVo", vo);
        context.startActivity(intent);
    }

    /**
     * Same as the event launcher, except that the remind is forced to type 2 (team) when present.
     */
    public static void createTeamActivity(Context context, TeamRemindVo vo) {
        if (vo != null) {
            vo.setType(2);
        }

        Intent intent = new Intent(context, CreateOrEditTeamRemindActivity.class);
        intent.putExtra("typeMode", 1);
        intent.putExtra("teamRemindVo", vo);
        context.startActivity(intent);
    }

    /**
     * Sends only the type under "teamremidType" and no remind object, so initCreateMode builds a
     * new TeamRemindVo and copies that type onto it.
     */
    public static void startCreateActivityForResult(Activity context, int type, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditTeamRemindActivity.class);
        intent.putExtra("typeMode", 1);
        intent.putExtra("teamremidType", type);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Pre-fills a new remind with the given time and type, so an event remind opens with that time
     * instead of the default.
     */
    public static void startCreateActivityForResult(Activity context, int type, long remindTime,
                                                    int requestCode) {
        TeamRemindVo vo = new TeamRemindVo();
        vo.setRemindTime(remindTime);
        vo.setType(type);
        startCreateActivityForResult(context, vo, requestCode);
    }


    /**
     * Create mode with a caller-supplied remind, whose type is kept as given; the result comes
     * back to onActivityResult under requestCode.
     */
    public static void startCreateActivityForResult(Activity context, TeamRemindVo vo,
                                                    int requestCode) {
        Intent intent = new Intent(context, CreateOrEditTeamRemindActivity.class);
        intent.putExtra("typeMode", 1);
        intent.putExtra("teamRemindVo", vo);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Edit mode needs a non-null vo, because initEditMode finishes the screen when it is missing.
     */
    public static void startEditActivityForResult(Activity context, TeamRemindVo vo, int requestCode) {
        Intent intent = new Intent(context, CreateOrEditTeamRemindActivity.class);
        intent.putExtra("typeMode", 2);
        intent.putExtra("teamRemindVo", vo);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(arg0);
        setContentView(R.layout.activity_create_teamremind);
        this.unbinder = ButterKnife.bind(this);
        presenter = new CreateOrEditTeamRemindPresenter(this);

        // A missing extra gives null here, and mode falls back to 0, which the default branch
        // finishes.
        teamRemindVo = (TeamRemindVo) getIntent().getSerializableExtra("teamRemindVo");
        mode = getIntent().getIntExtra("typeMode", 0);

        switch (mode) {
            case 1:
                initCreateMode();
                break;
            case 2:
                initEditMode();
                // initEditMode has already called finish for a missing remind; returning here
                // skips setListeners and bindViews, which both dereference teamRemindVo.
                if (teamRemindVo == null) {
                    return;
                }
                break;
            default:
                finish();
                break;
        }

        // Listeners are installed before bindViews, so the texts and switch states set while
        // binding can reach them; the text watcher, for example, copies the bound content back
        // into the remind.
        setListeners();
        bindViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops voice playback when the screen leaves the foreground, but only when a recording is
        // shown and has a path to play.
        if (recordView.isShown() && !StringUtils.isEmpty(recordView.getmRecordPath())) {
            recordView.stopPlay();
        }
    }

    /**
     * Edit-mode setup: sets the edit titles, takes the original snapshot and drops the mail push
     * flag when no mail account exists.
     */
    private void initEditMode() {
        if (teamRemindVo == null) {
            finish();
            return;
        }

        if (teamRemindVo.isEventRemind()) {
            titleTv.setText(getString(R.string.edit_event_remind));
            contentEt.setHint(R.string.edit_event_remind);
        } else {
            titleTv.setText(getString(R.string.edit_team_remind));
            contentEt.setHint(R.string.edit_team_remind);
        }

        // Taken before any UI change touches teamRemindVo, so it records the state as received.
        originalVo = teamRemindVo.clone();

        // With no mail account configured, push mail is switched off here. The mail switch is
        // therefore bound unchecked instead of showing a choice that the mail listener would
        // answer with an add-account flow.
        if (CollectionUtils.isEmpty(AccountManager.getInstance().getAccounts())) {
            teamRemindVo.setPushMail(false);
        }
    }

    /**
     * Create-mode setup. It supplies a remind when none was passed, fills defaults for each
     * variant and resets the message-remind choice.
     */
    private void initCreateMode() {
        if (teamRemindVo == null) {
            teamRemindVo = new TeamRemindVo();

            // -1 means the extra was absent, and the new object then keeps its default type.
            int type = getIntent().getIntExtra("teamremidType", -1);
            if (type != -1) {
                teamRemindVo.setType(type);
            }
        }

        if (teamRemindVo.isEventRemind()) {
            // A remind time of zero or less counts as unset and is replaced by
            // TimeUtils.getDefaultTime(), so the picker and label start from a usable value.
            if (teamRemindVo.getRemindTime() <= 0) {
                teamRemindVo.setRemindTime(TimeUtils.getDefaultTime());
            }
            titleTv.setText(R.string.create_event_remind);
            contentEt.setHint(R.string.create_event_remind_hint);

        } else {
            // Team reminds always start without timed sending, even when the passed object had it
            // set.
            teamRemindVo.setIsTimingSend(false);
            titleTv.setText(R.string.create_team_remind);
            contentEt.setHint(R.string.create_team_remind_hint);

        }
        // Every new remind starts with the message option deselected (0), whatever the caller
        // supplied.
        teamRemindVo.setRemindType(0);

        // Source 1 wraps the existing content in the label_from_mail format string before it is
        // shown, so the prefixed text becomes the remind content.
        if (teamRemindVo.getFromSource() == 1) {
            teamRemindVo.setContent(getString(com.belrebex.base.R.string.label_from_mail, teamRemindVo.getContent()));
        }
    }

    /**
     * Paints the whole screen from teamRemindVo. It is called once from onCreate and again from
     * showError, so it must set every state in both directions and not only turn things on.
     */
    private void bindViews() {
        if (!TextUtils.isEmpty(teamRemindVo.getVoiceUrl())) {
            recordView.setRecordData(teamRemindVo.getVoiceUrl(), teamRemindVo.getVoiceLength(), teamRemindVo.getVoiceWave());
            recordView.setVisibility(View.VISIBLE);
        } else {
            recordView.setVisibility(View.GONE);
        }

        // Smiley codes are turned into images for display, and the cursor is placed at the end of
        // the raw content length.
        if (!TextUtils.isEmpty(teamRemindVo.getContent())) {
            contentEt.setText(SmileUtils.parseSmiles(this, teamRemindVo.getContent()));
            contentEt.setSelection(teamRemindVo.getContent().length());
        }

        bindMembers();

        // Only one option panel is visible at a time. The event panel holds remind time, message,
        // phone and mail options, while the team panel holds message, phone and timed-send
        // options.
        if (teamRemindVo.isEventRemind()) {
            eventPartLayout.setVisibility(View.VISIBLE);
            teamPartLayout.setVisibility(View.GONE);
            bindEventRemindOptions();
        } else {
            eventPartLayout.setVisibility(View.GONE);
            teamPartLayout.setVisibility(View.VISIBLE);
            bindTeamRemindOptions();
        }
    }

    /**
     * Remind type 1 marks the message option as selected. Selected and unselected options differ
     * only in text colour (c_ff or c_33) and background drawable.
     */
    private void bindTeamRemindOptions() {

        if (teamRemindVo.getRemindType() == 1) {
            teamMsgRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
            teamMsgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
        } else {
            teamMsgRemindTv.setTextColor(getResources().getColor(R.color.c_33));
            teamMsgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
        }

        if (teamRemindVo.getIsVoiceRemind()) {
            teamPhoneRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
            teamPhoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
        } else {
            teamPhoneRemindTv.setTextColor(getResources().getColor(R.color.c_33));
            teamPhoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
        }

        // The send-time row is shown only while timed sending is on, and an unset time (zero or
        // less) is shown as empty text.
        if (teamRemindVo.getIsTimingSend()) {
            timingSendSbtn.setChecked(true);
            sendTimeLayout.setVisibility(View.VISIBLE);
            if (teamRemindVo.getSendTime() > 0) {
                sendTimeTv.setText(TimeUtils.formatTime(teamRemindVo.getSendTime()));
            } else {
                sendTimeTv.setText("");
            }
        } else {
            timingSendSbtn.setChecked(false);
            sendTimeLayout.setVisibility(View.GONE);
        }
    }

    private void bindEventRemindOptions() {
        // A time of zero or less leaves the label untouched.
        if (teamRemindVo.getRemindTime() > 0) {
            remindTimeTv.setText(TimeUtils.formatTime(teamRemindVo.getRemindTime()));
        }

        if (teamRemindVo.getRemindType() == 1) {
            msgRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
            msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
        } else {
            msgRemindTv.setTextColor(getResources().getColor(R.color.c_33));
            msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
        }

        if (teamRemindVo.getIsVoiceRemind()) {
            phoneRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
            phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
        } else {
            phoneRemindTv.setTextColor(getResources().getColor(R.color.c_33));
            phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
        }


        if (teamRemindVo.isPushMail()) {
            mailSbtn.setChecked(true);
        } else {
            mailSbtn.setChecked(false);
        }

        // The mail row is offered only when EnterpriseTypeManager reports a non-empty enterprise
        // list, whatever the push flag is.
        if (EnterpriseTypeManager.getInstance().isEnterpriseListEmpty()) {
            mailLayout.setVisibility(View.GONE);
        } else {
            mailLayout.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Shows up to three member avatars plus a count label. All four views are hidden first, so a
     * shorter list after re-selection leaves no stale avatars.
     */
    private void bindMembers() {
        membersCountTv.setVisibility(View.GONE);
        member1AvatarView.setVisibility(View.GONE);
        member2AvatarView.setVisibility(View.GONE);
        member3AvatarView.setVisibility(View.GONE);

        List<TeamRemindMemberVo> memberList = teamRemindVo.getMembers();
        if (!CollectionUtils.isEmpty(memberList)) {
            // The add icon changes glyph depending on whether any member is chosen.
            addMemberFi.setText(com.belrebex.base.R.string.icon_font_xiayibu);

            switch (memberList.size()) {
                case 1:
                    member1AvatarView.setAvatar(memberList.get(0).getName(), memberList.get(0).getUid());
                    member1AvatarView.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    member1AvatarView.setAvatar(memberList.get(0).getName(), memberList.get(0).getUid());
                    member2AvatarView.setAvatar(memberList.get(1).getName(), memberList.get(1).getUid());

                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    member1AvatarView.setAvatar(memberList.get(0).getName(), memberList.get(0).getUid());
                    member2AvatarView.setAvatar(memberList.get(1).getName(), memberList.get(1).getUid());
                    member3AvatarView.setAvatar(memberList.get(2).getName(), memberList.get(2).getUid());

                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    member3AvatarView.setVisibility(View.VISIBLE);

                    break;

                // More than three members: the first three avatars are filled, and the count label
                // shows the full size; for five members, task_member_more is formatted with 5.
                default:
                    member1AvatarView.setAvatar(memberList.get(0).getName(), memberList.get(0).getUid());
                    member2AvatarView.setAvatar(memberList.get(1).getName(), memberList.get(1).getUid());
                    member3AvatarView.setAvatar(memberList.get(2).getName(), memberList.get(2).getUid());
                    membersCountTv.setText(String.format(getString(R.string.task_member_more),
                            memberList.size()));

                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    member3AvatarView.setVisibility(View.VISIBLE);
                    membersCountTv.setVisibility(View.VISIBLE);
                    break;
            }


        } else {
            addMemberFi.setText(com.belrebex.base.R.string.icon_font_richengtianjia);
        }
    }

    private void setListeners() {
        // Scrolling the form closes the smiley/voice input bar.
        scrollView.setOnScrollListener(() -> {
            if (inputBar.isShown()) {
                inputBar.setVisible(false);
            }
        });

        // Deleting the recording clears all three voice fields, so validation and submission treat
        // the remind as having no voice.
        recordView.setDeleteClickListener(() -> {
            teamRemindVo.setVoiceUrl(null);
            teamRemindVo.setVoiceLength(0);
            teamRemindVo.setVoiceWave(null);
        });

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter text embeds the current length. redText is only used for its digit
                // count (3 for a length of 215), which tells getColorText how much of the text to
                // colour.
                String hint = getString(R.string.team_remind_content_length, editable.length());
                String redText = "" + editable.length();

                // Past 200 characters the count is drawn in the caution colour, which matches the
                // 200-character limit that checkAndSubmit enforces.
                if (editable.length() > 200) {
                    textLimitTv.setText(StringUtils
                            .getColorText(hint, redText.length(),
                                    getResources().getColor(com.belrebex.base.R.color.c_caution),
                                    getResources().getColor(com.belrebex.base.R.color.c_99)));
                } else {
                    textLimitTv
                            .setText(StringUtils.getColorText(hint, redText.length(),
                                    getResources().getColor(R.color.c_33),
                                    getResources().getColor(com.belrebex.base.R.color.c_99)));
                }

                // The counter stays hidden below 170 characters and appears from 170 onwards; at
                // 169 it is hidden, at 170 it is shown.
                if (editable.length() < 170) {
                    textLimitTv.setVisibility(View.GONE);
                } else {
                    textLimitTv.setVisibility(View.VISIBLE);
                }

                // Keeps the remind content identical to the edit text on every change, so
                // validation and submission read the remind rather than the view.
                teamRemindVo.setContent(editable.toString());
            }
        });

        mailSbtn.setOnCheckedChangeListener((view, isChecked) -> {
            // Every toggle is counted for analytics, with separate events for event and team
            // reminds.
            EventTracker.onEvent(teamRemindVo.isEventRemind() ? AnalyticsEvents.EVENT_REMIND_PUSH_MAIL
                    : AnalyticsEvents.TEAM_REMIND_PUSH_MAIL);
            if (isChecked) {
                // Turning mail on without any mail account starts the add-account flow with
                // request 10001 and leaves the push flag unchanged. onActivityResult then sets
                // both the switch and the flag from that flow's result.
                if (CollectionUtils.isEmpty(AccountManager.getInstance().getAccounts())) {
                    MailUtils.startAddAccount(CreateOrEditTeamRemindActivity.this, 10001);
                    return;
                }
                teamRemindVo.setPushMail(true);
            } else {
                teamRemindVo.setPushMail(false);
            }
        });

        timingSendSbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // Belongs to this listener instance, so the cancel warning appears at most once while
            // the screen lives.
            boolean toastShown = false;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                teamRemindVo.setIsTimingSend(isChecked);
                if (isChecked) {
                    sendTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    sendTimeLayout.setVisibility(View.GONE);
                }

                // The warning appears only in edit mode, when the original remind had timed
                // sending and the user has just turned it off. mode is tested first, so originalVo
                // (null in create mode) is never read when creating.
                if (!toastShown && mode == 2 && originalVo.getIsTimingSend()
                        && !teamRemindVo.getIsTimingSend()) {
                    showToast(getString(R.string.team_remind_cancel_timing_send));
                    toastShown = true;
                }
            }
        });

        inputBar.setInputEditText(contentEt);
        inputBar.setSmileBar(new SmilePageAdapter.SmileSelectListener() {
            @Override
            public void onSmileSelected(String name) {
                contentEt.insertSmile(name);
            }

            @Override
            public void onDelete() {
                // Deleting from the smiley bar sends a backspace key press to the edit text.
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                contentEt.dispatchKeyEvent(keyEvent);
            }
        });
        // A finished recording replaces any earlier one, with its wave converted to a list for
        // storage, and the playback view is shown with the new data.
        inputBar.setRecordCompleteListener((voiceUrl, duration, voiceWave) -> {
            teamRemindVo.setVoiceUrl(voiceUrl);
            teamRemindVo.setVoiceLength(duration);
            teamRemindVo.setVoiceWave(CollectionUtils.toList(voiceWave));

            recordView.setVisibility(View.VISIBLE);
            recordView.setRecordData(voiceUrl, duration, voiceWave);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Releases the presenter after the views are unbound.
        presenter.destroy();
    }

    @Override
    public void onBackPressed() {

        // Edit mode always asks before leaving, even when nothing changed.
        if (mode == 2) {
            showCancelDialog();
            return;
        }

        // In create mode a confirmation is needed only when text or voice was entered; an empty
        // form closes at once.
        if ((!StringUtils.isEmpty(teamRemindVo.getContent()) || !StringUtils.isEmpty(teamRemindVo.getVoiceUrl()))) {
            showCancelDialog();
            return;
        }

        finish();
    }

    /**
     * Builds the leave confirmation. Confirming finishes the activity without saving, and the
     * message depends on mode and, when creating, on whether the type is 5.
     */
    private void showCancelDialog() {
        TextView textView = (TextView) View.inflate(this, R.layout.dialog_text_view, null);

        if (mode == 2) {
            textView.setText(getText(com.belrebex.base.R.string.not_finish_content));
        } else {
            if (teamRemindVo.getType() == 5) {
                textView.setText(getText(com.belrebex.base.R.string.dialog_cancel_create_event_remind));
            } else {
                textView.setText(getText(com.belrebex.base.R.string.dialog_cancel_create_team_remind));
            }
        }

        ConfirmDialog confirmDialog = new ConfirmDialog(this, this::finish);
        confirmDialog.setCustomView(textView);
        confirmDialog.show();
    }

    @Override
    @OnClick({R.id.right_tv, R.id.content_et, R.id.back_fi, R.id.remind_time_layout,
            R.id.members_layout, R.id.msg_remind_tv, R.id.phone_remind_tv, R.id.app_remind_tv,
            R.id.team_app_remind_tv, R.id.team_msg_remind_tv, R.id.team_phone_remind_tv,
            R.id.text_input_layout, R.id.send_time_layout
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                // The keyboard is hidden before validation, so an error toast is not covered by
                // the keyboard.
                hideKeyBoard();
                checkAndSubmit();
                break;
            case R.id.content_et:
            case R.id.text_input_layout:
                inputBar.setVisible(true);
                break;

            case R.id.back_fi:
                onBackPressed();
                break;

            case R.id.remind_time_layout:
                if (inputBar.isShown()) {
                    inputBar.setVisible(false);
                }

                if (timePicker == null) {
                    // Picked text is parsed back to milliseconds. Times already past are rejected
                    // with a toast, and only valid times update both the remind and the label.
                    timePicker = new TimePickerDialog(this, time -> {
                        long timeLong = TimeUtils.parseTime(time);

                        if (com.belrebex.core.util.TimeUtils.isOverdue(timeLong)) {
                            showToast(getString(R.string.remind_time_overdue));
                        } else {
                            teamRemindVo.setRemindTime(timeLong);
                            remindTimeTv.setText(time);
                        }

                    });
                    timePicker.show();
                    // The stored remind time is preselected only when the dialog is first built;
                    // later openings show it as it was left.
                    timePicker.setSelectedTime(teamRemindVo.getRemindTime());
                } else {
                    timePicker.show();

                }
                break;

            case R.id.members_layout:
                DensityUtil.hideSoftInput(CreateOrEditTeamRemindActivity.this, contentEt);
                // With members already chosen, they are converted to UserVo with numeric uids and
                // preselected in the receiver picker; otherwise the plain person picker opens.
                // Both use request 10000.
                if (teamRemindVo.getMembers() != null && !teamRemindVo.getMembers().isEmpty()) {
                    ArrayList<UserVo> userVos = new ArrayList<>();
                    for (TeamRemindMemberVo vo : teamRemindVo.getMembers()) {
                        UserVo userVo = new UserVo();
                        userVo.uid = Long.valueOf(vo.getUid());
                        userVo.name = vo.getName();
                        userVos.add(userVo);
                    }
                    SelectReceiverActivity.startCommonActivityForResult(this,
                            1,
                            2000, 1, 163, userVos, 10000);

                } else {
                    SelectPersonActivity.startCommonActivityForResult(this,
                            1,
                            2000, 1, 163, 10000);

                }

                break;

            // The event and team message options toggle the same remindType field between 0 and 1,
            // and the view is restyled to match.
            case R.id.msg_remind_tv:
                if (teamRemindVo.getRemindType() == 1) {
                    teamRemindVo.setRemindType(0);
                    msgRemindTv.setTextColor(getResources().getColor(R.color.c_33));
                    msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
                } else {
                    teamRemindVo.setRemindType(1);
                    msgRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
                    msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
                }
                break;

            // Flips the phone-remind flag and restyles the option to the new state.
            case R.id.phone_remind_tv:
                if (teamRemindVo.getIsVoiceRemind()) {
                    teamRemindVo.setIsVoiceRemind(false);
                    phoneRemindTv.setTextColor(getResources().getColor(R.color.c_33));
                    phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
                } else {
                    teamRemindVo.setIsVoiceRemind(true);
                    phoneRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
                    phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
                }
                break;

            // This option has no state; tapping it only shows a hint.
            case R.id.app_remind_tv:
                showToast(getString(R.string.meet_app_remind_hint));
                break;

            case R.id.team_app_remind_tv:
                showToast(getString(R.string.meet_app_remind_hint_2));
                break;

            case R.id.team_msg_remind_tv:
                if (teamRemindVo.getRemindType() == 1) {
                    teamRemindVo.setRemindType(0);
                    teamMsgRemindTv.setTextColor(getResources().getColor(R.color.c_33));
                    teamMsgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
                } else {
                    teamRemindVo.setRemindType(1);
                    teamMsgRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
                    teamMsgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
                }

                break;

            case R.id.team_phone_remind_tv:
                if (teamRemindVo.getIsVoiceRemind()) {
                    teamRemindVo.setIsVoiceRemind(false);
                    teamPhoneRemindTv.setTextColor(getResources().getColor(R.color.c_33));
                    teamPhoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
                } else {
                    teamRemindVo.setIsVoiceRemind(true);
                    teamPhoneRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
                    teamPhoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
                }
                break;

            case R.id.send_time_layout:
                if (inputBar.isShown()) {
                    inputBar.setVisible(false);
                }

                if (timePicker == null) {
                    // Same pattern as the remind-time picker, but writes sendTime and uses its own
                    // overdue message.
                    timePicker = new TimePickerDialog(this, time -> {
                        long timeLong = TimeUtils.parseTime(time);

                        if (com.belrebex.core.util.TimeUtils.isOverdue(timeLong)) {
                            showToast(getString(R.string.remind_send_time_overdue));
                        } else {
                            teamRemindVo.setSendTime(timeLong);
                            sendTimeTv.setText(time);
                        }

                    });
                    timePicker.show();
                } else {
                    timePicker.show();

                }
                break;
            default:
        }
    }

    /**
     * Checks the remind in a fixed order and reports only the first failure: no text or voice,
     * then more than 200 characters, then no members, then the time rules for the variant. Only a
     * remind that passes reaches the presenter.
     */
    private void checkAndSubmit() {
        String toastMsg = "";

        if (StringUtils.isEmpty(teamRemindVo.getContent()) && StringUtils.isEmpty(teamRemindVo.getVoiceUrl())) {
            if (teamRemindVo.getType() == 5) {
                toastMsg = getString(R.string.event_remind_content_check);
            } else {
                toastMsg = getString(R.string.team_remind_content_check);
            }
        } else if (teamRemindVo.getContent() != null && teamRemindVo.getContent().length() > 200) {
            toastMsg = getString(R.string.meet_invite_content_exceed, 200);
        } else if (CollectionUtils.isEmpty(teamRemindVo.getMembers())) {
            toastMsg = getString(R.string.team_remind_memebers_check);
        } else {

            if (teamRemindVo.getType() == 5) {
                // Event reminds need a set remind time that is not earlier than now, because the
                // picker's overdue check happened when the time was picked and the time may have
                // passed since.
                if (teamRemindVo.getRemindTime() <= 0) {
                    toastMsg = getString(R.string.team_remind_remind_time_check);
                } else if (teamRemindVo.getRemindTime() < System.currentTimeMillis()) {
                    toastMsg = getString(R.string.remind_time_early_now);
                }
            } else {
                // Timed team reminds need a set send time that is still in the future.
                if (teamRemindVo.getIsTimingSend() && teamRemindVo.getSendTime() <= 0) {
                    toastMsg = getString(R.string.team_remind_send_time_check);
                } else if (teamRemindVo.getIsTimingSend()
                        && teamRemindVo.getSendTime() < System.currentTimeMillis()) {
                    toastMsg = getString(R.string.remind_send_time_overdue);
                } else {
                    // Without timed sending any leftover send time is cleared, so 0 is submitted
                    // and also returned by finishCreate as createTime.
                    if (!teamRemindVo.getIsTimingSend()) {
                        teamRemindVo.setSendTime(0);
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(toastMsg)) {
            showToast(toastMsg);
            return;
        }

        // Creation is submitted at once and counted by type, while edits go through a confirmation
        // dialog first.
        if (mode == 1) {
            presenter.createTeamRemind(teamRemindVo);

            if (teamRemindVo.getType() == 2) {
                EventTracker.onEvent(AnalyticsEvents.CREATE_TEAM_REMIND);
            } else if (teamRemindVo.getType() == 5) {
                EventTracker.onEvent(AnalyticsEvents.CREATE_EVENT_REMIND);
            }
            return;
        }

        if (mode == 2) {
            showConfirmEditDialog();
        }

    }

    private void showConfirmEditDialog() {
        TextView textView = (TextView) View.inflate(this, R.layout.dialog_text_view, null);

        if (teamRemindVo.getType() == 5) {
            textView.setText(getString(com.belrebex.base.R.string.dialog_confirm_edit_event_remind));
        } else {
            textView.setText(getString(com.belrebex.base.R.string.dialog_confirm_edit_team_remind));
        }

        // The presenter receives both the edited object and the original snapshot.
        ConfirmDialog confirmDialog = new ConfirmDialog(this,
                () -> presenter.editTeamRemind(teamRemindVo, originalVo));
        confirmDialog.setCustomView(textView);
        confirmDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the member picker started with request 10000; cancelling leaves the current
        // members unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            List<UserVo> userVos = (List<UserVo>) IntentObjectStore
                    .getObject(data, "userList");

            if (teamRemindVo.getMembers() == null) {
                teamRemindVo.setMembers(new ArrayList<>());
            }

            // The member list is rebuilt from the picker's full selection, so members the user
            // deselected are dropped.
            teamRemindVo.getMembers().clear();

            if (userVos != null) {
                for (UserVo userVo : userVos) {
                    // the current user is not added as a member
                    if (!("" + userVo.uid)
                            .equals(LoginAccountManager.getInstance().getUidString())) {
                        TeamRemindMemberVo memberVo = new TeamRemindMemberVo();
                        memberVo.setUid(String.valueOf(userVo.uid));
                        String reply = null;
                        // In edit mode a member already in the original remind keeps its earlier
                        // name, remind, delete, status, mail binding, reply time and reply.
                        // Matching relies on TeamRemindMemberVo equality while the new object has
                        // only its uid set.
                        if (mode == 2 && originalVo != null
                                && !CollectionUtils.isEmpty(originalVo.getMembers())
                                && originalVo.getMembers().contains(memberVo)) {
                            int index = originalVo.getMembers().indexOf(memberVo);
                            TeamRemindMemberVo originalMember = originalVo.getMembers().get(index);
                            memberVo.setName(originalMember.getName());
                            memberVo.setRemind(originalMember.isRemind());
                            memberVo.setDelete(originalMember.isDelete());
                            memberVo.setStatus(originalMember.getStatus());
                            memberVo.setBindingMail(originalMember.isBindingMail());
                            memberVo.setGmtReply(originalMember.getGmtReply());
                            reply = originalMember.getReply();
                        } else {
                            // Newly added members start with remind on, not deleted, status 0, no
                            // mail binding, reply time 0 and a null reply.
                            memberVo.setName(userVo.name);
                            memberVo.setRemind(true);
                            memberVo.setDelete(false);
                            memberVo.setStatus(0);
                            memberVo.setBindingMail(false);
                            memberVo.setGmtReply(0);
                        }

                        memberVo.setReply(reply);
                        teamRemindVo.getMembers().add(memberVo);
                    }
                }
            }
            bindMembers();
        }

        // Result of the add-account flow started by the mail switch; any outcome other than
        // RESULT_OK turns mail off again.
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                mailSbtn.setChecked(true);
                teamRemindVo.setPushMail(true);
            } else {
                mailSbtn.setChecked(false);
                teamRemindVo.setPushMail(false);
            }
        }
    }

    @Override
    public void finishCreate(long nowTime) {
        showToast(getString(com.belrebex.base.R.string.create_successful));

        // The extra "createTime" carries the remind time for an event remind and the send time for
        // a team remind, which is 0 when not sent on a timer.
        long remindTime = teamRemindVo.isEventRemind() ? teamRemindVo.getRemindTime()
                : teamRemindVo.getSendTime();
        Intent intent = new Intent();
        intent.putExtra("createTime", remindTime);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void finishEdit() {
        showToast(getString(com.belrebex.base.R.string.edit_successful));

        Intent intent = new Intent();
        // Returns the edited remind object to the caller under "edit_teamRemindVo".
        intent.putExtra("edit_teamRemindVo", teamRemindVo);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
        // Repaints every view from teamRemindVo after a failed request.
        bindViews();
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
