/*
 * Lets a user fill in a vote (subject, options with optional images, attenders, end time, how many
 * options may be picked, and three visibility switches) and sends it to the server.
 * collectFormData copies the widgets into the shared VoteVo. textChanged runs it after each
 * relevant edit and turns the finish button on or off. On submit, option images are uploaded first
 * while a background thread waits on a latch for every upload callback; then createVote runs on
 * the UI thread, posts the vote through VoteRepository and returns it to the caller as the
 * activity result. Picker callbacks depend on currentOptionIndex being set before the picker is
 * launched.
 */
package com.belrebex.qoffice.biz.vote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.component.widget.textview.NoneEmojiEditText;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.LogFacade;
import com.belrebex.core.util.PictureUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.timepicker.TimePicker;
import com.belrebex.core.widget.timepicker.TimePickerListener;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.clouddisk.MBaseActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.vote.data.VoteRepository;
import com.belrebex.qoffice.biz.vote.listener.VoteOptionListener;
import com.belrebex.qoffice.biz.vote.model.RespCreateVote;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.qoffice.biz.vote.view.ChooseType;
import com.belrebex.qoffice.biz.vote.view.ChooseTypeListener;
import com.belrebex.qoffice.biz.vote.view.VoteOptionView;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.qoffice.IntentObjectStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;

/**
 * Registered as the option view's listener and the choose-type panel's listener, so those widgets
 * call addOption, delOption, addOptionIMG, showOptionIMG and onChooseType here.
 */
