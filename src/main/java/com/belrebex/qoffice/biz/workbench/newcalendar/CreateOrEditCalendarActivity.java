/*
 * Screen for creating or editing one calendar entry, driven by a CalendarVo and a mode passed in
 * the Intent (type 1 creates, type 2 edits). onCreate reads both, prepares the entry for the mode,
 * wires the listeners, then refreshViews copies the entry into the widgets. Listeners and
 * onActivityResult write user choices back into the same calendarVo, and submit checks it before
 * handing it to the presenter. The presenter's onCreateSuccess or onEditSuccess callback returns
 * the result and closes the screen. In edit mode a clone taken at start keeps members' previous
 * details when the member list is picked again.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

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
import com.belrebex.component.util.date.DateUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.AddressVo;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindMemberVo;
import com.belrebex.qoffice.biz.workbench.widget.SelectMemberView;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.qoffice.widget.CommonItemView;
import com.belrebex.qoffice.widget.NotifyWayItemView;
import com.belrebex.qoffice.widget.StartAndEndTimeLayout;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CreateOrEditCalendarActivity extends SwipeBackActivity<CalendarPresenter> implements CalendarView {

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.content_et)
    SmileEditText contentEt;
    @BindView(R.id.text_limit_tv)
    TextView textLimitTv;
    @BindView(R.id.text_input_layout)
    LinearLayout textInputLayout;
    @BindView(R.id.start_and_end_time_layout)
    StartAndEndTimeLayout startAndEndTimeLayout;
    @BindView(R.id.remind_layout)
    CommonItemView remindLayout;
    @BindView(R.id.notify_layout)
    NotifyWayItemView notifyLayout;
    @BindView(R.id.head_title_line)
    View headTitleLine;
    @BindView(R.id.scroll_view)
    CustomScrollView scrollView;
    @BindView(R.id.hide_tv)
    TextView hideTv;
    @BindView(R.id.more_layout)
    LinearLayout moreLayout;
    @BindView(R.id.location_layout)
    CommonItemView locationLayout;
    @BindView(R.id.select_member_view)
    SelectMemberView selectMemberView;
    @BindView(R.id.desc_et)
    SmileEditText descEt;

    /**
     * 1 for create, 2 for edit, read from the "type" extra. Any other value, including the default
     * 0, makes onCreate finish at once.
     */
    private int mode;
    /**
     * Working copy shared by every listener and result handler; it is mutated in place and is what
     * submit sends.
     */
    private CalendarVo calendarVo;
    /**
     * Controls whether the extra section (address, members, description) is shown. It starts true
     * in edit mode and becomes true in create mode once hideTv is tapped.
     */
    private boolean isEditing = false;
    /**
     * Only set in edit mode. It is a snapshot taken before any change, used to carry over existing
     * member details.
     */
    private CalendarVo originalVo;
    /**
     * Convenience entry for create mode that carries only a start time; initCreateMode then
     * derives the end time from it.
     */
    public static void startCreateActivityForResult(Activity activity,long beginTime,int requestCode){
        CalendarVo calendarVo =new CalendarVo();
        calendarVo.setBeginTime(beginTime);
        startCreateActivityForResult(activity,calendarVo,requestCode);
    }
    /**
     * Type 1 selects create mode; vo may be null, since initCreateMode then creates one.
     */
    public static void startCreateActivityForResult(Activity activity, CalendarVo vo,int requestCode) {

        Intent intent = new Intent(activity, CreateOrEditCalendarActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("calendarVo", vo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Type 2 selects edit mode; a null vo makes the activity finish without showing anything.
     */
    public static void startEditActivityForResult(Activity activity, CalendarVo vo,int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditCalendarActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("calendarVo", vo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_create_new_calendar;
    }

    @Override
    public CalendarPresenter createPresenter() {
        return new CalendarPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before the mode switch because each init method depends on
        // calendarVo.
        calendarVo = (CalendarVo) getIntent().getSerializableExtra("calendarVo");
        mode = getIntent().getIntExtra("type", 0);
        rightTv.setText(com.belrebex.base.R.string.complete);
        switch (mode) {
            case 1:
                initCreateMode();
                break;
            case 2:
                initEditMode();
                // initEditMode has already called finish for a null entry. Returning skips
                // bindListeners and refreshViews, which would dereference calendarVo.
                if (calendarVo == null) {
                    return;
                }
                break;
            default:
                finish();
                return;
        }
        bindListeners();
        refreshViews();
    }


    /**
     * Guarantees a non-null entry with a positive start time. The end time is always overwritten,
     * even if the caller's vo already had one. For example, a start of 1,000,000 ms gives an end
     * of 8,200,000 ms.
     */
    private void initCreateMode() {
        titleTv.setText(R.string.calendar_create);
        if(calendarVo == null){
            calendarVo = new CalendarVo();
        }
        if(calendarVo.getBeginTime() <=0){
            calendarVo.setBeginTime(DateUtils.getDefaultTime());
        }
        // default duration is two hours
        calendarVo.setEndTime(calendarVo.getBeginTime() + 7200000L);
    }

    /**
     * The clone is taken before any listener can change calendarVo, so originalVo keeps the
     * members as they were received.
     */
    private void initEditMode() {
        titleTv.setText(R.string.calendar_edit);
        isEditing = true;
        if (calendarVo == null) {
            finish();
            return;
        }
        originalVo = calendarVo.clone();
    }


    /**
     * Edit mode always asks for confirmation before closing. Create mode closes silently when
     * there is neither content nor members, and otherwise asks. Confirming the dialog runs finish.
     */
    @Override
    public void onBackPressed() {
        CharSequence title;
        Runnable onConfirm = this::finish;
        if (mode == 2) {
            title = getText(com.belrebex.base.R.string.not_finish_content);
        } else {
            if (StringUtils.isEmpty(calendarVo.getContent()) && CollectionUtils.isEmpty(calendarVo.getMembers())) {
                finish();
                return;
            } else {
                title = getText(com.belrebex.base.R.string.dialog_cancel_create_calendar);
            }
        }
        DialogUtils.showConfirmDialog(this, title, onConfirm);
    }

    /**
     * Requires a non-null calendarVo; onCreate only reaches this point after the mode setup has
     * ensured that.
     */
    private void bindListeners() {
        scrollView.setOnScrollListener(() -> {
            hideKeyBoard();
        });
        backFi.setOnClickListener(v -> {
            onBackPressed();
        });
        setOnClickListener(rightTv, v -> {
            hideKeyBoard();
            EventTracker.onEvent(AnalyticsEvents.CALENDAR_SAVE_CLICK);
            submit();
        });
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Rebuilds the counter text on every change from the current length and the 500 limit.
            // The digit count of the length (3 for 512) is passed to buildTwoColorText along with
            // a caution color above the limit, or c_33 otherwise. Over-length text is still
            // stored; submit is what rejects it.
            @Override
            public void afterTextChanged(Editable s) {

                String content = getString(R.string.hint_content_length, s.length(), 500);
                String countStr = s.length() + "";
                if (s.length() > 500) {
                    textLimitTv
                            .setText(StringUtils.buildTwoColorText(content, countStr.length(), getResources().getColor(
                                    com.belrebex.base.R.color.c_caution), getResources().getColor(com.belrebex.base.R.color.c_99)));
                } else {
                    textLimitTv.setText(StringUtils.buildTwoColorText(content, countStr.length(),
                            getResources().getColor(R.color.c_33), getResources().getColor(com.belrebex.base.R.color.c_99)));
                }
                // the counter only shows when the text gets close to the limit
                if (s.length() < 470) {
                    textLimitTv.setVisibility(View.GONE);
                } else textLimitTv.setVisibility(View.VISIBLE);

                calendarVo.setContent(s.toString());
            }
        });
        // The picker callback returns false to reject a choice, which leaves calendarVo unchanged.
        // A start or end in the past is refused with a toast, and both times are stored together
        // only on success.
        startAndEndTimeLayout.init(this, calendarVo.getBeginTime(), calendarVo.getEndTime(), (begin, end) -> {
           if(TimeUtils.isPast(begin)){
               showToast(getString(R.string.begin_time_overdue));
               return false;
           }
           if(TimeUtils.isPast(end)){
               showToast(getString(R.string.end_time_overdue));
               return false;
           }
            if(end < calendarVo.getBeginTime()){
                showToast(getString(R.string.end_time_smaller));
                return false;
            }
            calendarVo.setBeginTime(begin);
            calendarVo.setEndTime(end);
            return true;
        });
        // Opens the reminder picker with the current settings under request 30001; its answer is
        // applied in onActivityResult.
        setOnClickListener(remindLayout, v -> {
            RemindTimeSelectActivity.startActivityForResult(this,calendarVo.getIsWarm(),calendarVo.getWarnTime(),30001);
        });
        // Each toggle writes its flag straight into calendarVo and returns true to accept the
        // change.
        notifyLayout.setOnCheckedListeners(msg -> {
            calendarVo.setMsgRemind(msg);
            return true;
        }, phone -> {
            calendarVo.setPhoneRemind(phone);
            return true;
        });
        // Shows the extra section in create mode; refreshViews then fills the address, members and
        // description.
        setOnClickListener(hideTv, v -> {
            isEditing = true;
            refreshViews();
        });
        // Request 30002 returns an AddressVo through IntentObjectStore; see onActivityResult.
        setOnClickListener(locationLayout, v -> {
            SelectAddressActivity.startActivityForResult(this,calendarVo.getAddressVo(),30002);
        });
        // If members are already selected they are passed on so the picker opens with them
        // preselected; otherwise a plain person picker opens. Both answer under request 30000.
        setOnClickListener(selectMemberView,v->{
            if(CollectionUtils.isNotEmpty(selectMemberView.getSelectMember())){
                SelectReceiverActivity.startCommonActivityForResult(this,
                    1,
                    2000,
                    1,
                    163,
                    selectMemberView.getSelectMember(),
                    30000
                );
            }else {
                SelectPersonActivity.startCommonActivityForResult(this,
                    1,
                    2000,
                    1,
                    163,
                    30000
                );
            }
        });

        descEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Text longer than 500 chars is cut to its first 500, for example a paste reaching
            // 520. setText fires this watcher again with exactly 500 chars, which takes the else
            // branch and stores the same text. setSelection keeps the cursor at the end.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 500) {
                    String contentAfterCut = s.subSequence(0, 500).toString();
                    descEt.setText(contentAfterCut);
                    descEt.setSelection(500);
                    calendarVo.setDesc(contentAfterCut);
                } else {
                    calendarVo.setDesc(s.toString());
                }

            }
        });
    }

    /**
     * Checks run in order and the first failure shows a toast and stops: content present, start
     * not too far in the past, end not before start, content at most 500 chars. Create mode sends
     * the entry at once, while edit mode sends it only after the user confirms the dialog.
     */
    private void submit() {
        if(StringUtils.isEmpty(calendarVo.getContent())){
            showToast(getString(R.string.calendar_content_check));
            return;
        }

        // The 300,000 ms allowance lets a start up to five minutes in the past pass. A start 3
        // minutes ago gives start plus allowance 2 minutes ahead, which is not past, so it passes.
        if (TimeUtils.isPast(calendarVo.getBeginTime() + 5 * 60 * 1000)) {
            showToast(getString(R.string.begin_time_overdue));
            return;
        }
        if (calendarVo.getEndTime() < calendarVo.getBeginTime()) {
            showToast(getString(R.string.end_time_smaller));
            return;
        }
        if (calendarVo.getContent().length() > 500) {
            showToast(getString(R.string.meet_invite_content_exceed, 500));
            return;
        }
        if (mode == 1) {
            getPresenter().createCalendar(calendarVo);
        } else {
            DialogUtils.showConfirmDialog(this,
                    getText(com.belrebex.base.R.string.dialog_confirm_edit_calendar),
                    () -> {
                        getPresenter().editCalendar(calendarVo);
                    });
        }
    }


    /**
     * Pushes the whole state of calendarVo into the widgets and is called again after every picker
     * result. Setting contentEt fires its watcher, which writes the same text back into
     * calendarVo.
     */
    private void refreshViews() {
        if (!TextUtils.isEmpty(calendarVo.getContent())) {
            contentEt.setText(SmileUtils.parseSmiles(this, calendarVo.getContent()));
            contentEt.setSelection(calendarVo.getContent().length());
        } else {
            contentEt.setText("");
        }
        startAndEndTimeLayout.setTime(calendarVo.getBeginTime(),calendarVo.getEndTime());
        if(!calendarVo.getIsWarm()){
            remindLayout.setContent(getString(R.string.calendar_not_remind));
            notifyLayout.setVisibility(View.GONE);
        }else{
            remindLayout.setContent(RemindFormatter.format(calendarVo.getWarnTime()));
            notifyLayout.setVisibility(View.VISIBLE);
            // remindType is a bit set: bit 1 checks the message option and bit 2 the phone option.
            // For example, 3 checks both and 2 checks only phone.
            notifyLayout.setChecked((calendarVo.getRemindType() & 1) != 0, (calendarVo.getRemindType() & 2) != 0);
        }
        // Address, members and description are filled only while the extra section is visible.
        if(isEditing){
            moreLayout.setVisibility(View.VISIBLE);
            hideTv.setVisibility(View.GONE);
            if(calendarVo.getAddressVo() == null ||TextUtils.isEmpty(calendarVo.getAddressVo().getTitle()) ){
                locationLayout.setContent(getString(R.string.calendar_no));
            }else{
                locationLayout.setContent(calendarVo.getAddressVo().getTitle());
            }
            selectMemberView.setMemberAbles(calendarVo.getMembers());
            if (!TextUtils.isEmpty(calendarVo.getDesc())) {
                descEt.setText(SmileUtils.parseSmiles(this, calendarVo.getDesc()));
                descEt.setSelection(calendarVo.getDesc().length());
            } else {
                descEt.setText("");
            }
        }else{
            moreLayout.setVisibility(View.GONE);
            hideTv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data are ignored, which leaves calendarVo
        // unchanged.
        if(resultCode ==RESULT_OK && data !=null){
            switch (requestCode){
                case 30002:
                    // A null address is stored as is; refreshViews then shows the calendar_no
                    // text.
                    AddressVo addressVo = (AddressVo) IntentObjectStore.getObject(data,"addressVo");
                    calendarVo.setAddressVo(addressVo);
                    refreshViews();
                    break;
                case 30000:
                    // The member list is rebuilt from the picker's answer, clearing any earlier
                    // choice. The current user, compared by uid as a string, is skipped.
                    List<UserVo> userVos = (List<UserVo>) IntentObjectStore.getObject(data,"userList");
                    if(calendarVo.getMembers() == null){
                        calendarVo.setMembers(new ArrayList<>());
                    }
                    calendarVo.getMembers().clear();
                    if(!CollectionUtils.isEmpty(userVos)){
                        for(UserVo userVo:userVos){
                            // the current user is not added as a member
                            if((userVo.uid + "").equals(AccountManager.getInstance().getUid())){
                                continue;
                            }
                            TeamRemindMemberVo vo = new TeamRemindMemberVo();
                            vo.setUid(String.valueOf(userVo.uid));
                            String reply =null;
                            // In edit mode a member already present in originalVo, matched through
                            // contains and indexOf, keeps its stored name, flags, status and
                            // reply. New members get the picker's name, remind on, status 0, reply
                            // time 0 and no reply.
                            if(mode == 2 && originalVo != null && !CollectionUtils.isEmpty(originalVo.getMembers())&&originalVo.getMembers().contains(vo)){
                                int index = originalVo.getMembers().indexOf(vo);
                                TeamRemindMemberVo originalMember = originalVo.getMembers().get(index);
                                vo.setName(originalMember.getName());
                                vo.setRemind(originalMember.isRemind());
                                vo.setDelete(originalMember.isDelete());
                                vo.setStatus(originalMember.getStatus());
                                vo.setBindingMail(originalMember.isBindingMail());
                                vo.setGmtReply(originalMember.getGmtReply());
                                reply = originalMember.getReply();
                            }else{
                                vo.setName(userVo.name);
                                vo.setRemind(true);
                                vo.setDelete(false);
                                vo.setStatus(0);
                                vo.setBindingMail(false);
                                vo.setGmtReply(0L);
                            }
                            vo.setReply(reply);
                            calendarVo.getMembers().add(vo);
                        }
                    }
                   // The widget receives the full picked list, the current user included, while
                   // calendarVo's members exclude that user.
                   selectMemberView.setSelectMember((ArrayList) userVos);
                    break;
                case 30001:
                    // A missing flag counts as reminding on. The reminder times are replaced by
                    // the returned set, or left empty if it is empty or null.
                    boolean isWarm = data.getBooleanExtra("isWarm",true);
                    calendarVo.setIsWarm(isWarm);
                    Set warmTimeVos = (Set) IntentObjectStore.getObject(data,"warmTime");
                    if(calendarVo.getWarnTime() == null){
                        calendarVo.setWarnTime(new ArrayList<>());
                    }
                    calendarVo.getWarnTime().clear();
                    if(!CollectionUtils.isEmpty(warmTimeVos)){
                        calendarVo.getWarnTime().addAll(warmTimeVos);
                    }
                    refreshViews();
                    break;
            }
        }

    }


    /**
     * Called by the presenter after a create succeeds. It hands back the start time as
     * "createTime" so the caller can use it.
     */
    @Override
    public void onCreateSuccess() {
        showToast(getString(com.belrebex.base.R.string.create_successful));
        Intent intent = new Intent();
        intent.putExtra("createTime",calendarVo.getBeginTime());
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Called by the presenter after an edit succeeds. It returns the edited entry through
     * IntentObjectStore under "edit_calendarVo".
     */
    @Override
    public void onEditSuccess() {
        showToast(getString(com.belrebex.base.R.string.edit_successful));
        Intent intent = new Intent();
        IntentObjectStore.putObject(intent,"edit_calendarVo",calendarVo);
        setResult(RESULT_OK,intent);
        finish();
    }
}
