/*
 * Screen for creating a phone meeting order or managing an existing one, picked by a mode extra
 * read in onCreate. In create mode the order comes from the intent or is built fresh. In manage
 * mode it stays null until the presenter delivers the detail, and refreshViews hides the form
 * until then. Edits to subject, time, reminder, switch and members write straight into the shared
 * order field, and refreshViews redraws the form from it. submitOrder validates the order and
 * passes it to the presenter, whose results return through the view callbacks at the bottom.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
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
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.util.TimeCheckUtils;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.timepicker.OptionPicker;
import com.belrebex.core.widget.timepicker.TimePickerDialog;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.adapter.NoScrollGridLayoutManager;
import com.belrebex.qoffice.biz.orderphonemeeting.adapter.OrderPhoneMemberAdapter;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderMemberVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class CreateOrEditOrderPhoneActivity extends SwipeBackActivity implements OrderPhoneContract.OrderPhoneView{

    private Unbinder unbinder;
    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.member_statue_tv)
    TextView memberStatueTv;
    @BindView(R.id.member_layout)
    LinearLayout memberLayout;
    @BindView(R.id.subject_et)
    SmileEditText subjectEt;
    @BindView(R.id.order_time_tv)
    TextView orderTimeTv;
    @BindView(R.id.order_time_layout)
    RelativeLayout orderTimeLayout;
    @BindView(R.id.remind_time_tv)
    TextView remindTimeTv;
    @BindView(R.id.remind_time_layout)
    RelativeLayout remindTimeLayout;
    @BindView(R.id.msg_sbtn)
    SwitchButton msgSbtn;
    @BindView(R.id.msg_layout)
    RelativeLayout msgLayout;
    @BindView(R.id.scroll_view)
    CustomScrollView scrollView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;

    /**
     * Request code that onActivityResult handles to rebuild the member list from the picker
     * result.
     */
    public static final int REQUEST_CODE_SELECT_ATTENDERS = 10000;
    private static final String EXTRA_KEY_ORDER_PHONE = "orderPhoneVo";
    private static final String EXTRA_KEY_ORDER_ID = "orderId";
    private static final int EXTRA_VALUE_MODE_CREATE = 1;
    private static final int EXTRA_VALUE_MODE_MANAGE = 2;
    private TimePickerDialog orderTimePicker;
    private OptionPicker remindTimePicker;
    private List<String> dateStrings;
    private OrderPhoneMemberAdapter memberAdapter;
    /**
     * Holds 1 (create) or 2 (manage) from the launching intent; onCreate finishes on any other
     * value.
     */
    private int mode;
    private static final String EXTRA_KEY_MODE = "type";
    /**
     * Single source of truth for the form; the views and their listeners write into it and read
     * back from it.
     */
    private OrderPhoneVo order;
    /**
     * Snapshot cloned when the detail arrives, so re-picked members can keep their loaded data;
     * stays null in create mode.
     */
    private OrderPhoneVo originalOrder;
    private OrderPhonePresenterImpl presenter;

    /**
     * Opens in create mode prefilled with the given order; a null order is replaced by a fresh one
     * in initCreateMode.
     */
    public static void startActivity(Activity activity, OrderPhoneVo orderPhoneVo) {
        Intent intent = new Intent(activity, CreateOrEditOrderPhoneActivity.class);
        intent.putExtra(EXTRA_KEY_MODE, EXTRA_VALUE_MODE_CREATE);
        intent.putExtra(EXTRA_KEY_ORDER_PHONE, orderPhoneVo);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, CreateOrEditOrderPhoneActivity.class);
        intent.putExtra(EXTRA_KEY_MODE, EXTRA_VALUE_MODE_CREATE);
        activity.startActivity(intent);
    }

    /**
     * Opens in manage mode for the given id; onEditSuccess sends the edited order back as the
     * result.
     */
    public static void startEditActivityForResult(Activity activity, long orderId, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditOrderPhoneActivity.class);
        intent.putExtra(EXTRA_KEY_MODE, EXTRA_VALUE_MODE_MANAGE);
        intent.putExtra(EXTRA_KEY_ORDER_ID, orderId);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order_phone);
        unbinder = ButterKnife.bind(this);
        presenter = new OrderPhonePresenterImpl();
        presenter.attachView(this);
        // Defaults to 0 when the extra is absent, which falls to the finishing default branch.
        mode = getIntent().getIntExtra(EXTRA_KEY_MODE, 0);
        switch (mode){
            case EXTRA_VALUE_MODE_CREATE:
                initCreateMode();
                break;
            case EXTRA_VALUE_MODE_MANAGE:
                initEditMode();
                break;
            default:
                finish();
        }

        // The first callback opens the member picker with the current members; the second removes
        // the member stored in the tapped view's tag.
        memberAdapter = new OrderPhoneMemberAdapter(this, (unUsed) ->
        {
            hideKeyBoard();
            OrderPhoneHelper.startSelectMember(this, order.getMembers());

        }, (v) -> {
            OrderMemberVo memberVo = (OrderMemberVo) v.getTag();
            if(AccountManager.getInstance().getPhone().equals(memberVo.getMobile())){
                //不允许移除自己
                return;
            }
            order.getMembers().remove(memberVo);
            refreshViews();
        });

        recyclerView.setAdapter(memberAdapter);
        // Members are laid out in a grid of 5 columns.
        recyclerView.setLayoutManager(new NoScrollGridLayoutManager(this, 5));
        bindListeners();
        // In manage mode order is still null here, so this call only hides the form until
        // onGetDetailSuccess.
        refreshViews();

    }

    private void initCreateMode() {
        titleTv.setText(R.string.order_phone_order_phone);
        moreFi.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        order = (OrderPhoneVo) getIntent().getSerializableExtra(EXTRA_KEY_ORDER_PHONE);
        if(order == null){
            order = new OrderPhoneVo();
        }
        // Without a begin time the order starts now with a 15 minute lead. Otherwise it takes the
        // largest of 15, 10 or 5 minutes that still fits before the start, else 0.
        if(order.getBeginTime() <= 0){
            order.setBeginTime(TimeUtils.now());
            order.setRemindMin(15);
        }else{
            // Example: start 12 minutes ahead gives diff 720000 ms, which fails the 900000 test
            // and passes 600000, so the lead is 10.
            long diff = order.getBeginTime() - System.currentTimeMillis();
            int minute;
            if(diff > 900000L){
                minute = 15;
            }else if(diff > 600000L){
                minute = 10;
            }
            else if (diff > 300000L){
                minute = 5;
            }else{
                minute = 0;
            }
            order.setRemindMin(minute);
        }
        // Type 1 shows as the message switch off in refreshViews.
        order.setRemindType(1);


    }

    private void initEditMode(){
        long orderId = getIntent().getLongExtra(EXTRA_KEY_ORDER_ID, -1);
        if(orderId <= 0){
            finish();
        }
        titleTv.setText(R.string.order_phone_manager);
        rightTv.setText(R.string.order_phone_cancel);
        moreFi.setVisibility(View.GONE);
        presenter.loadDetail(orderId);
    }


    private void bindListeners() {

        // Cancels only after confirmation. When canEdit is false it shows a toast and refreshes,
        // and the refresh hides this button.
        setOnClickListener(rightTv, (v) -> {
            if(order.canEdit()){
                DialogUtils.showConfirm(this, getString(R.string.order_phone_cancel_check),
                        () -> presenter.cancelOrder(order));
            }else {
                showToast(getString(R.string.order_phone_3_min_not_cancel));
               refreshViews();
            }
        });


        // Scrolling the form hides the keyboard.
        scrollView.setOnScrollListener(this::hideKeyBoard);
        subjectEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the subject at 20 characters. A 25-character paste keeps the first 20 with
                // the cursor at the end. setText fires this watcher again with 20 characters,
                // which takes the else branch.
                if (s.length() > 20) {
                    String text = s.subSequence(0, 20).toString();
                    subjectEt.setText(text);
                    subjectEt.setSelection(text.length());
                    order.setSubject(text);
                }else{
                    order.setSubject(s.toString());
                }
            }
        });

        // Returning true for Enter key events consumes them, so the subject stays on one line.
        subjectEt.setOnEditorActionListener((v, actionId, event) -> event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER );
        subjectEt.setHorizontallyScrolling(true);
        subjectEt.setMovementMethod(new ScrollingMovementMethod());
        // Checked maps to remind type 2 and unchecked to 1, matching what refreshViews reads back.
        msgSbtn.setOnCheckedChangeListener((v, isChecked) -> {
            order.setRemindType(isChecked ? 2 : 1);
        });

        setOnClickListener(orderTimeLayout, (v) -> {
            // The picker is built on the first tap only, and its initial time is set only then.
            // Later taps reopen the same picker.
            if(orderTimePicker == null){
                orderTimePicker = new TimePickerDialog(this, (timeStr) ->{
                    long time = TimeUtils.parse(timeStr);
                    // Rejects a pick when TimeCheckUtils flags the time five minutes before it;
                    // the order keeps its previous time.
                    if(TimeCheckUtils.isInvalidTime(time - 300000L)){
                        showToast(getString(R.string.order_phone_order_time_check));
                        return;
                    }
                    order.setBeginTime(time);
                    orderTimeTv.setText(timeStr);
                    // Recomputes the reminder options for the new start, then shrinks the lead if
                    // it no longer fits.
                    dateStrings = OrderPhoneHelper.getRemindOptions(order.getBeginTime());
                    adjustRemindTime();

                });
                orderTimePicker.show();
                orderTimePicker.setTime(order.getBeginTime());

            }else{
                orderTimePicker.show();
            }
        });



        setOnClickListener(remindTimeLayout, (v) -> {
           if(remindTimePicker == null){
               // Labels are mapped back to minutes by exact string match. An unmatched label
               // changes the text but leaves remindMin as it was. The options list is handed over
               // on every opening.
               remindTimePicker = new OptionPicker(this, (dateStr) -> {
                   remindTimeTv.setText(dateStr);
                   if(dateStr.equals(getString(R.string.remind_before_5min))){
                       order.setRemindMin(5);
                   }else if(dateStr.equals(getString(R.string.remind_before_10min))){
                       order.setRemindMin(10);
                   }else if(dateStr.equals(getString(R.string.remind_before_15min))){
                       order.setRemindMin(15);
                   }else if(dateStr.equals(getString(R.string.order_phone_remind_before_30_min))){
                       order.setRemindMin(30);
                   }

               });

               remindTimePicker.show();
               remindTimePicker.setTitle(getString(com.belrebex.base.R.string.schedule_new_alert_time));
               remindTimePicker.setOptions(dateStrings);
               // Preselects the option that matches the label shown now.
               remindTimePicker.setSelected(remindTimeTv.getText().toString());


           }else{
               remindTimePicker.show();
               remindTimePicker.setOptions(dateStrings);
               remindTimePicker.setSelected(remindTimeTv.getText().toString());
           }


        });
        // Submits with the presenter's check on; onMemberCallDisableAble may later resubmit with
        // it off.
        setOnClickListener(confirmTv,(v) -> {
            hideKeyBoard();
            submitOrder(true);
        });


    }

    /**
     * Acts only when the lead is longer than the time left. It then picks the largest of 30, 15,
     * 10 or 5 minutes that is strictly shorter. Example: a 15 minute lead with start 12 minutes
     * away fails 1800000 and 900000 and takes 10. With 5 minutes or less left, nothing changes.
     */
    private void adjustRemindTime() {
        long remindTime = order.getRemindMin() * 60000L;
        long diff = order.getBeginTime() - System.currentTimeMillis();

        if(remindTime > diff){
            if(1800000L < diff){
                order.setRemindMin(30);
                remindTimeTv.setText(R.string.order_phone_remind_before_30_min);
            }
            else if(900000L < diff){
                order.setRemindMin(15);
                remindTimeTv.setText(R.string.remind_before_15min);
            }else if(600000L < diff){
                order.setRemindMin(10);
                remindTimeTv.setText(R.string.remind_before_10min);
            }else if(300000L < diff){
                order.setRemindMin(5);
                remindTimeTv.setText(R.string.remind_before_5min);
            }
        }

    }

    /**
     * Checks run in order: start time, then members. A blank subject is then filled with the
     * default, and only then is the mode-specific submit made. The first failing check picks the
     * toast message.
     */
    private void submitOrder(boolean needCheck) {
        int msg;
        if(TimeCheckUtils.isInvalidTime(order.getBeginTime())){
            msg = R.string.order_phone_order_time_check;
        }else if(CollectionUtils.isEmpty(order.getMembers())){
            msg = R.string.order_phone_members_check;
        }else{
            // Uses the same text as the subject hint, so an untouched subject is saved as what the
            // user saw.
            if(StringUtils.isEmpty(order.getSubject())){
                order.setSubject(getString(R.string.order_phone_somes_meet,
                        AccountManager.getInstance().getUserName()));
            }

            if(mode == EXTRA_VALUE_MODE_CREATE){
                // Only create mode checks that the reminder moment, start minus the lead in
                // milliseconds, is valid.
                if(TimeCheckUtils.isInvalidTime(order.getBeginTime() - order.getRemindMin() * 60000L)){
                    msg = R.string.order_phone_remind_time_check;
                }else{
                    presenter.saveOrder(order, needCheck);
                    return;
                }
            }else{
                // Manage mode updates without the reminder check; any non-create mode returns here
                // without a toast.
                if (mode == EXTRA_VALUE_MODE_MANAGE){
                    presenter.updateOrder(order, needCheck);
                }
                return;
            }
        }
        // Reached only when a validation check set msg.
        showToast(getString(msg));
    }

    /**
     * Redraws the whole form from order and hides the form while order is null.
     */
    private void refreshViews() {

        if(order == null){
            rightTv.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            confirmTv.setVisibility(View.GONE);
            return;
        }

        scrollView.setVisibility(View.VISIBLE);
        confirmTv.setVisibility(View.VISIBLE);
        // The cancel action is shown only while the order can still be edited in manage mode.
        if(order.canEdit() && mode == EXTRA_VALUE_MODE_MANAGE){
            rightTv.setVisibility(View.VISIBLE);
        }else{
            rightTv.setVisibility(View.GONE);
        }

        // Recomputing the options on every refresh keeps the reminder picker in step with the
        // start time.
        dateStrings = OrderPhoneHelper.getRemindOptions(order.getBeginTime());
        List<OrderMemberVo> members = order.getMembers();
        int membersNum = CollectionUtils.isEmpty(members) ? 0: members.size();
        // The count adds one for the current user, who is kept out of the members list. Three
        // members show as 4.
        memberStatueTv.setText(getString(R.string.order_phone_member_num, membersNum + 1));
        memberAdapter.setMembers(members);

        subjectEt.setHint(getString(R.string.order_phone_somes_meet,
                AccountManager.getInstance().getUserName()));
        // An empty subject is left unset so the default-subject hint stays visible.
        if(!TextUtils.isEmpty(order.getSubject())){
            subjectEt.setText(order.getSubject());
        }

        if(order.getBeginTime() > 0){
            orderTimeTv.setText(TimeUtils.format(order.getBeginTime()));
        }

        remindTimeTv.setText(getString(R.string.remind_before_xmin,
                order.getRemindMin()));

        if(order.getRemindType() == 2){
            msgSbtn.setChecked(true);
        }else{
            msgSbtn.setChecked(false);
        }

    }


    /**
     * A member-picker result replaces the member list. The current user is skipped, and in manage
     * mode members that were already loaded are kept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT_ATTENDERS:
                @SuppressWarnings("unchecked")
                final List<UserVo> selectedUserList = (List<UserVo>) IntentObjectStore.getObject(data, "userList");
                if(order.getMembers() == null){
                    order.setMembers(new ArrayList<>());
                }
                // Clearing first makes the picker result replace the list instead of appending to
                // it.
                order.getMembers().clear();

                if(selectedUserList != null){
                    for(UserVo userVo : selectedUserList){
                        if(AccountManager.getInstance().getPhone().equals(userVo.mobile)){
                            //跳过自己
                            continue;
                        }
                        OrderMemberVo member =  new OrderMemberVo();
                        member.setMobile(userVo.mobile);
                        // In manage mode a picked member found in originalOrder by
                        // contains/indexOf, using a probe that holds only the mobile, is replaced
                        // by a clone of the loaded entry.
                        if (mode == EXTRA_VALUE_MODE_MANAGE
                                && originalOrder != null
                                && !CollectionUtils.isEmpty(originalOrder.getMembers())
                                && originalOrder.getMembers().contains(member)){
                            int index = originalOrder.getMembers().indexOf(member);
                            member = originalOrder.getMembers().get(index).clone();
                        }else{
                            // New members take name and uid from the picked user.
                            member.setName(userVo.name);
                            member.setUid(String.valueOf(userVo.uid));
                        }
                        order.getMembers().add(member);
                    }
                }

                refreshViews();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached before the view fields are cleared by unbind.
        presenter.detachView();
        unbinder.unbind();
    }

    /**
     * Manage mode always asks before leaving. Create mode leaves at once when no members were
     * added, and otherwise asks. Confirming runs finish.
     */
    @Override
    public void onBackPressed() {
        CharSequence title;
        Runnable cancelRunnable = this::finish;
        if(mode == EXTRA_VALUE_MODE_MANAGE){
            title = getText(R.string.order_phone_edit_give_up);
        }else if(CollectionUtils.isEmpty(order.getMembers())){
            finish();
            return;
        }else{
            title = getText(R.string.order_phone_create_give_up);
        }

        DialogUtils.showConfirm(this, title, cancelRunnable);
    }

    /**
     * Receives the members the presenter reports as unable to call. If only some are affected,
     * confirming drops them and resubmits with needCheck false. If all are affected, the dialog
     * drops them and only refreshes.
     */
    @Override
    public void onMemberCallDisableAble(List<OrderMemberVo> members) {
        if(members.size() < order.getMembers().size()){
            DialogUtils.showConfirm(this, getString(R.string.order_phone_member_part_disable),
                    () -> {
                        order.getMembers().removeAll(members);
                        refreshViews();
                        submitOrder(false);
                    });
        }else{
            TextView textView = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
            textView.setText(R.string.order_phone_member_all_disable);
            ConfirmDialog dialog = new ConfirmDialog(this, () -> {
                order.getMembers().removeAll(members);
                refreshViews();
            });
            dialog.setCustomView(textView);
            dialog.build();
            dialog.show();
        }
    }

    @Override
    public void OnCreateSuccess() {
        showToast(getString(R.string.order_phone_create_success));
        finish();
    }

    @Override
    public void onEditSuccess() {
        showToast(getString(com.belrebex.base.R.string.edit_successful));
        Intent intent = new Intent();
        // The result key is "edit_orderPhoneVo", carrying the order as edited.
        intent.putExtra("edit_" + EXTRA_KEY_ORDER_PHONE, order);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCancelSuccess() {
        finish();
    }

    @Override
    public void onGetDetailSuccess(OrderPhoneVo orderPhoneVo) {
        order = orderPhoneVo;
        // The clone is kept apart from order, so later edits do not change the snapshot
        // onActivityResult reads.
        originalOrder = order.clone();
        refreshViews();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    /**
     * The back icon goes through onBackPressed so it gets the same confirmation. Tapping the
     * subject forces the keyboard open.
     */
    @OnClick({R.id.back_fi, R.id.subject_et})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_fi:
                onBackPressed();
                break;
            case R.id.subject_et:
                DensityUtil.showKeyboard(this, subjectEt);
                break;
            default:
                break;
        }
    }
}
