/*
 * Shows one team remind in detail. onCreate reads the remind id, draws an empty screen and asks
 * NewRemindDetailPresenter to load the remind. The presenter answers through the
 * NewRemindDetailView callbacks, and each callback ends in refreshViews or finish. The loaded
 * TeamRemindVo is the shared state: the presenter changes that same object when the personal
 * remind is opened or closed, and onGetDetail may move its remind date to the day the caller
 * passed. A drop-down menu, built on first use, offers edit, delete and a personal remind switch,
 * while dataChanged makes leaving through back return RESULT_OK to a caller waiting for a result.
 */
package com.belrebex.qoffice.biz.workbench.newremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.date.DateFormatUtils;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.RichTextHelper;
import com.belrebex.core.widget.StatusBarPopupWindow;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamMembersStatusActivity;
import com.belrebex.qoffice.widget.CommonItemView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Calendar;

public class NewRemindDetailActivity extends SwipeBackActivity<NewRemindDetailPresenter> implements NewRemindDetailView {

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

    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(com.belrebex.base.R.id.record_view)
    RecordProgressView recordView;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.owner_name_tv)
    TextView ownerNameTv;
    @BindView(R.id.create_time_tv)
    TextView createTimeTv;
    @BindView(R.id.remind_time_tv)
    TextView remindTimeTv;
    @BindView(R.id.msg_remind_fi)
    FontIcon msgRemindFi;
    @BindView(R.id.msg_remind_tv)
    TextView msgRemindTv;
    @BindView(R.id.phone_remind_fi)
    FontIcon phoneRemindFi;
    @BindView(R.id.phone_remind_tv)
    TextView phoneRemindTv;
    @BindView(R.id.msg_phone_layout)
    LinearLayout msgPhoneLayout;
    @BindView(R.id.member_layout)
    CommonItemView memberLayout;

    private StatusBarPopupWindow morePopup;
    private View editLayout, cancelLayout, remindLayout, deleteLayout;
    private TextView remindTv;

    /**
     * Null until the presenter delivers the detail; while it is null, refreshViews hides the
     * content and the menu icon.
     */
    private TeamRemindVo teamRemindVo;
    /**
     * Day picked by the caller, in epoch milliseconds; it is 0 when the screen was started without
     * one, which leaves the remind time as loaded.
     */
    private long selectedDate;

    /**
     * Set after an edit or a cancel; onBackPressed then reports RESULT_OK so the caller knows the
     * remind changed.
     */
    private boolean dataChanged = false;


    /**
     * Opens the detail without a date or a result, so the stored remind time is shown unchanged.
     */
    public static void startActivity(Context context, long remindId) {
        Intent intent = new Intent(context, NewRemindDetailActivity.class);
        intent.putExtra("remindId", remindId);
        context.startActivity(intent);
    }

    /**
     * Opens the detail for a result under reqCode; a positive selectDate makes onGetDetail move a
     * repeating remind onto that day.
     */
    public static void startActivity(Activity activity, long remindId, long selectDate, int reqCode) {
        Intent intent = new Intent(activity, NewRemindDetailActivity.class);
        intent.putExtra("remindId", remindId);
        intent.putExtra("selectedDate", selectDate);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override public NewRemindDetailPresenter createPresenter() {
        return new NewRemindDetailPresenter();
    }

    @Override public int provideLayout() {
        return R.layout.activity_new_remind_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 is the default when no id was passed; the screen then shows a not-found toast and
        // closes before any view is filled.
        long remindId = getIntent().getLongExtra("remindId", -1);
        if (remindId == -1) {
            showToast(getResources().getString(com.belrebex.base.R.string.resource_does_not_exist));
            finish();
            return;
        }
        selectedDate = getIntent().getLongExtra("selectedDate",0);

        titleTv.setText(R.string.remind);
        rightTv.setVisibility(View.GONE);

        bindClickListeners();

        // teamRemindVo is still null here, so this call hides the body and the menu icon until
        // loadDetail answers through onGetDetail.
        refreshViews();
        getPresenter().loadDetail(remindId);

    }

    /**
     * Both the system back key and the header back icon end here; RESULT_OK is set only when
     * something changed, otherwise the result is left as it was.
     */
    @Override public void onBackPressed() {
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

    private void bindClickListeners() {
        setOnClickListener(backFi, v -> onBackPressed());

        contentTv.setOnLongClickListener(v -> {
            ClipboardUtils.copy(contentTv.getText().toString());
            showToast(getString(com.belrebex.base.R.string.copy_success));
            return true;
        });

        setOnClickListener(moreFi, v -> showMorePopup());
        // The member row is visible only when getMembers is non-empty, which also means
        // teamRemindVo is loaded; the list is cast to a raw ArrayList for the status screen.
        setOnClickListener(memberLayout,v -> TeamMembersStatusActivity.startActivityFromTeam(this, (ArrayList) teamRemindVo.getMembers()));
    }

    private void showMorePopup() {
        // A second tap on the more icon closes an open menu instead of showing it again.
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
            return;
        }

        if (morePopup == null) {
            initMorePopup();
        }
        // The menu rows depend on the current remind, so they are recomputed before every show;
        // the negative offsets move the drop-down left and up from the more icon.
        if (refreshMenuItems()) {
            morePopup.showAsDropDown(moreFi, DensityUtil.dp2px(getApplicationContext(), -110.0f),
                    DensityUtil.dp2px(getApplicationContext(), -34.0f));
        }
    }


    /**
     * Starts with all four rows hidden. The owner then gets edit and delete; anyone else gets
     * delete, plus the personal remind switch while the remind is neither cancelled nor overdue.
     * The switch label shows the close text when isPersonRemind is true and the open text
     * otherwise, and the remind row's click handler branches on that label. Returns true in every
     * case, so showMorePopup always shows the menu.
     */
    private boolean refreshMenuItems() {

        editLayout.setVisibility(View.GONE);
        remindLayout.setVisibility(View.GONE);
        cancelLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);

        if(teamRemindVo.belongMe()){
            editLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.VISIBLE);
        }else {
            deleteLayout.setVisibility(View.VISIBLE);
            if(!teamRemindVo.isCancel() && !teamRemindVo.isOverdue()) {
                remindLayout.setVisibility(View.VISIBLE);
                remindTv.setText(teamRemindVo.isPersonRemind() ? getString(R.string.no_remind_meetinvite): getString(R.string.remind_meetinvite));
            }
        }

        return true;
    }

    private void initMorePopup() {
        // Built once on the first menu tap and then reused; the row views are looked up here, so
        // refreshMenuItems can run only after this.
        View popView = getLayoutInflater().inflate(R.layout.pop_calendar_detail, null, false);
        morePopup = new StatusBarPopupWindow(this, popView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        morePopup.setTouchable(true);
        morePopup.setFocusable(true);
        morePopup.setBackgroundDrawable(new ColorDrawable());


        editLayout = popView.findViewById(com.belrebex.base.R.id.edit_layout);
        remindLayout = popView.findViewById(R.id.remind_layout);
        remindTv = popView.findViewById(R.id.remind_tv);
        cancelLayout = popView.findViewById(R.id.cancel_layout);
        deleteLayout = popView.findViewById(com.belrebex.base.R.id.delete_layout);


        setOnClickListener(editLayout, v -> {
            morePopup.dismiss();
            // 20000 is the request code that onActivityResult matches to take back the edited
            // remind.
            CreateOrEditNewRemindActivity.startEditActivityForResult(this,teamRemindVo, 20000);
        });

        setOnClickListener(remindLayout, v -> {
            morePopup.dismiss();
            // Branches on the label that refreshMenuItems set, not on the flag, so the action
            // matches what the user saw: the close label calls closeWarm and the open label calls
            // openWarm.
            if(getString(R.string.no_remind_meetinvite).equals(remindTv.getText().toString())){
                getPresenter().closeWarm(teamRemindVo);
            }else {
                getPresenter().openWarm(teamRemindVo);
            }
        });

        setOnClickListener(deleteLayout, v -> {
            morePopup.dismiss();
            String title;
            Runnable runnable;

            // The owner of a remind with members gets the host deletion title. In both branches,
            // confirming calls deleteRemind with the current remind, whose time may already have
            // been moved to the selected day.
            if (CollectionUtils.isNotEmpty(teamRemindVo.getMembers()) && teamRemindVo.belongMe()){
                title = getString(R.string.remind_delete_by_host);
                runnable = () -> getPresenter().deleteRemind(teamRemindVo);
            }else{
                title = getString(R.string.remind_delete);
                runnable = () -> getPresenter().deleteRemind(teamRemindVo);
            }
            DialogUtils.showConfirmDialog(this, title, runnable);
        });
    }

    /**
     * Redraws every section from teamRemindVo. It is called after load, edit, cancel and remind
     * switch changes, so it sets both the visible and the gone state of each view rather than
     * relying on earlier state.
     */
    private void refreshViews() {
        if(teamRemindVo == null){
            scrollView.setVisibility(View.GONE);
            moreFi.setVisibility(View.GONE);
        }else {
            scrollView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(teamRemindVo.getVoiceUrl())) {
                recordView.setVoice(teamRemindVo.getVoiceUrl(), teamRemindVo.getVoiceLength(), teamRemindVo.getVoiceWave());
                recordView.setVisibility(View.VISIBLE);
                // The recorder is used only for playback here, so its delete control stays hidden.
                recordView.setDeleteViewVisible(false);
            } else {
                recordView.setVisibility(View.GONE);
            }

            //内容
            if(!TextUtils.isEmpty(teamRemindVo.getContent())){
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(SmileUtils.parseEmoticons(this, teamRemindVo.getContent()));
                // Emoticon codes are turned into images first, then links are made clickable in
                // the same text view; a long press still copies the plain text.
                RichTextHelper.getInstance().linkify(this, contentTv);
            }else {
                contentTv.setVisibility(View.GONE);
            }

            ownerNameTv.setText(teamRemindVo.belongMe() ? getString(com.belrebex.base.R.string.me) : teamRemindVo.getCreatorName());
            createTimeTv.setText(String.format(getString(R.string.publish_time),TimeUtils.formatTime(teamRemindVo.getCreateTime())));

            // A team remind that includes the current user but has the personal remind switched
            // off shows the closed text instead of any time.
            if(!teamRemindVo.isPersonRemind() && teamRemindVo.includeMe()){
                remindTimeTv.setText(R.string.remind_remind_close);
            }else {
                String hhMmTime = DateFormatUtils.formatHourMinute(teamRemindVo.getRemindTime());
                // Types 1 to 5 each build a repeat phrase that ends in the hour and minute, shown
                // after the start date; any other value, including 0, shows a single date and
                // time. For example, type 3 with a remind time on the 15th at 09:30 gives the
                // monthly phrase for day 15 followed by 09:30.
                switch (teamRemindVo.getFrequencyType()) {
                    case 1:   //每天
                        String everyday = getString(R.string.memo_repeat_everyday) + hhMmTime;
                        remindTimeTv.setText(getString(R.string.memo_remind_with_repeat,
                                DateFormatUtils.formatDate(teamRemindVo.getRemindTime()), everyday));
                        break;
                    case 2:   //每周
                        String everyWeek = getString(R.string.memo_each_week, TimeUtils.getWeekDayName(teamRemindVo.getRemindTime()))
                                + hhMmTime;
                        remindTimeTv.setText(getString(R.string.memo_remind_with_repeat,
                                DateFormatUtils.formatDate(teamRemindVo.getRemindTime()), everyWeek));
                        break;
                    case 3:  //每月
                        // The day of the month is read with the device's default time zone.
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(teamRemindVo.getRemindTime());
                        int day = c.get(Calendar.DAY_OF_MONTH);
                        String everyMonth = getString(R.string.memo_each_month, day)
                                + hhMmTime;
                        remindTimeTv.setText(getString(R.string.memo_remind_with_repeat,
                                DateFormatUtils.formatDate(teamRemindVo.getRemindTime()), everyMonth));
                        break;
                    case 4://工作日
                        String workDay = getString(R.string.memo_each_weekday) + hhMmTime;
                        remindTimeTv.setText(getString(R.string.memo_remind_with_repeat,
                                DateFormatUtils.formatDate(teamRemindVo.getRemindTime()), workDay));
                        break;
                    case 5:   //每年
                        String everyYear = getString(R.string.memo_each_year,
                                DateFormatUtils.formatMonthDay(teamRemindVo.getRemindTime()))
                                + hhMmTime;
                        remindTimeTv.setText(getString(R.string.memo_remind_with_repeat,
                                DateFormatUtils.formatDate(teamRemindVo.getRemindTime()), everyYear));
                        break;
                    default:    //从不和其他
                        remindTimeTv.setText(getString(R.string.memo_remind_with_time,
                                DateFormatUtils.formatDateTime(teamRemindVo.getRemindTime())));
                        break;
                }
            }


            //提醒方式
            if(!teamRemindVo.isPersonRemind()){
                msgPhoneLayout.setVisibility(View.GONE);
            }else {
                //语音提醒打开，是消息提醒
                if (teamRemindVo.getIsVoiceRemind() && teamRemindVo.isMsgRemind()) {
                    msgPhoneLayout.setVisibility(View.VISIBLE);

                    msgRemindFi.setVisibility(View.VISIBLE);
                    msgRemindTv.setVisibility(View.VISIBLE);
                    phoneRemindFi.setVisibility(View.VISIBLE);
                    phoneRemindTv.setVisibility(View.VISIBLE);
                } else if (teamRemindVo.getIsVoiceRemind() && !teamRemindVo.isMsgRemind()) {
                    msgPhoneLayout.setVisibility(View.VISIBLE);

                    msgRemindFi.setVisibility(View.GONE);
                    msgRemindTv.setVisibility(View.GONE);
                    phoneRemindFi.setVisibility(View.VISIBLE);
                    phoneRemindTv.setVisibility(View.VISIBLE);
                } else if (!teamRemindVo.getIsVoiceRemind() && teamRemindVo.isMsgRemind()) {
                    msgPhoneLayout.setVisibility(View.VISIBLE);

                    msgRemindFi.setVisibility(View.VISIBLE);
                    msgRemindTv.setVisibility(View.VISIBLE);
                    phoneRemindFi.setVisibility(View.GONE);
                    phoneRemindTv.setVisibility(View.GONE);
                } else {
                    msgPhoneLayout.setVisibility(View.GONE);
                }
            }

            if (CollectionUtils.isNotEmpty(teamRemindVo.getMembers())) {
                memberLayout.setVisibility(View.VISIBLE);
                // The row text is the member count; for example, three members show "3".
                memberLayout.setContent(teamRemindVo.getMembers().size()+"");
            } else {
                memberLayout.setVisibility(View.GONE);
            }


            // Only reminds that include the current user get the more icon, so no one else can
            // open the menu.
            if (teamRemindVo.includeMe()) {
                moreFi.setVisibility(View.VISIBLE);
            } else {
                moreFi.setVisibility(View.GONE);
            }

        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child screen that returns any result other than RESULT_OK changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode){
            case 20000:
                dataChanged = true;
                // The edited remind comes back through IntentObjectStore under edit_remindVo and
                // replaces the shown one; the selected-day shift from onGetDetail is not applied
                // to it.
                teamRemindVo = (TeamRemindVo) IntentObjectStore.getObject(data,"edit_remindVo");
                refreshViews();
                break;
        }
    }

    @Override public void onGetDetail(TeamRemindVo teamRemindVo) {
        // Only a repeating remind (frequency type other than 0) opened with a caller date is
        // moved: it takes the year, month and day from selectedDate and keeps its own time of day.
        // For example, a remind at 09:30 with a selected day two days later shows 09:30 on that
        // later day, and deleteRemind later sends this moved time.
        this.teamRemindVo = teamRemindVo;

        //首页进入带过来的日期，需要替换提醒时间到该日期
        if(selectedDate > 0 && this.teamRemindVo.getFrequencyType() != 0){
            //将日程的时分赋值到开始时间上
            Calendar calendarCurrent = Calendar.getInstance();
            calendarCurrent.setTimeInMillis(selectedDate);
            int year = calendarCurrent.get(Calendar.YEAR);
            int month = calendarCurrent.get(Calendar.MONTH);
            int day = calendarCurrent.get(Calendar.DAY_OF_MONTH);

            Calendar calendarRemind = Calendar.getInstance();
            calendarRemind.setTimeInMillis(this.teamRemindVo.getRemindTime());
            // Calendar.set(year, month, day) changes only the date fields, so the time of day from
            // getRemindTime is kept.
            calendarRemind.set(year, month, day);

            this.teamRemindVo.setRemindTime(calendarRemind.getTimeInMillis());
        }
        refreshViews();
    }

    @Override
    public void onFinish() {
        // Closes half a second later, after the presenter has shown its error message.
        ThreadUtils.postDelayed(() -> {
            finish();
        },500);
    }

    /**
     * Marks the data as changed and redraws without closing, so back later returns RESULT_OK while
     * the remind stays on screen.
     */
    public void onCancel() {
        //取消成功，不删除数据，刷新界面即可
        dataChanged = true;
        refreshViews();
    }

    /**
     * Sets RESULT_OK directly because this path finishes without going through onBackPressed.
     */
    @Override public void onDelete() {
        dataChanged = true;
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The presenter has already set isPersonRemind on this same object, so the redraw shows the
     * new remind time text and delivery row.
     */
    @Override public void onOpenWarm() {
        refreshViews();
    }

    /**
     * The presenter has already cleared isPersonRemind, so the redraw shows the closed text for a
     * team remind that includes the current user.
     */
    @Override public void onCloseWarm() {
        refreshViews();
    }
}