public class ActCreateNewVote extends MBaseActivity implements VoteOptionListener,
        ChooseTypeListener {

    private TextView titleView;
    private TextView rightButton;
    private RelativeLayout jumpToMemberLayout;
    private NoneEmojiEditText subjectEdit;
    private SwitchButton seeResultSwitch;
    private SwitchButton seeNameSwitch;
    private SwitchButton publicResultSwitch;
    private RelativeLayout chooseProLayout;
    private TextView proContentText;
    private TextView memberSizeText;
    /**
     * Form model that every listener writes into; taken from the MVOTEVO extra when editing,
     * otherwise created empty in onCreate.
     */
    private VoteVo vote;
    /**
     * Number of options a voter may pick, where 1 means single choice; collectFormData copies it
     * into vote.optCanBeSelected.
     */
    private int selectableCount = 1;
    /**
     * True only when launched through the attenders overload; stored on the vote in createVote.
     */
    private boolean isFromIm = false;
    private TextView timeTextView;
    private RelativeLayout alarmTimeLayout;
    private TimePicker timePicker;
    private Calendar calendar;
    private ChooseType chooseTypeView;
    private VoteOptionView voteOptionView;
    /**
     * Option whose image is being picked or shown; set before the picker launches so
     * onActivityResult knows which option to update.
     */
    private int currentOptionIndex = 0;
    private VoteRepository voteRepository;
    /**
     * Successful uploads in the current submit; compared with the image count once the latch
     * opens.
     */
    private int uploadedCount = 0;
    /**
     * Chosen end time in epoch milliseconds; collectFormData copies it into the vote.
     */
    private long endTime;
    private ArrayList<VoteUser> attenders;

    /**
     * Result extra keys: "vote" carries the ImVoteVo and "mvote" the full VoteVo; the launchers
     * and createVote also use the literal "mvote".
     */
    public static final String IMVOTEVO = "vote";
    public static final String MVOTEVO = "mvote";
    public static final int CREATE_VOTE = 1000;

    /**
     * Opens an empty form; the result comes back under CREATE_VOTE.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ActCreateNewVote.class);
        activity.startActivityForResult(intent, CREATE_VOTE);
    }

    /**
     * Opens the form prefilled from an existing vote, whose attenders, selection count and future
     * end time onCreate reuses.
     */
    public static void startActivity(Activity activity, VoteVo vote) {
        Intent intent = new Intent(activity, ActCreateNewVote.class);
        intent.putExtra("mvote", vote);
        activity.startActivityForResult(intent, CREATE_VOTE);
    }

    /**
     * Opens the form with preselected attenders under "list" and marks it as started from chat;
     * the caller chooses the request code.
     */
    public static void startActivity(Activity activity, int requestCode, ArrayList<VoteUser> attenders) {
        Intent intent = new Intent(activity, ActCreateNewVote.class);
        intent.putExtra("list", attenders);
        intent.putExtra("isFromIm", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_vote);

        voteRepository = AppContext.getInstance().getVoteRepository();
        // default end time: one day plus ten minutes from now
        endTime = System.currentTimeMillis() + 24 * 60 * 60 * 1000L + 10 * 60 * 1000;
        // May be null when no "list" extra exists; a prefilled vote's own attenders replace it.
        attenders = (ArrayList<VoteUser>) getIntent().getSerializableExtra("list");
        isFromIm = getIntent().getBooleanExtra("isFromIm", false);
        if (getIntent().hasExtra(MVOTEVO)) {
            vote = (VoteVo) getIntent().getSerializableExtra(MVOTEVO);
            attenders = vote.getAttenders();
            selectableCount = vote.getOptCanBeSelected();
            // A prefilled end time already in the past is ignored, so the default of now plus
            // 87,000,000 ms stays.
            if (vote.getEndTime() > System.currentTimeMillis()) {
                endTime = vote.getEndTime();
            }
        } else {
            vote = new VoteVo();
        }
        // Views must exist first, because textChanged reads subjectEdit, voteOptionView and
        // chooseTypeView.
        initViews();
        textChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyBoard();
    }

    private void initViews() {
        voteOptionView = findViewById(R.id.voteOptionView);
        voteOptionView.setOptionListener(this);
        titleView = findViewById(com.belrebex.uban.R.id.title);
        titleView.setText(getString(R.string.activity_create_vote_title));
        findViewById(com.belrebex.uban.R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogForIsExit();
            }
        });

        rightButton = (TextView) findViewById(R.id.btnRight);
        rightButton.setText(getString(R.string.finish));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(submitListener);
        jumpToMemberLayout = (RelativeLayout) findViewById(R.id.vote_jump_to_chose_mamber);
        jumpToMemberLayout.setOnClickListener(jumpToMemberListener);
        subjectEdit = (NoneEmojiEditText) findViewById(R.id.editText_for_vote_title);
        // Restores the prefilled subject and puts the cursor after its last character.
        if (!TextUtils.isEmpty(vote.getSubject())) {
            subjectEdit.setText(vote.getSubject());
            subjectEdit.setSelection(vote.getSubject().length());
        }
        subjectEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every subject edit re-runs validation, so the finish button follows the subject
                // length.
                textChanged();
            }
        });
        seeResultSwitch = findViewById(R.id.vote_see_result);
        seeNameSwitch = findViewById(R.id.vote_see_name);
        publicResultSwitch = findViewById(R.id.public_result_time);

        seeNameSwitch.setOnCheckedChangeListener(seeNameListener);
        seeResultSwitch.setOnCheckedChangeListener(seeResultListener);
        publicResultSwitch.setOnCheckedChangeListener(publicResultListener);
        seeResultSwitch.setChecked(vote.isResultShown());
        seeNameSwitch.setChecked(vote.isAnonymous());
        publicResultSwitch.setChecked(vote.isRsltShownAtd());

        chooseProLayout = (RelativeLayout) findViewById(R.id.rela_to_chose_pro);
        chooseProLayout.setOnClickListener(new ChooseTypeClickListener());
        proContentText = (TextView) findViewById(R.id.pro_content);
        memberSizeText = (TextView) findViewById(R.id.vote_member_size);
        memberSizeText.setText(getString(R.string.vote_member_size, 0));
        // A null attender list becomes an empty one, because textChanged calls
        // vote.attenders.size() without a null check.
        if (attenders != null) {
            vote.attenders = attenders;
            memberSizeText.setText(getString(R.string.vote_member_size, vote.attenders.size()));
        } else {
            vote.attenders = new ArrayList<>();
        }

        initAlarmTime();
        timePicker = findViewById(R.id.time_picker);
        timePicker.setPickerListener(timePickerListener);
        // Seeds the picker from endTime; Calendar.MONTH is zero-based, so January is passed as 0.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endTime);
        timePicker.setYear(calendar.get(Calendar.YEAR));
        timePicker.setMonthAndDay(calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        timePicker.setCheckValid(true);
        timePicker.setType(1);
        chooseTypeView = findViewById(R.id.choose_Type);
        chooseTypeView.setPickerListener(this);
        // Options are sorted before they are shown, which needs VoteOption to be Comparable.
        if (!CollectionUtils.isEmpty(vote.getVoteOptions())) {
            Collections.sort(vote.getVoteOptions());
            voteOptionView.setOption(vote.getVoteOptions());
        }
        String proString;
        // Picks the rule label. For example, 2 selectable of 4 options shows the multiple-choice
        // text with 2; a count of 4 of 4 falls to the other multiple-choice text.
        if (vote.optCanBeSelected == 1) {
            proString = getString(R.string.vote_single_choice);
        } else if (1 < vote.optCanBeSelected && vote.optCanBeSelected < vote.voteOptions.size()) {
            proString = getString(R.string.vote_multiple_choice, vote.optCanBeSelected);
        } else {
            proString = getString(R.string.vote_multiple_choice2);
        }
        proContentText.setText(proString);
        chooseTypeView.setSelected(0);
    }

    /**
     * Opens the receiver picker with existing vote users preselected, or the person picker when
     * there are none; both results come back under REQUEST_SC_CHOOSE_MEMBER.
     */
    private View.OnClickListener jumpToMemberListener = v -> {
        if (vote.getVoteUsers() != null && vote.getVoteUsers().size() > 0) {
            SelectReceiverActivity.startCommonActivityForResult(ActCreateNewVote.this, 1, 2000, 0, 99, vote.getVoteUsers(), 0, REQUEST_SC_CHOOSE_MEMBER);
        } else {
            SelectPersonActivity.startCommonActivityForResult(ActCreateNewVote.this, 1, 2000, 0, 99, REQUEST_SC_CHOOSE_MEMBER);
        }
    };

    /**
     * The three switch listeners write their state straight into the vote, with no revalidation.
     */
    private CompoundButton.OnCheckedChangeListener publicResultListener = (buttonView, isRsltShownAtd) -> vote.isRsltShownAtd = isRsltShownAtd;

    private CompoundButton.OnCheckedChangeListener seeResultListener = (buttonView, isResultShown) -> vote.isResultShown = isResultShown;

    private CompoundButton.OnCheckedChangeListener seeNameListener = (buttonView, isAnonymous) -> vote.isAnonymous = isAnonymous;

    /**
     * Refreshes the panel with the current option count and the current rule label before showing
     * it, so the offered choices match the options.
     */
    class ChooseTypeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            chooseTypeView.setData(voteOptionView.getCount());
            chooseTypeView.setSelected(proContentText.getText().toString());
            chooseTypeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The picked time updates the label and endTime, then revalidates; endTime reaches the vote in
     * collectFormData.
     */
    private TimePickerListener timePickerListener = new TimePickerListener() {

        @Override
        public void onTimePicked(long time) {
            String timestr = TimeUtils.formatDateTime(time);
            timeTextView.setText(timestr);
            endTime = time;
            textChanged();
        }
    };

    private View.OnClickListener alarmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            timePicker.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Logs the analytics event before starting the submit sequence.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventTracker.onEvent(AnalyticsEvents.CLICK_CREATE_VOTE_FINISH);
            try {
                submitVote();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Collects the form first so canExit judges the current input; leaves at once when allowed,
     * otherwise asks for confirmation.
     */
    public void showDialogForIsExit() {
        collectFormData();
        if (vote.canExit()) {
            finish();
            return;
        }
        showNotFinishDialog();
    }

    /**
     * Only the confirm action finishes the activity; dismissing the dialog keeps the user on the
     * form.
     */
    private void showNotFinishDialog() {
        TextView textView = (TextView) LayoutInflater.from(this).inflate(com.belrebex.uban.R.layout.dialog_text_view, null);


        textView.setText(getText(R.string.vote_not_finish_content));
        ConfirmDialog confirmDialog = new ConfirmDialog(ActCreateNewVote.this, () -> finish());
        confirmDialog.setCustomView(textView);
        confirmDialog.show();
    }

    private void disableSubmit() {
        rightButton.setEnabled(false);
    }

    private void enableSubmit() {
        rightButton.setEnabled(true);
    }

    /**
     * The button is disabled before work starts so a second tap cannot submit twice; the form is
     * collected before images are counted.
     */
    private void submitVote() throws JSONException {
        showProgressDialog(getString(R.string.at_create), false);
        disableSubmit();
        collectFormData();
        uploadImages();
    }

    /**
     * Counts options that carry an image path and returns 0 for a null or empty list; three
     * options with two images give 2.
     */
    private int countImageOptions() {
        int num = 0;
        if (vote.voteOptions != null && vote.voteOptions.size() > 0) {
            for (VoteOption op : vote.voteOptions) {
                if (!TextUtils.isEmpty(op.getImgUrl())) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * With no images, createVote runs directly; otherwise it runs only after every upload callback
     * has fired.
     */
    private void uploadImages() {
        final int count = countImageOptions();
        if (count == 0) {
            createVote();
            return;
        }

        // Set only on the image path, so a vote without images keeps its existing optType.
        vote.optType = 1;
        uploadedCount = 0;
        // One count per image; each upload counts down exactly once, on success or failure, so
        // await returns after all have reported.
        final CountDownLatch latch = new CountDownLatch(count);
        // waits until every image upload has finished, then creates the vote
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await();
                    // With 3 images and one failure the latch reaches 0 while uploadedCount is 2,
                    // so the progress dialog closes, submit is re-enabled and an error toast is
                    // shown.
                    if (uploadedCount != count) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                enableSubmit();
                                toast(com.belrebex.uban.R.string.vote_img_upload_error);
                            }
                        });
                        return;
                    }
                    // createVote reads and changes views, so it is posted back to the UI thread.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createVote();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        // Uses the same test as countImageOptions, so the number of uploads started equals the
        // latch count.
        for (VoteOption op : vote.voteOptions) {
            if (!TextUtils.isEmpty(op.getImgUrl())) {
                AppContext.getInstance().getUploadManager().uploadImage(op, new DataCallback2<VoteOption>(this) {
                    @Override
                    public void onDataSuccess(VoteOption data) {
                        handleUploaded(data);
                    }

                    public void handleUploaded(VoteOption data) {
                        LogFacade.logDebug("onuploadImg", data.getImgUrl());
                        uploadedCount++;
                        latch.countDown();
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        // A failed upload opens the latch one step without raising uploadedCount,
                        // which makes the later check fail.
                        latch.countDown();
                    }
                });
            }
        }
    }

    /**
     * Rejects a vote whose end time passed while the form was open or images uploaded; the button
     * stays disabled here.
     */
    private void createVote() {
        if (System.currentTimeMillis() > vote.endTime) {
            toast(com.belrebex.uban.R.string.time_outdate);
            hideProgressDialog();
            return;
        }
        // The subject is trimmed only here; collectFormData stores it untrimmed.
        vote.subject = subjectEdit.getText().toString().trim();
        vote.setFromIm(isFromIm);
        vote.setUserId(AccountManager.getInstance().getUserId());
        vote.setUserName(AccountManager.getInstance().getUserName());
        voteRepository.createVote(vote)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new io.reactivex.observers.DisposableObserver<RespCreateVote>() {
                    @Override
                    public void onNext(RespCreateVote value) {
                        handleResponse(value);
                    }

                    // Stores the server id on the vote, builds the chat card ImVoteVo and returns
                    // both plus the subject under "content" with RESULT_OK.
                    public void handleResponse(RespCreateVote resp) {
                        hideProgressDialog();
                        Intent intent = new Intent();
                        vote.voteId = resp.id;
                        ImVoteVo imVo = new ImVoteVo();
                        // The numeric id is turned into a string by concatenation.
                        imVo.setVoteId("" + resp.id);
                        imVo.setTimestamp(vote.endTime);
                        imVo.setTime(TimeUtils.formatMessageTime(vote.endTime));
                        imVo.setSendName(AccountManager.getInstance().getUserName());

                        intent.putExtra("mvote", vote);
                        intent.putExtra("vote", imVo);
                        intent.putExtra("content",vote.getSubject());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, hides the progress dialog and re-enables submit so the user
                        // can try again.
                        ErrorUtils.handleError(e, (code, message) -> {
                            hideProgressDialog();
                            enableSubmit();
                            toast(message);
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private static final int REQUEST_SC_CHOOSE_MEMBER = 111;

    /**
     * Called before timePicker is set up; it only binds the row and shows the current endTime.
     */
    private void initAlarmTime() {
        alarmTimeLayout = (RelativeLayout) findViewById(R.id.rela_for_chose_alarm_time);
        timeTextView = (TextView) findViewById(R.id.time_text_value);
        alarmTimeLayout.setOnClickListener(alarmClickListener);
        timeTextView.setText(TimeUtils.formatDateTime(endTime));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SC_CHOOSE_MEMBER) {
                @SuppressWarnings("unchecked")
                ArrayList<UserVo> userVos = (ArrayList<UserVo>) IntentObjectStore.getObject(data, "userList");
                // A missing list becomes empty, which clears the attenders and disables submit.
                if (userVos == null) {
                    userVos = new ArrayList<>();
                }
                ArrayList<VoteUser> attends = new ArrayList<>();
                for (int i = 0; i < userVos.size(); i++) {
                    VoteUser user = new VoteUser();
                    // Each selected user is turned into a VoteUser, with the uid turned into a
                    // string by concatenation.
                    user.uid = userVos.get(i).uid + "";
                    user.name = userVos.get(i).name;
                    attends.add(user);
                }
                vote.attenders = attends;
                if (attends.size() == 0) {
                    memberSizeText.setText(getString(R.string.vote_member_size, 0));
                } else {
                    memberSizeText.setText(getString(R.string.vote_member_size, attends.size()));
                }
                // The attender count is a submit condition, so validation runs again.
                textChanged();

            } else if (requestCode == 123) {
                final String[] photoList = data.getStringArrayExtra("bitmapUrls");
                // Only the first returned path is used; an empty selection leaves the option
                // unchanged.
                if (photoList.length == 0) {
                    return;
                }
                String path = photoList[0];
                PictureVo vo = PictureUtils.getPictureVo(ActCreateNewVote.this, path);
                File f = new File(vo.getPath());
                if (!f.exists()) {
                    toast(com.belrebex.uban.R.string.vote_img_select_error);
                    return;
                }
                // The limit is 5 * 1024 * 1024 = 5,242,880 bytes; larger files are rejected with a
                // toast.
                if (f.length() > 5 * 1024 * 1024) {
                    toast(com.belrebex.uban.R.string.vote_img_upload_too_big_error);
                    return;
                }
                voteOptionView.setOptionImage(currentOptionIndex, vo.getPath());
            } else if (requestCode == 1001) {
                int type = data.getIntExtra("type", -1);
                // Type 1 clears the current option's image, type 2 replaces it with the returned
                // url, and any other type is ignored.
                if (type == 1) {
                    voteOptionView.setOptionImage(currentOptionIndex, "");
                } else if (type == 2) {
                    String url = data.getStringExtra("url");
                    voteOptionView.setOptionImage(currentOptionIndex, url);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same exit check as the title-bar button; returning true consumes
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialogForIsExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void textChanged() {
        collectFormData();
        if (!TextUtils.isEmpty(subjectEdit.getText().toString())
                && subjectEdit.getText().toString().trim().length() >= 2
                && !TextUtils.isEmpty(subjectEdit.getText().toString())
                && vote.voteOptions != null && vote.voteOptions
                .size() >= 2 && voteOptionView.getNotEmptyOptionsSize() == voteOptionView.getCount()
                && vote.attenders.size() != 0) {
            enableSubmit();
        } else {
            disableSubmit();
        }
    }

    /**
     * Rebuilds the option list from the view's map, skipping entries with neither name nor image.
     * The map's own VoteOption objects are reused, and their optionId is set to key + 1, so keys 0
     * and 2 give ids 1 and 3.
     */
    private void collectFormData() {
        vote.subject = subjectEdit.getText().toString();
        vote.setEndTime(endTime);
        vote.optCanBeSelected = selectableCount;
        ArrayList<VoteOption> options = new ArrayList<>();
        Map<Integer, VoteOption> map = voteOptionView.getoptionsMapValue();
        for (Integer key : map.keySet()) {
            String optionName = map.get(key).name;
            String optionImg = map.get(key).imgUrl;

            if (TextUtils.isEmpty(optionName) && TextUtils.isEmpty(optionImg)) {
                continue;
            }
            VoteOption voteOption = map.get(key);
            voteOption.optionId = key + 1;
            options.add(voteOption);
        }
        vote.voteOptions = options;
        // Keeps the choose-type panel in step with the current option count.
        chooseTypeView.setData(voteOptionView.getCount());
    }

    @Override
    public void addOption() {
        if (voteOptionView.getCount() == selectableCount) {
            selectableCount += 1;
        }
        textChanged();
    }

    @Override
    public void addOptionIMG(int optionIndex) {
        this.currentOptionIndex = optionIndex;
        MultiPictureSelectorActivity.startSingleActivity(ActCreateNewVote.this, 123);
    }

    @Override
    public void showOptionIMG(int optionIndex, String path) {
        this.currentOptionIndex = optionIndex;
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("file://")) {
                VoteShowImageActivity.startActivity(this, null, path, true);
            } else {
                VoteShowImageActivity.startActivity(this, path, null, true);
            }
        }
    }

    @Override
    public void delOption() {
        if (!(selectableCount == 1)) {
            proContentText.setText(getString(R.string.vote_multiple_choice2));
            selectableCount = voteOptionView.getCount();
        }
        textChanged();
    }

    @Override
    public void onChooseType(String chooseString) {
        proContentText.setText(chooseString);
        for (int i = 0; i < voteOptionView.getCount(); i++) {
            if (i == 0) {
                if (chooseString.equals(getString(R.string.vote_single_choice))) {
                    selectableCount = i + 1;
                }
            } else if (i == voteOptionView.getCount() - 1) {
                if (chooseString.equals(getString(R.string.vote_multiple_choice2))) {
                    selectableCount = i + 1;
                }
            } else {
                if (chooseString.equals(getString(R.string.vote_multiple_choice, i + 1))) {
                    selectableCount = i + 1;
                }
            }
        }
    }
}
