/*
 * Runs the screen that creates or edits a meeting invitation. The form is backed by a single
 * MeetInviteVo that the text watchers, pickers, toggles and activity results write into, and
 * refreshView draws it back into the widgets. A static starter sets the mode in the "type" extra:
 * 1 is a plain create, 2 is an edit and 3 is a create from a booked room. onCreate runs the
 * matching init method, then initListeners, then refreshView. submit checks the invite and passes
 * it to MeetInvitePresenter2, which answers through the MeetBookContract.View2 callbacks at the
 * end of the class; those callbacks set the activity result and finish.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.component.util.StringUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.date.DateUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.eventbus.DropMeetInviteEvent;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.inputbar.InputBar;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.timepicker.TimePickerDialog;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.util.MailUtils;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.clouddisk.SelectFileForIMActivity;
import com.belrebex.qoffice.biz.clouddisk.file.DiskFileLoader;
import com.belrebex.qoffice.biz.clouddisk.file.FileIconResolver;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.adapter.SmilePageAdapter;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.ChooseRoomActivity;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomChoiceVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.CloudFile;
import com.belrebex.qoffice.biz.vote.view.ChooseType;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteMemberVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.common.util.FileUtil;

public class CreateOrEditMeetActivity extends SwipeBackActivity implements MeetBookContract.View2 {

    /**
     * Upper bound on attachments per invite. It greys out the add button, blocks the attachment
     * dialog, and caps how many pictures the picture selector may return.
     */
    public static final int MAX_ATTACH_WHEN_CREATE = 9;
    @BindView(R.id.title_tv)
    TextView     titleTv;
    @BindView(R.id.time_layout)
    RelativeLayout timeLayout;
    @BindView(R.id.back_fi)
    FontIcon       backFi;
    @BindView(R.id.right_tv)
    TextView       rightTv;
    @BindView(R.id.input_bar)
    InputBar       inputBar;
    @BindView(R.id.start_time_title_tv)
    TextView startTimeTitleTv;
    @BindView(R.id.end_time_title_tv)
    TextView endTimeTitleTv;
    @BindView(R.id.start_time_layout)
    LinearLayout  startTimeLayout;
    @BindView(R.id.end_time_layout)
    LinearLayout endTimeLayout;
    @BindView(R.id.start_time_tv)
    TextView        startTimeTv;
    @BindView(R.id.end_time_tv)
    TextView endTimeTv;
    @BindView(R.id.remind_time_arrow_iv)
    View           remindTimeArrowIv;
    @BindView(R.id.content_et)
    SmileEditText  contentEt;
    @BindView(R.id.text_limit_tv)
    TextView        textLimitTv;
    @BindView(com.belrebex.base.R.id.record_view)
    RecordProgressView recordView;
    @BindView(R.id.scroll_view)
    CustomScrollView   scrollView;
    @BindView(R.id.address_et)
    SmileEditText  addressEt;
    @BindView(R.id.add_attach_tv)
    TextView        addAttachTv;
    @BindView(R.id.add_member_fi)
    FontIcon                addMemberFi;
    @BindView(R.id.attach_file_layout)
    LinearLayout       attachFileLayout;
    @BindView(R.id.member1_avatar_view)
    AvatarImageView member1AvatarView;
    @BindView(R.id.member2_avatar_view)
    AvatarImageView                 member2AvatarView;
    @BindView(R.id.member3_avatar_view)
    AvatarImageView  member3AvatarView;
    @BindView(R.id.members_count_tv)
    TextView                membersCountTv;
    @BindView(R.id.choose_room_line)
    View            chooseRoomLine;
    @BindView(R.id.choose_room_fi)
    FontIcon        chooseRoomFi;
    @BindView(R.id.choose_room_tv)
    TextView                 chooseRoomTv;
    @BindView(R.id.mail_sbtn)
    SwitchButton         mailSbtn;
    @BindView(R.id.more_fi)
    FontIcon      moreFi;
    @BindView(com.belrebex.base.R.id.choose_Type)
    ChooseType          chooseType;
    @BindView(R.id.remind_time_tv)
    TextView        remindTimeTv;
    @BindView(R.id.msg_remind_tv)
    TextView                               msgRemindTv;
    @BindView(R.id.phone_remind_tv)
    TextView                  phoneRemindTv;
    @BindView(R.id.app_remind_tv)
    TextView                                    appRemindTv;
    @BindView(R.id.members_layout)
    LinearLayout                      membersLayout;
    @BindView(R.id.remind_time_layout)
    RelativeLayout            remindTimeLayout;
    @BindView(R.id.mail_layout)
    RelativeLayout                   mailLayout;
    @BindView(R.id.address_layout)
    LinearLayout addressLayout;
    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder          unbinder;
    /**
     * Built on first use in onClick and then reused, so its item list is fixed on the first tap.
     */
    private ListDialog attachDialog;
    private MeetInvitePresenter2 presenter;
    /**
     * Reminder labels from remind_array. refreshRemindOptions offers only a leading slice of them,
     * so the array needs at least seven entries.
     */
    private String[]                remindOptions;
    /**
     * The invite being built. Each listener and activity result writes into it, and it is what the
     * presenter receives.
     */
    private MeetInviteVo meetInvite;
    /**
     * Only set in edit mode. It is a clone taken before any change, used to keep existing members'
     * reply state and to reject edits of meetings that have already started.
     */
    private MeetInviteVo                 originalMeetInvite;
    /**
     * The meeting room picked for this invite. It is sent to the presenter only while the address
     * text still equals the room's name.
     */
    private RoomChoiceVo roomChoice;
    /**
     * Mode read from the "type" extra: 1 create, 2 edit, 3 create from room. Any other value
     * finishes the activity in onCreate.
     */
    private int                    type;

    /**
     * Wraps a begin time in an empty invite. initCreate then sets the end two hours later and
     * picks a reminder lead from how far away that time is.
     */
    public static void startCreateActivityForResult(Activity activity, long time, int requestCode) {

        MeetInviteVo meetInviteVo = new MeetInviteVo();
        meetInviteVo.setBeginTime(time);

        startCreateActivityForResult(activity, meetInviteVo, requestCode);
    }

    /**
     * Sends no "meetInviteVo" extra, so initCreateFromRoom creates the invite itself and fills it
     * from the booking.
     */
    public static void startCreateActivityForResult(Activity activity, MyBookRoomVo myBookRoomVo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditMeetActivity.class);
        intent.putExtra("myBookRoomVo", myBookRoomVo);
        intent.putExtra("type", 3);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Create mode with a caller-supplied invite. initCreate keeps its begin time if positive and
     * replaces the end time and reminder.
     */
    public static void startCreateActivityForResult(Activity activity, MeetInviteVo meetInviteVo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditMeetActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("meetInviteVo", meetInviteVo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Edit mode. initEdit finishes at once if the invite extra is missing.
     */
    public static void startEditActivityForResult(Activity activity, MeetInviteVo meetInviteVo, int requestCode) {

        Intent intent = new Intent(activity, CreateOrEditMeetActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("meetInviteVo", meetInviteVo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the theme is in place before the window content is
        // created.
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_meetremind);
        unbinder = ButterKnife.bind(this);
        // Registered so onEventMainThread can close the screen when an invite is dropped;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // The presenter gets this activity as its view and reports back through finishCreate,
        // finishEdit, onBookError and the loading callbacks.
        presenter = new MeetInvitePresenter2(this);
        remindOptions = getResources().getStringArray(com.belrebex.base.R.array.remind_array);
        // Each of the two time columns is half the screen width plus 8dp converted to pixels. For
        // example, on a 1080px-wide screen that is 540px plus the converted 8dp.
        int width = DensityUtil.getScreenWidth(this) / 2 + DensityUtil.dip2px(this, 8.0F);
        startTimeLayout.getLayoutParams().width = width;
        endTimeLayout.getLayoutParams().width = width;

        // Null in room mode, which sends no such extra. initCreate and initCreateFromRoom replace
        // a null with a new invite; initEdit finishes instead.
        meetInvite = (MeetInviteVo) getIntent().getSerializableExtra("meetInviteVo");
        type = getIntent().getIntExtra("type", 0);
        // The default branch returns before initListeners and refreshView, so neither one runs
        // without a prepared invite.
        switch (type) {
            case 1:
                initCreate();
                break;
            case 2:
                initEdit();
                break;
            case 3:
                initCreateFromRoom();
                break;
            default:
                finish();
                return;
        }

        initListeners();
        refreshView();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops voice playback when leaving the screen, but only when the recording view is
        // visible and holds a path.
        if (recordView.isShown() && !StringUtils.isEmpty(recordView.getmRecordPath())) {
            recordView.stopPlay();
        }
    }

    private void initListeners() {
        // Scrolling the form collapses the input bar and the soft keyboard so they do not cover
        // the content being scrolled.
        scrollView.setOnScrollListener(() -> {
            if (inputBar.isShown()) {
                inputBar.setVisible(false);
            }

            hideKeyBoard();
        });

        // Clears all three voice fields together. Without this, submit's content check and
        // onBackPressed's emptiness check would still see the deleted recording.
        recordView.setDeleteClickListener(() -> {
            meetInvite.setVoiceUrl(null);
            meetInvite.setVoiceLength(0);
            meetInvite.setVoiceWave(null);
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
                CharSequence text;

                // formatColorText gets the number of digits in the current length, for example 3
                // for a 985-character text, plus a highlight colour and a grey colour.
                String counterText = getString(R.string.meet_invite_content_length, editable.length());
                String limitStr = editable.length() + "";

                // Above 1000 characters the count turns to the caution colour. submit rejects such
                // content with meet_invite_content_exceed.
                if (editable.length() > 1000) {
                    text = StringUtils.formatColorText(counterText, limitStr.length(),
                                         getResources().getColor(com.belrebex.base.R.color.c_caution),
                                         getResources().getColor(com.belrebex.base.R.color.c_99));

                    textLimitTv.setText(text);

                } else {
                    text = StringUtils.formatColorText(counterText, limitStr.length(), getResources().getColor(R.color.c_33), getResources().getColor(com.belrebex.base.R.color.c_99));

                    textLimitTv.setText(text);
                }
                // The counter appears only near the limit: at 969 characters it is hidden, and
                // from 970 on it is shown.
                if (editable.length() < 970) {
                    textLimitTv.setVisibility(View.GONE);
                } else {
                    textLimitTv.setVisibility(View.VISIBLE);
                }

                // Copies the text into the invite on each edit. refreshView's setText also runs
                // through here, writing back the same value.
                meetInvite.setContent(editable.toString());
            }
        });

        addressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caps the address at 100 characters. Pasting 120 characters keeps the first 100;
                // the setText call re-enters this watcher, which then takes the else branch with
                // exactly 100.
                if (editable.length() > 100) {
                    String truncated = editable.subSequence(0, 100).toString();
                    addressEt.setText(truncated);
                    // Moves the cursor to the end, because setText would otherwise leave it at the
                    // start.
                    addressEt.setSelection(truncated.length());
                    meetInvite.setAddress(truncated);

                } else {
                    String contents = editable.toString();
                    meetInvite.setAddress(contents);
                }
            }
        });

        addressEt.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                DensityUtil.showKeyboard(this, addressEt);
            }
        });

        // Consumes editor actions that arrive with an Enter key event; other actions return false
        // and get default handling.
        addressEt.setOnEditorActionListener((view, i, keyEvent) -> {
            // 拦截回车键
            if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        });

        // Switching mail on with no mail account configured opens add-account with request 30001
        // and returns without setting pushMail. onActivityResult then sets both the switch and the
        // flag from the outcome.
        mailSbtn.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            EventTracker.onEvent(AnalyticsEvents.CLICK_MEET_MAIL_SWITCH);
            if (isChecked) {
                if (CollectionUtils.isEmpty(MailManager.getInstance().getAccounts())) {
                    MailUtils.startAddAccountForResult(this, 30001);
                    return;
                } else {
                    meetInvite.setPushMail(true);
                }
            } else {
                meetInvite.setPushMail(false);
            }
        });

        chooseType.setTitle(getString(com.belrebex.base.R.string.schedule_new_alert_time));
        // Fills the reminder picker once from the initial begin time. The start-time picker calls
        // it again whenever the begin time changes.
        refreshRemindOptions();

        // Maps the chosen label back to minutes by comparing against each string resource. A label
        // matching none of them updates the text but leaves remindMin unchanged.
        chooseType.setPickerListener(selected -> {
            remindTimeTv.setText(selected);
            if (selected.equals(getString(R.string.remind_at_time))) {
                meetInvite.setRemindMin(0);
            } else if (selected.equals(getString(R.string.remind_before_5min))) {
                meetInvite.setRemindMin(5);
            } else if (selected.equals(getString(R.string.remind_before_10min))) {
                meetInvite.setRemindMin(10);
            } else if (selected.equals(getString(R.string.remind_before_15min))) {
                meetInvite.setRemindMin(15);
            } else if (selected.equals(getString(R.string.remind_before_30min))) {
                meetInvite.setRemindMin(30);
            } else if (selected.equals(getString(R.string.remind_before_60min))) {
                meetInvite.setRemindMin(60);
            } else if (selected.equals(getString(R.string.remind_before_1day))) {
                meetInvite.setRemindMin(1440);
            }
        });

        // The input bar edits contentEt, so emoji and recordings from the bar go to the meeting
        // content.
        inputBar.setInputEditText(contentEt);
        SmilePageAdapter.SmileSelectListener listener = new SmilePageAdapter.SmileSelectListener() {
            @Override
            public void onSmileSelected(String text) {
                contentEt.insertSmile(text);
            }

            @Override
            public void onDelete() {
                // Backspace from the emoji panel is a synthetic KEYCODE_DEL press, so the edit
                // text deletes the character or emoji span before the cursor itself.
                KeyEvent delete = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                contentEt.dispatchKeyEvent(delete);
            }
        };
        inputBar.setSmileBar(listener);
        // A finished recording replaces any earlier one; path, duration and waveform are stored
        // together and shown in the record view.
        inputBar.setRecordCompleteListener((path, duration, wave) -> {
            meetInvite.setVoiceUrl(path);
            meetInvite.setVoiceLength(duration);
            meetInvite.setVoiceWave(CollectionUtils.toList(wave));
            recordView.setVisibility(View.VISIBLE);
            recordView.setVoice(path, duration, wave);
        });

        // throttleFirst drops further taps within 500 ms of the first, so a double tap opens only
        // one picker.
        com.jakewharton.rxbinding2.view.RxView.clicks(startTimeLayout).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (inputBar.isShown()) {
                inputBar.setVisible(false);
            }

            // Rejects a start in the past. A start later than the current end pushes the end to
            // start plus 7,200,000 ms, two hours: with an end at 13:00, a new start of 14:00 moves
            // the end to 16:00.
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, selectedTime -> {
                long time = DateUtils.parseDateTime(selectedTime);
                if (TimeUtils.isBeforeNow(time)) {
                    showToast(getString(R.string.begin_time_overdue));
                } else {
                    meetInvite.setBeginTime(time);
                    if (meetInvite.getBeginTime() > meetInvite.getEndTime()) {
                        meetInvite.setEndTime(time + (2 * 60 * 60 * 1000));
                    }
                    // Runs after the begin time changes: the option list shrinks to leads that
                    // still fit, then an oversized lead is lowered before refreshView redraws the
                    // labels.
                    refreshRemindOptions();
                    adjustRemindTime();
                    refreshView();
                }
            });
            // The start labels stay in the brand colour while the picker is open; the dismiss
            // listener puts back the normal colours whether or not a time was picked.
            timePickerDialog.setOnDismissListener(dialog -> {
                startTimeTitleTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
                startTimeTv.setTextColor(getResources().getColor(R.color.c_33));
            });
            startTimeTitleTv.setTextColor(getResources().getColor(R.color.c_brand));
            startTimeTv.setTextColor(getResources().getColor(R.color.c_brand));
            timePickerDialog.show();
            // Preselects the stored begin time after show, so the dialog opens on the current
            // value.
            timePickerDialog.setSelectedTime(meetInvite.getBeginTime());
        });

        com.jakewharton.rxbinding2.view.RxView.clicks(endTimeLayout).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            if (inputBar.isShown()) {
                inputBar.setVisible(false);
            }

            // Checks the past first and the order second. An end equal to the begin time is
            // accepted; either failure leaves the end unchanged and shows the matching toast.
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, selectedTime -> {
                long time = DateUtils.parseDateTime(selectedTime);
                String msg;
                if (TimeUtils.isBeforeNow(time)) {
                    msg = getString(R.string.end_time_overdue);
                } else {
                    if (time >= meetInvite.getBeginTime()) {
                        meetInvite.setEndTime(DateUtils.parseDateTime(selectedTime));
                        refreshView();
                        return;
                    } else {
                        msg = getString(R.string.end_time_smaller);
                    }
                }
                showToast(msg);
            });
            timePickerDialog.setOnDismissListener(dialog -> {
                endTimeTitleTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
                endTimeTv.setTextColor(getResources().getColor(R.color.c_33));
            });
            endTimeTitleTv.setTextColor(getResources().getColor(R.color.c_brand));
            endTimeTv.setTextColor(getResources().getColor(R.color.c_brand));
            timePickerDialog.show();
            timePickerDialog.setSelectedTime(meetInvite.getEndTime());
        });
    }

    /**
     * True only when a room was chosen and the address text equals the room name exactly. Typing
     * over the address breaks the link, and submit and the room chooser then drop roomChoice.
     */
    private boolean isRoomAddressMatched() {
        if (roomChoice != null && !TextUtils.isEmpty(meetInvite.getAddress()) && meetInvite.getAddress().equals(roomChoice.getRoomName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds one attachment row. Source 1, a local picture, shows a 35dp thumbnail loaded from its
     * file path; other sources show an icon chosen from the file name.
     */
    private View createAttachmentView(AttachmentVO attachmentVO) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_meet_add_content_attachment, attachFileLayout, false);
        ImageView file_img = (ImageView) view.findViewById(R.id.fileType);
        SimpleDraweeView pic_img = (SimpleDraweeView) view.findViewById(R.id.pic_view);
        TextView title = (TextView) view.findViewById(com.belrebex.base.R.id.tv_title);
        TextView desc = (TextView) view.findViewById(R.id.tv_size);
        View delete_img = view.findViewById(R.id.fi_delete);

        if (attachmentVO.getSource() == 1) {
            file_img.setVisibility(View.GONE);
            pic_img.setVisibility(View.VISIBLE);
            AppUtils.loadResizedImage(pic_img, Uri.parse("file://" + attachmentVO.getLocalPath()),
                                      DensityUtil.dip2px(this, 35.0F),
                                      DensityUtil.dip2px(this, 35.0F));
        } else {
            file_img.setVisibility(View.VISIBLE);
            pic_img.setVisibility(View.GONE);
            file_img.setImageResource(FileIconResolver.getIconResByName(attachmentVO.getName()));
        }
        title.setText(attachmentVO.getName());
        desc.setText(DiskFileLoader.formatSize(attachmentVO.getFileSize()));

        // 删除附件
        delete_img.setOnClickListener(v -> {
            meetInvite.getAttachments().remove(attachmentVO);
            attachFileLayout.removeView(view);
            updateAddAttachState();
        });

        return view;
    }

    /**
     * Only recolours the add button, blue below the cap and grey at or above it. The cap itself is
     * enforced in onClick.
     */
    private void updateAddAttachState() {
        int attachmentSize = 0;
        if (!CollectionUtils.isEmpty(meetInvite.getAttachments())) {
            attachmentSize = meetInvite.getAttachments().size();
        }

        if (attachmentSize < MAX_ATTACH_WHEN_CREATE) {
            addAttachTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_4778ba));
        } else {
            addAttachTv.setTextColor(getResources().getColor(R.color.c_cc));
        }
    }

    /**
     * Rebuilds every attachment row from the invite's list, in list order, after clearing the old
     * rows.
     */
    private void refreshAttachments() {
        updateAddAttachState();
        attachFileLayout.removeAllViews();

        if (!CollectionUtils.isEmpty(meetInvite.getAttachments())) {

            for (AttachmentVO attachmentVO : meetInvite.getAttachments()) {
                View view = createAttachmentView(attachmentVO);
                attachFileLayout.addView(view);
            }
        }
    }

    /**
     * Writes every field of the invite into the widgets. It is called after init, after a
     * start-time change, after a room result and after a booking error.
     */
    private void refreshView() {
        if (!TextUtils.isEmpty(meetInvite.getVoiceUrl())) {
            recordView.setVoice(meetInvite.getVoiceUrl(), meetInvite.getVoiceLength(), meetInvite.getVoiceWave());
            recordView.setVisibility(View.VISIBLE);
        } else {
            recordView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(meetInvite.getContent())) {
            // Content is converted with SmileUtils so stored emoji text shows as emoji, and the
            // cursor is placed after the last character.
            contentEt.setText(SmileUtils.getSmiledText(this, meetInvite.getContent()));
            contentEt.setSelection(meetInvite.getContent().length());
        } else {
            contentEt.setText("");
        }
        refreshAttachments();
        if (!TextUtils.isEmpty(meetInvite.getAddress())) {
            addressEt.setText(SmileUtils.getSmiledText(this, meetInvite.getAddress()));
            addressEt.setSelection(meetInvite.getAddress().length());
        } else {
            addressEt.setText("");
        }
        refreshMembers();
        refreshTimeViews();

        // The room picker row is shown only when the enterprise list is non-empty; the mail row
        // below uses the same test.
        if (!EnterpriseTypeManager.getInstance().isEnterpriseListEmpty()) {
            chooseRoomLine.setVisibility(View.VISIBLE);
            chooseRoomTv.setVisibility(View.VISIBLE);
            chooseRoomFi.setVisibility(View.VISIBLE);
        } else {
            chooseRoomLine.setVisibility(View.GONE);
            chooseRoomTv.setVisibility(View.GONE);
            chooseRoomFi.setVisibility(View.GONE);
        }

        // Only 0, 30, 60 and 1440 minutes have their own label. Other leads such as 5, 10 or 15
        // use remind_before_xmin with the number filled in.
        switch (meetInvite.getRemindMin()) {
            case 0:
                remindTimeTv.setText(getString(R.string.remind_at_time));
                break;
            case 30:
                remindTimeTv.setText(getString(R.string.remind_before_30min));
                break;
            case 60:
                remindTimeTv.setText(getString(R.string.remind_before_60min));
                break;
            case 1440:
                remindTimeTv.setText(getString(R.string.remind_before_1day));
                break;
            default:
                remindTimeTv.setText(getString(R.string.remind_before_xmin, meetInvite.getRemindMin()));
                break;
        }

        // Remind type 1 draws the SMS toggle as selected; any other value draws it unselected,
        // matching the toggle in onClick.
        if (meetInvite.getRemindType() == 1) {
            msgRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
            msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
        } else {
            msgRemindTv.setTextColor(getResources().getColor(R.color.c_33));
            msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
        }

        if (meetInvite.getIsVoiceRemind()) {
            phoneRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
            phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
        } else {
            phoneRemindTv.setTextColor(getResources().getColor(R.color.c_33));
            phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
        }

        if (meetInvite.isPushMail()) {
            mailSbtn.setChecked(true);
        } else {
            mailSbtn.setChecked(false);
        }

        if (EnterpriseTypeManager.getInstance().isEnterpriseListEmpty()) {
            mailLayout.setVisibility(View.GONE);
        } else {
            mailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When both times are in the same year only month and day are shown. A meeting from 31
     * December to 1 January crosses a year, so both ends get the full date.
     */
    private void refreshTimeViews() {
        String startDate;
        String endDate;

        if (DateUtils.isSameYear(meetInvite.getBeginTime(), meetInvite.getEndTime())) {
            startDate = DateUtils.formatMonthDay(meetInvite.getBeginTime());
            endDate = DateUtils.formatMonthDay(meetInvite.getEndTime());
        } else {
            startDate = DateUtils.formatFullDate(meetInvite.getBeginTime());
            endDate = DateUtils.formatFullDate(meetInvite.getEndTime());
        }

        String startWeekDay = TimeUtils.getWeekDay(meetInvite.getBeginTime());
        String endWeekDay = TimeUtils.getWeekDay(meetInvite.getEndTime());

        startTimeTitleTv.setText(getString(R.string.start_time_label, startDate + " " + startWeekDay));
        endTimeTitleTv.setText(getString(R.string.end_time_label, endDate + " " + endWeekDay));

        String startHourMinute = DateUtils.formatHourMinute(meetInvite.getBeginTime());
        String endHourMinute = DateUtils.formatHourMinute(meetInvite.getEndTime());
        startTimeTv.setText(startHourMinute);
        endTimeTv.setText(endHourMinute);
    }

    /**
     * Edit mode. The title is set before the null check, and a missing invite closes the screen.
     */
    private void initEdit() {
        titleTv.setText(getString(R.string.edit_meet_invite));

        if (meetInvite == null) {
            finish();
            return;
        }

        // Cloned before any change, so originalMeetInvite keeps the state the meeting had when the
        // screen opened.
        originalMeetInvite = meetInvite.clone();

        //未绑定邮箱时关闭邮件推送
        if (CollectionUtils.isEmpty(MailManager.getInstance().getAccounts())) {
            meetInvite.setPushMail(false);
        }

        // Rebuilds a type 4 room choice from the stored room id, org id, address and times.
        // isRoomAddressMatched stays true until the address is edited, so saving keeps the room.
        if (meetInvite.getMeetingRoomId() > 0 && !TextUtils.isEmpty(meetInvite.getAddress())) {
            MyBookRoomVo myBookRoomVo = new MyBookRoomVo(meetInvite.getMeetingRoomId());
            myBookRoomVo.setOrgId(meetInvite.getRoomOrgId());

            RoomVo roomVo = new RoomVo();
            roomVo.setName(meetInvite.getAddress());
            myBookRoomVo.setRoom(roomVo);

            myBookRoomVo.setBeginTime(meetInvite.getBeginTime());
            myBookRoomVo.setEndTime(meetInvite.getEndTime());

            roomChoice = new RoomChoiceVo(4, myBookRoomVo);
        }
    }

    private void initCreateFromRoom() {
        titleTv.setText(getString(R.string.create_meet_invite));
        // Precondition: the booking and its room must be present. A null booking finishes the
        // screen, and getRoom() is dereferenced without a check.
        MyBookRoomVo myBookRoomVo = (MyBookRoomVo) getIntent().getSerializableExtra("myBookRoomVo");
        if (myBookRoomVo == null) {
            finish();
            return;
        }

        // Type 4 room choice wraps the booking, the same shape the room chooser returns and
        // initEdit rebuilds.
        roomChoice = new RoomChoiceVo(4, myBookRoomVo);

        if (meetInvite == null) {
            meetInvite = new MeetInviteVo();
        }

        //设置Activity数据 开始时间，结束时间，会议室名字
        meetInvite.setBeginTime(myBookRoomVo.getBeginTime());
        meetInvite.setEndTime(myBookRoomVo.getEndTime());
        meetInvite.setAddress(myBookRoomVo.getRoom().getName());

        // The lead is the largest step that fits before the start, measured against server time:
        // 20 minutes away gives 15, 12 gives 10, 7 gives 5, and exactly 5 minutes or less gives 0.
        long delay = meetInvite.getBeginTime() - AccountManager.getInstance().getServerTime();
        if (delay > 15 * 60 * 1000) { // 大于15分钟
            meetInvite.setRemindMin(15);
        } else if (delay > 10 * 60 * 1000) { // 10—15分钟
            meetInvite.setRemindMin(10);
        } else if (delay <= 5 * 60 * 1000) { // 5分钟以内
            meetInvite.setRemindMin(0);
        } else { // 5—10分钟
            meetInvite.setRemindMin(5);
        }

        // New invites start with remind type 0, which draws the SMS toggle unselected.
        meetInvite.setRemindType(0);
    }

    /**
     * Plain create mode. It fills in whatever the starter did not supply.
     */
    private void initCreate() {
        titleTv.setText(getString(R.string.create_meet_invite));

        if (meetInvite == null) {
            meetInvite = new MeetInviteVo();
        }

        // A begin time of zero or less means none was given. The default start is used with the
        // fixed 15-minute lead, without checking it against the distance to the start.
        if (meetInvite.getBeginTime() <= 0) {
            meetInvite.setBeginTime(DateUtils.getDefaultStartTime());
            meetInvite.setEndTime(meetInvite.getBeginTime() + 2 * 60 * 60 * 1000);// 默认2个小时
            meetInvite.setRemindMin(15);
        } else {
            // A supplied begin time always gets a two-hour meeting, and a lead chosen by the same
            // server-time ladder as initCreateFromRoom.
            meetInvite.setEndTime(meetInvite.getBeginTime() + 2 * 60 * 60 * 1000);
            long delay = meetInvite.getBeginTime() - AccountManager.getInstance().getServerTime();
            if (delay > 15 * 60 * 1000) { // 大于15分钟
                meetInvite.setRemindMin(15);
            } else if (delay > 10 * 60 * 1000) { // 10—15分钟
                meetInvite.setRemindMin(10);
            } else if (delay <= 5 * 60 * 1000) { // 5分钟以内
                meetInvite.setRemindMin(0);
            } else { // 5—10分钟
                meetInvite.setRemindMin(5);
            }
        }

        meetInvite.setRemindType(0);
    }

    /**
     * Offers only leads that fit before the start, measured with the device clock. A start 45
     * minutes away passes the 30-minute test and offers the first five labels; exactly 60 minutes
     * away also gives five, since each test is strict.
     */
    private void refreshRemindOptions() {

        long diff = meetInvite.getBeginTime() - System.currentTimeMillis();
        int selected;

        if (diff > 24 * 60 * 60 * 1000L) {
            selected = 7;
        } else if (diff > 60 * 60 * 1000L) {
            selected = 6;
        } else if (diff > 30 * 60 * 1000L) {
            selected = 5;
        } else if (diff > 15 * 60 * 1000L) {
            selected = 4;
        } else if (diff > 10 * 60 * 1000L) {
            selected = 3;
        } else if (diff > 5 * 60 * 1000L) {
            selected = 2;
        } else {
            selected = 1;
        }

        List<String> options = buildRemindOptions(selected);
        chooseType.setData(options);
    }

    /**
     * Acts only when the current lead is longer than the time to start. It then picks the longest
     * of 1440, 60, 30, 15, 10 or 5 minutes that is strictly shorter, else 0. A 60-minute lead with
     * the start 40 minutes away becomes 30.
     */
    private void adjustRemindTime() {
        // The long literal makes the product long, so a 1440-minute lead, 86,400,000 ms, is
        // compared in long arithmetic.
        long remindtime = meetInvite.getRemindMin() * 60 * 1000L;
        long timeDiff = meetInvite.getBeginTime() - System.currentTimeMillis();
        if (remindtime > timeDiff) {
            if (24 * 60 * 60 * 1000L < timeDiff) {
                meetInvite.setRemindMin(1440);
                remindTimeTv.setText(getString(R.string.remind_before_1day));
            } else if (60 * 60 * 1000L < timeDiff) {
                meetInvite.setRemindMin(60);
                remindTimeTv.setText(getString(R.string.remind_before_60min));
            } else if (30 * 60 * 1000L < timeDiff) {
                meetInvite.setRemindMin(30);
                remindTimeTv.setText(getString(R.string.remind_before_30min));
            } else if (15 * 60 * 1000L < timeDiff) {
                meetInvite.setRemindMin(15);
                remindTimeTv.setText(getString(R.string.remind_before_15min));
            } else if (10 * 60 * 1000L < timeDiff) {
                meetInvite.setRemindMin(10);
                remindTimeTv.setText(getString(R.string.remind_before_10min));
            } else if (5 * 60 * 1000L < timeDiff) {
                meetInvite.setRemindMin(5);
                remindTimeTv.setText(getString(R.string.remind_before_5min));
            } else {
                meetInvite.setRemindMin(0);
                remindTimeTv.setText(getString(R.string.remind_at_time));
            }
        }
    }

    /**
     * Clamps the count to 1..7 and returns that many leading entries of remindOptions, so the
     * picker always offers at least the first label.
     */
    private List<String> buildRemindOptions(int selected) {

        if (selected < 1) {
            selected = 1;
        }
        if (selected > 7) {
            selected = 7;
        }
        List<String> options = new ArrayList<>();
        for (int i = 0; i < selected; i++) {
            options.add(remindOptions[i]);
        }
        return options;
    }

    /**
     * 会议被删除时关闭页面
     */
    public void onEventMainThread(DropMeetInviteEvent dropMeetInviteEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases ButterKnife bindings, the presenter and the EventBus registration taken in
        // onCreate.
        super.onDestroy();
        unbinder.unbind();
        presenter.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Edit mode always asks before leaving. Create modes leave without asking only when
        // content, voice and members are all empty; address, attachments and times are not
        // checked.
        if (type == 2) {
            showExitDialog();
        } else {
            //创建,全部都是空的
            if (StringUtils.isEmpty(meetInvite.getContent()) && StringUtils.isEmpty(meetInvite.getVoiceUrl()) && CollectionUtils.isEmpty
                    (meetInvite.getMembers())) {
                finish();
            } else {
                showExitDialog();
            }
        }
    }

    /**
     * The dialog text depends on the mode. Confirming finishes without saving and without setting
     * a result.
     */
    private void showExitDialog() {
        View view = View.inflate(this, R.layout.dialog_text_view, null);
        TextView textView = (TextView) view;
        textView.setText(getText(type != 2 ? com.belrebex.base.R.string.dialog_cancel_create_meet_invite : com.belrebex.base.R.string.not_finish_content));
        ConfirmDialog dialog = new ConfirmDialog(this, () -> {
            finish();
        });
        dialog.setCustomView(view);
        dialog.show();
    }

    @OnClick({R.id.right_tv, R.id.back_fi, R.id.add_attach_tv, R.id.members_layout, R.id.msg_remind_tv,
                     R.id.app_remind_tv, R.id.phone_remind_tv,
                     R.id.content_et, R.id.input_layout, R.id.remind_time_layout, R.id.choose_room_fi, R.id.choose_room_tv})
    @Override
    public void onClick(View view) {
        // One handler dispatches clicks for all the views in the OnClick annotation by view id.
        switch (view.getId()) {
            case R.id.right_tv:
                hideKeyBoard();
                submit();
                break;
            case R.id.back_fi:
                onBackPressed();
                break;
            case R.id.add_attach_tv:
                hideKeyBoard();
                // Blocks the attachment dialog once MAX_ATTACH_WHEN_CREATE attachments exist and
                // shows a toast instead.
                if (!CollectionUtils.isEmpty(meetInvite.getAttachments()) && meetInvite.getAttachments().size() >= MAX_ATTACH_WHEN_CREATE) {
                    ToastUtils.show(this, R.string.meet_max_attachment);
                    return;
                }
                if (attachDialog == null) {
                    List<String> list = new ArrayList<>();
                    list.add(getString(com.belrebex.base.R.string.mail_att_photo));
                    // The cloud-disk item is added only when the business token reports "1"
                    // enabled and the enterprise list is non-empty. Without it the list has one
                    // entry, so position 1 is never clicked.
                    if (AppContext.getInstance().getBusinessToken().isEnabled("1")
                            && !EnterpriseTypeManager.getInstance().isEnterpriseListEmpty()) {
                        list.add(getString(com.belrebex.base.R.string.my_disk1));
                    }

                    String[] items = new String[list.size()];
                    items = list.toArray(items);

                    attachDialog = new ListDialog(this, items, (parent, itemView, position, id) -> {
                        switch (position) {
                            case 0:
                                // The picture selector may return only the remaining slots: with 3
                                // attachments it gets 9 - 3 = 6.
                                int leftSize = CollectionUtils.isEmpty(meetInvite.getAttachments()) ? 0 : meetInvite.getAttachments().size();
                                MultiPictureSelectorActivity.startActivity(this, 0, MAX_ATTACH_WHEN_CREATE - leftSize, 5,
                                                                           10001);
                                break;
                            case 1:
                                // The cloud-disk picker opens only after the "firstasyncsuccess"
                                // preference is true; until then the user gets the
                                // disk_is_preparing toast.
                                if (PreferenceStore.getInstance().getBoolean("firstasyncsuccess")) {
                                    SelectFileForIMActivity.startActivity(this, 30002);
                                } else {
                                    showToast(getResources().getString(com.belrebex.base.R.string.disk_is_preparing));
                                }
                                break;
                            default:
                                break;
                        }
                        attachDialog.dismiss();
                    });

                }
                if (!attachDialog.isShowing()) {
                    attachDialog.show();
                }
                break;

            case R.id.choose_room_tv:
            case R.id.choose_room_fi:
                EventTracker.onEvent(AnalyticsEvents.CLICK_MEET_CHOOSE_ROOM);
                String errorMsg = null;

                // Meetings longer than three days by DateUtils.daysBetween cannot book a room. In
                // that case the chooser is not opened and only the toast is shown.
                int dayCount = DateUtils.daysBetween(meetInvite.getBeginTime(), meetInvite.getEndTime());
                // 会议开始时间，会议结束时间超过3天，则禁止预订会议室
                if (dayCount > 3) {
                    errorMsg = getString(R.string.meet_room_max_length);
                } else {
                    // An address no longer matching the room drops roomChoice, so the chooser
                    // opens without preselecting a room the form no longer names.
                    if (!isRoomAddressMatched()) {
                        roomChoice = null;
                    }
                    ChooseRoomActivity.startActivity(this, AccountManager.getInstance().getCurrentOrgId(),
                                                     meetInvite.getBeginTime(), meetInvite.getEndTime(), roomChoice,
                                                     30003);
                    return;
                }
                showToast(errorMsg);
                break;
            case R.id.remind_time_layout: {
                // The picker preselects the label shown, so it opens on the current lead; the
                // input bar is closed so it does not overlap.
                chooseType.setSelected(remindTimeTv.getText().toString());
                chooseType.setVisibility(View.VISIBLE);

                if (inputBar.isShown()) {
                    inputBar.setVisible(false);
                }
            }

            break;

            case R.id.members_layout: {

                DensityUtil.hideKeyboard(this, contentEt);
                DensityUtil.hideKeyboard(this, addressEt);

                // With no members the plain person selector opens. Otherwise the receiver selector
                // opens with the current members as UserVo entries carrying uid and name;
                // Long.valueOf throws NumberFormatException for a uid that is not numeric.
                if (meetInvite.getMembers() == null || meetInvite.getMembers().isEmpty()) {
                    SelectPersonActivity.startCommonActivityForResult(this, 1, 2000, 1, 163, 30000);
                } else {
                    ArrayList<UserVo> list = new ArrayList<>();
                    for (MeetInviteMemberVo memberVo : meetInvite.getMembers()) {
                        UserVo userVo = new UserVo();
                        userVo.uid = Long.valueOf(memberVo.getUid());
                        userVo.name = memberVo.getName();
                        list.add(userVo);
                    }
                    SelectReceiverActivity.startCommonActivityForResult(this, 1,
                                                                        2000, 1, 163, list,
                                                                        30000);
                }
            }

            break;

            case R.id.msg_remind_tv: {

                // Toggles remind type between 1 and 0 and restyles at once, the same way
                // refreshView draws it.
                if (meetInvite.getRemindType() == 1) {
                    meetInvite.setRemindType(0);
                    msgRemindTv.setTextColor(getResources().getColor(R.color.c_33));
                    msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);

                } else {
                    meetInvite.setRemindType(1);
                    msgRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
                    msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
                }

            }

            break;

            case R.id.phone_remind_tv: {
                // Toggles the voice-call reminder flag and restyles at once, matching refreshView.
                if (meetInvite.getIsVoiceRemind()) {
                    meetInvite.setIsVoiceRemind(false);
                    phoneRemindTv.setTextColor(getResources().getColor(R.color.c_33));
                    phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);

                } else {
                    meetInvite.setIsVoiceRemind(true);
                    phoneRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
                    phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
                }

            }

            break;
            case R.id.app_remind_tv:
                // The app reminder button only shows a hint and changes no invite field.
                showToast(getString(R.string.meet_app_remind_hint));
                break;
            case R.id.content_et:
            case R.id.input_layout:
                // Tapping the content opens the input bar and hides the reminder picker so only
                // one panel shows.
                inputBar.setVisible(true);
                if (chooseType.isShown()) {
                    chooseType.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs the checks in order and toasts only the first failure. The start may be at most five
     * minutes in the past, but the reminder check then rejects any start already passed.
     */
    private void submit() {
        String errorMsg = null;
        if (StringUtils.isEmpty(meetInvite.getContent()) && StringUtils.isEmpty(meetInvite.getVoiceUrl())) {
            errorMsg = getString(R.string.meet_content_check);
        } else if (TimeUtils.isBeforeNow(meetInvite.getBeginTime() + 5 * 60 * 1000L)) {
            errorMsg = getString(R.string.begin_time_overdue);
        } else if (meetInvite.getEndTime() < meetInvite.getBeginTime()) {
            errorMsg = getString(R.string.end_time_smaller);
        } else if (TimeUtils.isBeforeNow(meetInvite.getBeginTime() - meetInvite.getRemindMin() * 60 * 1000L)) {
            errorMsg = getString(R.string.remind_time_early_now);
        } else if (CollectionUtils.isEmpty(meetInvite.getMembers())) {
            errorMsg = getString(R.string.meet_members_check);
        } else if (contentEt.getText().length() > 1000) {
            errorMsg = getString(R.string.meet_invite_content_exceed, 1000);
        } else if (addressEt.getText().length() > 100) {
            errorMsg = getString(R.string.meet_invite_address_exceed);
        } else {

            // Keeps the room only while the address still names it, and enforces the same
            // three-day limit as the room chooser. Otherwise roomChoice is cleared so the
            // presenter receives null.
            if (isRoomAddressMatched()) {
                int dayCount = DateUtils.daysBetween(meetInvite.getBeginTime(), meetInvite.getEndTime());
                // 会议开始时间，会议结束时间超过3天，则禁止预订会议室
                if (dayCount > 3) {
                    showToast(getString(R.string.meet_room_max_length));
                    return;
                }
            } else {
                roomChoice = null;
            }

            // Both create modes go straight to createMeeting. Edit first rejects a meeting whose
            // original start has passed, closing the screen, and otherwise asks for confirmation.
            if (type == 1 || type == 3) {
                EventTracker.onEvent(AnalyticsEvents.CLICK_MEET_CREATE);
                presenter.createMeeting(meetInvite, roomChoice);
            } else if (type == 2) {
                if (TimeUtils.isBeforeNow(originalMeetInvite.getBeginTime())) {
                    showToast(getString(R.string.edit_overdue));
                    finish();
                    return;
                }
                showEditConfirmDialog();
            }
            return;
        }
        showToast(errorMsg);
    }

    /**
     * editMeeting gets both the edited and the original invite, along with the room choice, after
     * the user confirms.
     */
    private void showEditConfirmDialog() {
        View view = View.inflate(this, R.layout.dialog_text_view, null);
        TextView textView = (TextView) view;
        textView.setText(getText(com.belrebex.base.R.string.dialog_confirm_edit_meet_invite));
        ConfirmDialog dialog = new ConfirmDialog(this, () -> presenter.editMeeting(meetInvite, originalMeetInvite, roomChoice));
        dialog.setCustomView(view);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 30001 is handled after this block for any result code; every other request code
        // is handled only on RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                // Picture results, request 10001. Each path becomes a source-1 attachment unless a
                // source-1 attachment with the same file name already exists.
                String[] paths = data.getStringArrayExtra("bitmapUrls");
                if (paths != null && paths.length > 0) {

                    if (meetInvite.getAttachments() == null) {
                        meetInvite.setAttachments(new ArrayList<AttachmentVO>());
                    }

                    for (String path : paths) {

                        boolean isContain = false;


                        // 1. 通过path获取文件名字
                        String fileName = FileIconResolver.getFileName(path);

                        //2. 判断是否已经存在相同名称的文件
                        for (AttachmentVO attachmentVO : meetInvite.getAttachments()) {
                            if (attachmentVO.getSource() == 1 && attachmentVO.getName().equals(fileName)) {
                                isContain = true;
                                break;
                            }
                        }

                        //3. 如果存在相同文件不添加
                        if (isContain) {
                            continue;
                        }

                        //4. 生成附件
                        AttachmentVO attachmentVO = new AttachmentVO();
                        attachmentVO.setName(fileName);
                        attachmentVO.setFileSize(FileUtil.getFileOrDirSize(new File(path)));
                        // The file type is the text after the last dot: "a.jpg" gives "jpg". A
                        // name with no dot gives the whole name, since lastIndexOf returns -1.
                        attachmentVO.setFileType(fileName.substring(fileName.lastIndexOf(".") + 1));
                        attachmentVO.setSource(1);
                        attachmentVO.setLocalPath(path);
                        // New items are inserted at index 0 in both the list and the layout, so
                        // the rows stay in list order without a full rebuild.
                        meetInvite.getAttachments().add(0, attachmentVO);
                        View view = createAttachmentView(attachmentVO);
                        attachFileLayout.addView(view, 0);

                    }
                    updateAddAttachState();
                }
            } else if (requestCode == 30002) {
                // Cloud-disk results, request 30002. A source-2 attachment with the same name
                // makes the method return, so that file is not added twice.
                DiskVo attaVo = data.getParcelableExtra("info");
                String content = data.getStringExtra("content");

                if (content != null) {

                    if (meetInvite.getAttachments() == null) {
                        meetInvite.setAttachments(new ArrayList<AttachmentVO>());
                    }

                    for (AttachmentVO attachmentVO : meetInvite.getAttachments()) {
                        if (attachmentVO.getSource() == 2 && attachmentVO.getName().equals(content)) {
                            return;
                        }
                    }

                    AttachmentVO attachmentVO = new AttachmentVO();
                    attachmentVO.setName(content);
                    attachmentVO.setFileSize(attaVo.getFileSize());

                    attachmentVO.setFileType(content.substring(content.lastIndexOf(".") + 1));
                    attachmentVO.setSource(2);

                    CloudFile cloudFile = new CloudFile();
                    cloudFile.setFid(attaVo.getFileId());
                    cloudFile.setUid(attaVo.getUserId());

                    // The cloud file is stored as JSON of its file id and user id in originalUrl,
                    // not as a local path.
                    attachmentVO.setOriginalUrl(JsonUtils.toJson(cloudFile));

                    meetInvite.getAttachments().add(0, attachmentVO);
                    View view = createAttachmentView(attachmentVO);
                    attachFileLayout.addView(view, 0);

                    updateAddAttachState();
                }

            } else if (requestCode == 30000) {
                // Member results, request 30000. The returned list replaces all members; the
                // current user is skipped by comparing uid strings.
                List<UserVo> userVoList = (List<UserVo>) IntentObjectStore.getObject(data, "userList");

                if (meetInvite.getMembers() == null) {
                    meetInvite.setMembers(new ArrayList<MeetInviteMemberVo>());
                }

                meetInvite.getMembers().clear();
                if (userVoList != null) {
                    for (UserVo userVo : userVoList) {
                        if (("" + userVo.uid).equals(AccountManager.getInstance().getUid())) {
                            continue;
                        }
                        MeetInviteMemberVo meetInviteMemberVo = new MeetInviteMemberVo();
                        meetInviteMemberVo.setUid(userVo.uid + "");

                        //编辑状态,原来会议存在该成员则不更新状态
                        if (type == 2 && originalMeetInvite != null && !CollectionUtils.isEmpty(originalMeetInvite.getMembers())
                                && originalMeetInvite.getMembers().contains(meetInviteMemberVo)) {
                            //获取原来成员
                            int index = originalMeetInvite.getMembers().indexOf(meetInviteMemberVo);
                            MeetInviteMemberVo originalMember = originalMeetInvite.getMembers().get(index);

                            meetInviteMemberVo.setName(originalMember.getName());
                            meetInviteMemberVo.setRemind(originalMember.isRemind());
                            meetInviteMemberVo.setDelete(originalMember.isDelete());
                            //状态赋值
                            meetInviteMemberVo.setStatus(originalMember.getStatus());
                            meetInviteMemberVo.setBindingMail(originalMember.isBindingMail());
                            meetInviteMemberVo.setGmtReply(originalMember.getGmtReply());
                            meetInviteMemberVo.setReply(originalMember.getReply());

                        } else {
                            meetInviteMemberVo.setName(userVo.name);
                            meetInviteMemberVo.setRemind(true);
                            meetInviteMemberVo.setDelete(false);
                            //状态赋值
                            meetInviteMemberVo.setStatus(0);
                            meetInviteMemberVo.setBindingMail(false);
                            meetInviteMemberVo.setGmtReply(0L);
                            meetInviteMemberVo.setReply(null);
                        }

                        meetInvite.getMembers().add(meetInviteMemberVo);
                    }
                }

                refreshMembers();

            } else if (requestCode == 30003) {

                // Room results, request 30003. Type 4 brings a booking whose name, booking id and
                // org id are copied; type 5 brings a room whose name is the only field copied.
                roomChoice = (RoomChoiceVo) data.getSerializableExtra("roomChoiceVo");

                if (roomChoice.getType() == 4) {
                    MyBookRoomVo myBookRoomVo = roomChoice.getMyBookRoomVo();
                    meetInvite.setAddress(myBookRoomVo.getRoom().getName());
                    meetInvite.setMeetingRoomId(myBookRoomVo.getBid());
                    meetInvite.setRoomOrgId(myBookRoomVo.getOrgId());
                } else if (roomChoice.getType() == 5) {
                    meetInvite.setAddress(roomChoice.getRoomVo().getName());
                }

                // The chooser's times replace the invite's only when both extras are positive; the
                // -1 defaults mean they were not sent.
                long startTime = data.getLongExtra("beginTime", -1L);
                long endTime = data.getLongExtra("endTime", -1L);

                if (startTime > 0 && endTime > 0) {
                    meetInvite.setBeginTime(startTime);
                    meetInvite.setEndTime(endTime);
                }
                // Redraws the address, times and other fields; the new address equals the room
                // name, so isRoomAddressMatched holds.
                refreshView();
            }
        }

        // Mail-account result, outside the RESULT_OK check. Success turns mail push on, and any
        // other result turns the switch and flag back off.
        if (requestCode == 30001) {
            if (resultCode == RESULT_OK) {
                mailSbtn.setChecked(true);
                meetInvite.setPushMail(true);
            } else {
                mailSbtn.setChecked(false);
                meetInvite.setPushMail(false);
            }
        }
    }

    /**
     * Hides all avatars first, then shows up to three in list order. Four or more members also
     * show the total, so five members give three avatars and a count of 5; the add icon changes
     * once any member exists.
     */
    private void refreshMembers() {

        membersCountTv.setVisibility(View.GONE);
        member1AvatarView.setVisibility(View.GONE);
        member2AvatarView.setVisibility(View.GONE);
        member3AvatarView.setVisibility(View.GONE);

        List<MeetInviteMemberVo> members = meetInvite.getMembers();
        if (!CollectionUtils.isEmpty(members)) {
            addMemberFi.setText(com.belrebex.base.R.string.icon_font_xiayibu);
            int size = members.size();
            switch (size) {
                case 1:
                    member1AvatarView.setAvatar(members.get(0).getName(), members.get(0).getUid());
                    member1AvatarView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    member1AvatarView.setAvatar(members.get(0).getName(), members.get(0).getUid());
                    member2AvatarView.setAvatar(members.get(1).getName(), members.get(1).getUid());
                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    member1AvatarView.setAvatar(members.get(0).getName(), members.get(0).getUid());
                    member2AvatarView.setAvatar(members.get(1).getName(), members.get(1).getUid());
                    member3AvatarView.setAvatar(members.get(2).getName(), members.get(2).getUid());
                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    member3AvatarView.setVisibility(View.VISIBLE);
                    break;
                default:
                    member1AvatarView.setAvatar(members.get(0).getName(), members.get(0).getUid());
                    member2AvatarView.setAvatar(members.get(1).getName(), members.get(1).getUid());
                    member3AvatarView.setAvatar(members.get(2).getName(), members.get(2).getUid());
                    membersCountTv.setText(String.format(getString(R.string.task_member_more), size));
                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    member3AvatarView.setVisibility(View.VISIBLE);
                    membersCountTv.setVisibility(View.VISIBLE);
            }
        } else {
            addMemberFi.setText(com.belrebex.base.R.string.icon_font_richengtianjia);
        }
    }

    /**
     * A booking error clears the address, which also stops isRoomAddressMatched from matching, so
     * the room is dropped on the next submit.
     */
    @Override
    public void onBookError(int code, String msg) {
        showToast(msg);

        meetInvite.setAddress("");
        refreshView();
    }

    /**
     * Room mode returns the booking id to the caller; the other create mode returns the begin
     * time.
     */
    @Override
    public void finishCreate(long id) {
        showToast(getString(com.belrebex.base.R.string.create_successful));

        Intent intent = new Intent();
        if (type == 3) {
            intent.putExtra("bookId", meetInvite.getMeetingRoomId());
        } else {
            intent.putExtra("createTime", meetInvite.getBeginTime());
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns the edited invite to the caller under "edit_meetInviteVo".
     */
    @Override
    public void finishEdit() {
        showToast(getString(com.belrebex.base.R.string.edit_successful));
        Intent intent = new Intent();
        intent.putExtra("edit_meetInviteVo", meetInvite);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The remaining View2 callbacks pass presenter errors and loading state to the activity's
     * toast and progress dialog.
     */
    @Override
    public void showError(String error) {
        showToast(error);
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
