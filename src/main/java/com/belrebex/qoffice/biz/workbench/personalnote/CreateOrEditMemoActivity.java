/*
 * Screen that creates a new memo or edits an existing one, combining typed text, an optional voice
 * recording, a remind time, a remind frequency and remind-channel toggles. Every handler writes
 * straight into the single MemoVO held by the activity, and the screen widgets are refreshed from
 * it through fillMemoData and refreshFrequencyText. MemoEditPresenter is built in onCreate with
 * the memo id, drives page setup through initCreateUI or initEditUI, and performs the save,
 * reporting back through showLoading, showSuccess or showError. Closing always goes through
 * finishWithResult, which returns the remind time, the memo id on edit, and whether the save
 * completed to the caller.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.StringUtils;
import com.belrebex.component.util.date.DateUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.inputbar.InputBar;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.timepicker.TimePickerDialog;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.im.adapter.SmilePageAdapter;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.Calendar;

/**
 * Describe:新增或编辑便签
 */
public class CreateOrEditMemoActivity extends SwipeBackActivity implements MemoEditContract.MemoEditView {

    /**
     * Intent extra key under which getCallingIntent stores the serializable memo and onCreate
     * reads it back.
     */
    public static final String INTENT_EXTRA_PARAM_MEMO = "memo";
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.right_tv)
    TextView mRightTv;
    @BindView(R.id.scroll_view)
    CustomScrollView mScrollView;
    @BindView(com.belrebex.base.R.id.record_view)
    RecordProgressView mRecordView;
    @BindView(R.id.content_et)
    SmileEditText mContentEt;
    @BindView(R.id.text_count)
    TextView mTextCount;
    @BindView(R.id.remind_time_tv)
    TextView mRemindTimeTv;
    @BindView(R.id.input_bar)
    InputBar mInputBar;

    @BindView(R.id.msg_remind_tv)
    TextView msgRemindTv;
    @BindView(R.id.phone_remind_tv)
    TextView phoneRemindTv;
    @BindView(R.id.app_remind_tv)
    TextView appRemindTv;
    @BindView(R.id.remind_bottom_line)
    View remindBottomLine;

    @BindView(R.id.remind_frequency_layout)
    RelativeLayout remindFrequencyLayout;
    @BindView(R.id.remind_frequency_title_tv)
    TextView remindFrequencyTitleTv;
    @BindView(R.id.remind_frequency_tv)
    TextView remindFrequencyTv;

    @BindView(R.id.rl_count_hint)
    LinearLayout rlCountHint;

    /**
     * Shared model mutated by every listener and click handler; it is the object handed to the
     * presenter on save, so the screen state and the saved data stay in one place.
     */
    private MemoVO memo;
    private MemoEditPresenter memoPresenter;
    /**
     * Created lazily on the first remind-time click and reused afterwards, so its callback keeps
     * working on the same memo instance.
     */
    private TimePickerDialog remindTimePicker;
    // 1 = create, 2 = edit
    private int editType;

    /**
     * Builds the launch intent; passing a null memo is allowed because onCreate then substitutes
     * an empty MemoVO, which has no positive id and so takes the create path.
     */
    public static Intent getCallingIntent(Context context, MemoVO memo) {
        Intent intent = new Intent(context, CreateOrEditMemoActivity.class);
        intent.putExtra(INTENT_EXTRA_PARAM_MEMO, memo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_memo);
        ButterKnife.bind(this);
        // A memo with a positive id is treated as an edit throughout, for example in clickBack and
        // clickRightBtn.
        memo = (MemoVO) getIntent().getSerializableExtra(INTENT_EXTRA_PARAM_MEMO);
        if (memo == null) memo = new MemoVO();
        // Listeners are bound before the presenter starts so that text set during page
        // initialisation already goes through the watcher and updates the counter and memo
        // content.
        bindListeners();
        memoPresenter = new MemoEditPresenter(this, memo.getMemoId());
        memoPresenter.initPageByMode();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped only when the record view is visible and holds a recording path, so
        // leaving the screen does not keep audio playing.
        if (mRecordView.isShown() && !StringUtils.isEmpty(mRecordView.getmRecordPath()))
            mRecordView.stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's subscriptions so save callbacks cannot reach this finished
        // view.
        memoPresenter.unsubscribe();
    }

    @OnClick(R.id.back)
    public void clickBack() {
        // Nothing typed and no voice attached means there is nothing to lose, so the screen closes
        // at once with an unsuccessful result.
        if (TextUtils.isEmpty(mContentEt.getText().toString()) && TextUtils.isEmpty(memo.getVoiceUrl()))
            finishWithResult(false);
        else {
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
            // Existing memos (positive id) get the unfinished-content message; new memos get the
            // cancel-create message.
            view.setText(getText(memo.getMemoId() > 0 ? com.belrebex.base.R.string.not_finish_content : com.belrebex.base.R.string
                    .dialog_cancel_create_memo));
            // Only confirming the dialog closes the screen; dismissing it leaves the draft in
            // place.
            ConfirmDialog mConfirmDialog = new ConfirmDialog(this, () -> finishWithResult(false));
            mConfirmDialog.setCustomView(view);
            mConfirmDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        clickBack();
    }

    @OnClick(R.id.right_tv)
    public void clickRightBtn() {
        // Validation runs in order: empty text with no voice, text over 200 characters, then a
        // remind time already in the past; the first failing check shows its message and stops the
        // save.
        if (StringUtils.isEmpty(mContentEt.getText().toString()) && StringUtils.isEmpty(memo.getVoiceUrl()))
            toast(com.belrebex.base.R.string.content_empty);
        else if (mContentEt.getText().length() > 200)
            showToast(getString(com.belrebex.base.R.string.memo_content_exceed));
        else if (TimeUtils.isExpired(memo.getRemindTime()))
            showToast(getString(com.belrebex.base.R.string.remind_time_error));
        else {
            // editType records the mode so showSuccess and finishWithResult know whether this was
            // an edit (2) or a create (1); edits are also reported to the analytics tracker.
            if (memo.getMemoId() > 0) {
                editType = 2;
                EventTracker.onEvent(AnalyticsEvents.MEMO_EDIT);
                memoPresenter.saveMemo(memo, 2);
            } else {
                memoPresenter.saveMemo(memo, 1);
                editType = 1;
            }
        }
    }

    @OnClick(R.id.remind_time_layout)
    public void clickRemindTime() {
        if (remindTimePicker == null) {
            // The picker callback rejects a time already in the past and returns early, so the
            // memo keeps its previous remind time and label.
            remindTimePicker = new TimePickerDialog(this, timeStr -> {
                long newRemindTime = DateUtils.parseTime(timeStr);
                if (TimeUtils.isExpired(newRemindTime)) {
                    showToast(getString(com.belrebex.base.R.string.remind_time_error));
                    return;
                }
                if (!TextUtils.isEmpty(timeStr)) {
                    mRemindTimeTv.setText(timeStr);
                    memo.setRemindTime(newRemindTime);
                }
                // Frequency labels include the hour, weekday, day of month or month-day of the
                // remind time, so they are rebuilt whenever the time changes.
                refreshFrequencyText();
            });
            remindTimePicker.show();
            // The picker is shown first and then positioned on the memo's current remind time.
            remindTimePicker.setSelectedTime(memo.getRemindTime());
        } else {
            remindTimePicker.show();
        }
    }

    @OnClick(R.id.input_layout)
    public void clickInputLayout() {
        mInputBar.setVisible(true);
    }

    @Override
    public void initCreateUI() {
        mTitleTv.setText(com.belrebex.base.R.string.title_create_memo);
        mRightTv.setText(com.belrebex.base.R.string.finish);
        // A memo coming from source 1 has its content wrapped in the from-mail label string before
        // display.
        if (memo.getFromSource() == 1) {
            memo.setContent(getString(com.belrebex.base.R.string.label_from_mail, memo.getContent()));
        }
        // Keeps a positive remind time supplied by the caller, otherwise falls back to the default
        // remind time; frequency is then reset to 0, which refreshFrequencyText shows as never
        // repeat.
        memo.setRemindTime(memo.getRemindTime() > 0 ? memo.getRemindTime() : DateUtils.getDefaultRemindTime());
        memo.setFrequencyType(0);
        fillMemoData();
    }

    /**
     * Pushes the memo's current fields into the widgets; used by both page modes and by the
     * template buttons after they rewrite content and frequency.
     */
    private void fillMemoData(){
        // The record view is only made visible here, never hidden, so a memo without voice leaves
        // its visibility as the layout or earlier code set it.
        if (!TextUtils.isEmpty(memo.getVoiceUrl())) {
            mRecordView.setVisibility(View.VISIBLE);
            mRecordView.setVoice(memo.getVoiceUrl(), memo.getDuration(), memo.getVoiceBand());
        }
        if (!TextUtils.isEmpty(memo.getContent())) {
            // Content is converted to smiley spans, and the cursor is placed after the last
            // character of the stored text.
            mContentEt.setText(SmileUtils.getSmiledText(this, memo.getContent()));
            mContentEt.setSelection(memo.getContent().length());
        }
        mRemindTimeTv.setText(DateUtils.formatRemindTime(memo.getRemindTime()));
        refreshFrequencyText();
        // Remind type 1 means the message channel is on; the selected or unselected style mirrors
        // that value and matches the toggle in onClick.
        if (memo.getRemindType() == 1) {
            msgRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
            msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
        } else {
            msgRemindTv.setTextColor(getResources().getColor(R.color.c_33));
            msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
        }
        if (memo.getIsVoiceRemind()) {
            phoneRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
            phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
        } else {
            phoneRemindTv.setTextColor(getResources().getColor(R.color.c_33));
            phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
        }
        // The bottom divider below the remind channels is hidden in both modes.
        remindBottomLine.setVisibility(View.GONE);
    }

    @Override
    public void initEditUI() {
        mTitleTv.setText(com.belrebex.base.R.string.title_edit_memo);
        mRightTv.setText(com.belrebex.base.R.string.save);
        fillMemoData();
    }

    @Override
    public void showError(String errorStr) {
        toast(errorStr);
    }

    @Override
    public void showSuccess() {
        // Uses editType set in clickRightBtn to choose between the edit and create success
        // messages, then closes with a successful result.
        toast(editType == 2 ? com.belrebex.base.R.string.edit_success : com.belrebex.base.R.string.create_success);
        finishWithResult(true);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    private void bindListeners() {
        // Deleting the recording clears all three voice fields, so clickBack and clickRightBtn
        // then treat the memo as having no voice.
        mRecordView.setDeleteClickListener(() -> {
            memo.setVoiceUrl(null);
            memo.setDuration(0);
            memo.setVoiceBand(null);
        });

        mContentEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter turns to the caution color above 200 characters, the same limit
                // clickRightBtn enforces; for example 201 characters shows the warning color and
                // the save is refused.
                if (s.length() > 200)
                    mTextCount.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_caution));
                else
                    mTextCount.setTextColor(getResources().getColor(R.color.c_33));
                mTextCount.setText(s.length() + "");
                // Content is copied into the memo on every change, so the memo always holds the
                // current text when saved.
                memo.setContent(s.toString());
                // The length hint appears from 170 characters on; at 169 it is hidden, at 170 or
                // 185 it is shown.
                if (s.length() < 170)
                    rlCountHint.setVisibility(View.GONE);
                else
                    rlCountHint.setVisibility(View.VISIBLE);
            }
        });

        mInputBar.setInputEditText(mContentEt);
        mInputBar.setSmileBar(new SmilePageAdapter.SmileSelectListener() {
            @Override
            public void onSmileSelected(String smileKey) {
                mContentEt.insertSmile(smileKey);
            }

            @Override
            public void onDelete() {
                // Only a key-down delete event is dispatched, which makes the edit text remove one
                // character or smiley as a backspace would.
                KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL);
                mContentEt.dispatchKeyEvent(keyEventDown);
            }
        });

        // A finished recording replaces any earlier voice on the memo and is shown in the record
        // view with its duration and band data.
        mInputBar.setRecordCompleteListener((voicePath, voiceTime, voiceBand) -> {
            memo.setVoiceUrl(voicePath);
            memo.setDuration(voiceTime);
            memo.setVoiceBand(CollectionUtils.toList(voiceBand));
            mRecordView.setVisibility(View.VISIBLE);
            mRecordView.setRecordedVoice(voicePath, voiceTime, voiceBand);
        });
    }

    private void finishWithResult(boolean success) {
        hideKeyBoard();
        // If no save was attempted, the caller's "type" extra decides whether a result is sent;
        // with neither set, editType stays 0 and the screen finishes without setting a result.
        if (editType == 0) editType = getIntent().getIntExtra("type", 0);
        if (editType != 0) {
            Intent intent = new Intent();
            // The remind time is returned under the "createTime" key; the memo id is added only
            // for edits.
            intent.putExtra("createTime", memo.getRemindTime());
            if (editType == 2)
                intent.putExtra("memoId", memo.getMemoId());
            intent.putExtra("isComplete", success);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    @OnClick({R.id.msg_remind_tv, R.id.phone_remind_tv, R.id.app_remind_tv, R.id.remind_frequency_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remind_frequency_layout:
                // Request code 10001 must match the check in onActivityResult, where the chosen
                // frequency is read back.
                RemindFrequencyActivity.startActivityForResult(this, memo.getFrequencyType(), 10001);
                break;
            case R.id.msg_remind_tv:
                // Each tap flips remind type between 1 and 0 and restyles the button to match,
                // mirroring fillMemoData.
                if (memo.getRemindType() == 1) {
                    memo.setRemindType(0);
                    msgRemindTv.setTextColor(getResources().getColor(R.color.c_33));
                    msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
                } else {
                    memo.setRemindType(1);
                    msgRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
                    msgRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
                }
                break;
            case R.id.phone_remind_tv:
                // Toggles the voice-remind flag and its button style the same way as the message
                // channel.
                if (memo.getIsVoiceRemind()) {
                    memo.setIsVoiceRemind(false);
                    phoneRemindTv.setTextColor(getResources().getColor(R.color.c_33));
                    phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_unselected);
                } else {
                    memo.setIsVoiceRemind(true);
                    phoneRemindTv.setTextColor(getResources().getColor(R.color.c_ff));
                    phoneRemindTv.setBackgroundResource(com.belrebex.base.R.drawable.btn_selected);
                }
                break;
            case R.id.app_remind_tv:
                // The app channel has no toggle here and only shows a hint.
                showToast(getString(R.string.meet_app_remind_hint));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the frequency picker with RESULT_OK are applied; a missing
        // "frequencyType" extra falls back to 0, never repeat.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            int frequencyType = data.getIntExtra("frequencyType", 0);
            memo.setFrequencyType(frequencyType);
            refreshFrequencyText();
        }
    }

    /**
     * The title view is hidden first and shown again only in the default branch, so it is visible
     * only for frequency 0 or any unknown value.
     */
    private void refreshFrequencyText() {
        remindFrequencyTitleTv.setVisibility(View.GONE);
        switch (memo.getFrequencyType()) {
            case 1:
                remindFrequencyTv.setText(getString(R.string.memo_time_repeat,DateUtils.formatHourMinute(memo.getRemindTime()),getString(R.string.memo_repeat_everyday)));
                break;
            case 2:
                remindFrequencyTv.setText(getString(R.string.memo_time_repeat,DateUtils.formatHourMinute(memo.getRemindTime()), getString(R.string.memo_each_week, TimeUtils.getWeekDay(memo.getRemindTime()))));
                break;
            case 3:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(memo.getRemindTime());
                // The monthly label takes the day of month from the remind time; a remind time on
                // the 15th produces the each-month text with 15.
                remindFrequencyTv.setText(getString(R.string.memo_time_repeat,DateUtils.formatHourMinute(memo.getRemindTime()), getString(R.string.memo_each_month, calendar.get(Calendar.DAY_OF_MONTH))));
                break;
            case 4:
                remindFrequencyTv.setText(getString(R.string.memo_time_repeat,DateUtils.formatHourMinute(memo.getRemindTime()),getString(R.string.memo_each_weekday)));
                break;
            case 5:
                // The yearly label uses the month and day of the remind time.
                remindFrequencyTv.setText(getString(R.string.memo_time_repeat,DateUtils.formatHourMinute(memo.getRemindTime()), getString(R.string.memo_each_year, DateUtils.formatMonthDay(memo.getRemindTime()))));
                break;
            default:
                remindFrequencyTv.setText(R.string.memo_never_repeat);
                remindFrequencyTitleTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each template button logs its analytics event, replaces the content with a preset text, sets
     * a repeat frequency and refills the widgets; refilling the text also fires the watcher, which
     * stores the same content back on the memo.
     */
    @OnClick(R.id.water_pay_tv)
    public void waterPay() {
        EventTracker.onEvent(AnalyticsEvents.MEMO_TEMPLATE_WATER_PAY);
        memo.setContent(getString(R.string.remind_water_pay));
        // Frequency 3 is monthly in refreshFrequencyText, so this template repeats on the remind
        // time's day of month.
        memo.setFrequencyType(3);
        fillMemoData();
    }

    @OnClick(R.id.card_pay_tv)
    public void cardPay() {
        EventTracker.onEvent(AnalyticsEvents.MEMO_TEMPLATE_CARD_PAY);
        memo.setContent(getString(R.string.remind_card_pay));
        memo.setFrequencyType(3);
        fillMemoData();
    }

    @OnClick(R.id.birth_tv)
    public void birthMemo() {
        EventTracker.onEvent(AnalyticsEvents.MEMO_TEMPLATE_BIRTHDAY);
        memo.setContent(getString(R.string.remind_birth_memo));
        // Frequency 5 is yearly, labelled with the remind time's month and day.
        memo.setFrequencyType(5);
        fillMemoData();
    }

    @OnClick(R.id.month_pay_tv)
    public void monthPay() {
        EventTracker.onEvent(AnalyticsEvents.MEMO_TEMPLATE_MONTH_PAY);
        memo.setContent(getString(R.string.remind_month_pay));
        // Also uses monthly repetition (3), like the water and card templates.
        memo.setFrequencyType(3);
        fillMemoData();
    }

    @OnClick(R.id.week_pay_tv)
    public void weekPay() {
        EventTracker.onEvent(AnalyticsEvents.MEMO_TEMPLATE_WEEK_PAY);
        memo.setContent(getString(R.string.remind_week_pay));
        // Frequency 2 is weekly, labelled with the remind time's weekday.
        memo.setFrequencyType(2);
        fillMemoData();
    }
}
