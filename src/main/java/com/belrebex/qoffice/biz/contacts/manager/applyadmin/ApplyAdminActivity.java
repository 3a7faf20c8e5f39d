/*
 * Shows a screen where a member applies to become, or recommends someone as, organization
 * administrator, or department administrator when a positive department id is passed. onCreate
 * reads the org id, department id and origin from the intent, builds the carousel texts and the
 * click handlers for the chosen mode, then sets each button's state from the day its last action
 * was stored. Applying asks for a reason, checks the user's roles, sends the request and, on
 * success, disables the button and stores the time. Recommending opens a member picker whose
 * result, with code 111, disables the matching button.
 */
package com.belrebex.qoffice.biz.contacts.manager.applyadmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.component.widget.rollviewpager.adapter.LoopPagerAdapter;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.exception.ExceptionMessages;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.widget.RollPagerBtnView;
import com.belrebex.core.widget.RollPagerBtnView.BtnData;
import com.belrebex.core.widget.RollPagerBtnView.BtnItem;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.orgadminapplycenter.OAApplyUserInfo;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.data.ContactClientWrapper;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.SelectMemberActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.file.EventTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ApplyAdminActivity extends SwipeBackActivity {
    private static final String EXTRA_PARAM_DEPTID = "deptId";
    private static final String MORGID = "mOrgId";
    private static final String GROUPID = "groupid";
    private static final String FROM = "from";
    /**
     * This origin value selects the info-error texts in initUI and hides the footer. Any other
     * value, including 0 when the extra is absent, gives the normal screen.
     */
    public static final int FROM_INFO_ERROR = 1;


    /**
     * mOrgId defaults to -1 when the extra is missing. deptId defaults to 0, and only a value
     * above 0 turns on department mode throughout the class.
     */
    private long mOrgId;
    private long deptId;
    private int from;

    @BindView(R.id.btn_apply)
    TextView mBtnApply;
    @BindView(R.id.btn_help)
    TextView mBtnHelp;
    @BindView(R.id.btn_recommend)
    Button mBtRecommend;
    @BindView(com.belrebex.uban.R.id.title)
    TextView title;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.roll_view)
    RollPagerBtnView rollPagerView;

    /**
     * Holds the title, tip and three items for the carousel. initUI fills it and setBtnView hands
     * it to rollPagerView, so initUI must run first.
     */
    private BtnData rollPageData;

    private ConfirmDialog mTipDialog;

    /**
     * Holds the department application request. It is replaced on each resume through
     * RxUtils.renew and passed to RxUtils.dispose on destroy.
     */
    private io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Starts the organization-wide screen: without a department extra, deptId reads as 0.
     */
    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, ApplyAdminActivity.class);
        intent.putExtra(MORGID, orgId);
        context.startActivity(intent);
    }

    /**
     * A from value equal to FROM_INFO_ERROR opens the info-error variant.
     */
    public static void startActivity(Context context, long orgId, int from) {
        Intent intent = new Intent(context, ApplyAdminActivity.class);
        intent.putExtra(MORGID, orgId);
        intent.putExtra(FROM, from);
        context.startActivity(intent);
    }

    /**
     * A positive deptId switches the screen to department mode.
     */
    public static void startActivity(Context context, long orgId, long deptId) {
        Intent intent = new Intent(context, ApplyAdminActivity.class);
        intent.putExtra(MORGID, orgId);
        intent.putExtra(EXTRA_PARAM_DEPTID, deptId);
        context.startActivity(intent);
    }

    /**
     * groupId is read when mBtnApply is clicked in department mode and is passed as a string to
     * SelectMemberActivity.
     */
    public static void startActivity(Context context, long groupId, long orgId, long deptId) {
        Intent intent = new Intent(context, ApplyAdminActivity.class);
        intent.putExtra(GROUPID, groupId);
        intent.putExtra(MORGID, orgId);
        intent.putExtra(EXTRA_PARAM_DEPTID, deptId);
        context.startActivity(intent);
    }

    /**
     * Takes the same extras as the overload above, but starts the screen for a result under the
     * caller's requestCode.
     */
    public static void startActivityForResult(Activity context, long groupId, long orgId, long deptId, int requestCode) {
        Intent intent = new Intent(context, ApplyAdminActivity.class);
        intent.putExtra(GROUPID, groupId);
        intent.putExtra(MORGID, orgId);
        intent.putExtra(EXTRA_PARAM_DEPTID, deptId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_admin);
        mOrgId = getIntent().getLongExtra(MORGID, -1);
        deptId = getIntent().getLongExtra(EXTRA_PARAM_DEPTID, 0);
        from = getIntent().getIntExtra(FROM, 0);

        // Views must be bound before the rule link listener and initUI touch tvRule, title and the
        // buttons.
        ButterKnife.bind(this);
        tvRule.setOnClickListener(v -> {
            if (deptId > 0) {
                CommonWebViewActivity.startActivity(this, "https://docs.example/FAQ/jtcy/rule/department-admin.html", "");
            } else {
                CommonWebViewActivity.startActivity(this, "https://docs.example/FAQ/jtcy/rule/enterprise-admin.html", "");
            }
        });
        // Order matters: initUI fills rollPageData, which setBtnView hands to the carousel.
        // checkBtnStatus runs last, so its stored-day state sets the final button labels.
        initUI();
        setBtnView();
        checkBtnStatus();
    }

    /**
     * Chooses one of three modes, checked in this order: department (deptId > 0), info error (from
     * == FROM_INFO_ERROR), then organization. A department screen opened with the info-error
     * origin still gets department texts, but the footer hide below depends only on from.
     */
    private void initUI() {
        rollPageData = new BtnData();
        ArrayList<BtnItem> list = new ArrayList<>();
        if (deptId > 0) {
            title.setText(R.string.apply_recommend_dept_admin);
            rollPageData.title = getString(R.string.contacts_dept_admin_tip1);
            rollPageData.tip = getString(R.string.contacts_dept_admin_tip2);
            list.add(new BtnItem(getString(R.string.contacts_dept_admin_btn1), getString(R.string.icon_font_gongsi), R.drawable.tjhsq_bmtxl));
            list.add(new BtnItem(getString(R.string.contacts_dept_admin_btn2), getString(R.string.icon_font_dingwei_xian), R.drawable.tjhsq_bmkq));
            list.add(new BtnItem(getString(R.string.contacts_dept_admin_btn3), getString(R.string.icon_font_fuzeren), R.drawable.tjhsq_szbmfzr));
            // In department mode mBtnApply gets the recommend handler and mBtRecommend the apply
            // handler, the reverse of the other two modes.
            clickRecommendDeptAdmin();
            clickApplyDeptAdmin();
        } else if (from == FROM_INFO_ERROR) {
            title.setText(R.string.ziliaoyouwu);
            rollPageData.title = getString(R.string.contacts_no_admin_title);
            rollPageData.tip = getString(R.string.contacts_no_admin_sub_title);
            list.add(new BtnItem(getString(R.string.contacts_admin_info_error_btn1), getString(R.string.icon_font_guanlirenyuan), com.belrebex.uban.R.drawable.zlyw_gl));
            list.add(new BtnItem(getString(R.string.contacts_admin_info_error_btn2), getString(R.string.icon_font_hr), com.belrebex.uban.R.drawable.zlyw_hr));
            list.add(new BtnItem(getString(R.string.contacts_admin_info_error_btn3), getString(R.string.icon_font_xingzheng), com.belrebex.uban.R.drawable.zlyw_xz));
            clickRecommend();
            clickApply();
        } else {
            title.setText(R.string.apply_recommend_admin);
            rollPageData.title = getString(R.string.contacts_admin_tip1);
            rollPageData.tip = getString(R.string.contacts_admin_tip2);
            list.add(new BtnItem(getString(R.string.contacts_admin_btn1), getString(R.string.icon_font_gongsi), R.drawable.tjhsq_qytxl));
            list.add(new BtnItem(getString(R.string.contacts_admin_btn2), getString(R.string.icon_font_dingwei_xian), R.drawable.tjhsq_qykq));
            list.add(new BtnItem(getString(R.string.contacts_admin_btn3), getString(R.string.icon_font_guanlirenyuan), R.drawable.tjhsq_fpqtgly));
            clickRecommend();
            clickApply();
        }
        rollPageData.items = list;

        // INVISIBLE hides the footer but keeps its space in the layout.
        if (from == FROM_INFO_ERROR) {
            findViewById(R.id.foot_layout).setVisibility(View.INVISIBLE);
        }
    }

    private void setBtnView() {
        rollPagerView.setData(rollPageData);
    }

    /**
     * Each click reads the group id from the intent. With group and department both 0 it opens the
     * organization person picker; otherwise it opens the member picker for this org and
     * department. Both use request code 111, which onActivityResult checks. throttleFirst passes
     * the first click and drops others within 300 ms, so a double tap opens one picker.
     */
    private void clickRecommendDeptAdmin() {
        com.jakewharton.rxbinding2.view.RxView.clicks(mBtnApply).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(aVoid->{
            long groupId = getIntent().getLongExtra(GROUPID, 0);
            if (groupId == 0 && deptId == 0) {
                SelectPersonActivity.startOrgActivityForResult(ApplyAdminActivity.this, mOrgId, 12, 114, 0, 1, 111);
            } else {
                EventTracker.onEvent(AnalyticsEvents.RECOMMEND_DEPT_ADMIN);
                SelectMemberActivity.startActivity(this, String.valueOf(groupId), SelectMemberActivity.TYPE_MANAGER, mOrgId, deptId, 111);
            }
        });
    }

    /**
     * Runs the role check first. In department mode it then refuses users whose own department is
     * not deptId. Only after both checks does it log the event and ask for a reason.
     */
    private void clickApplyDeptAdmin() {
        com.jakewharton.rxbinding2.view.RxView.clicks(mBtRecommend).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(aVoid->{
            if (!canApplyAdmin()) {
                return;
            }
            if (deptId > 0) {
                // getUserId yields a String here, so Long.valueOf throws NumberFormatException if
                // it is not numeric.
                if (!AppContext.getInstance().getContactManager().isMyDepartment(mOrgId, deptId, Long.valueOf(AccountManager.getInstance().getUserId()))) {
                    ToastUtils.show(this, R.string.apply_error_only_self_dept);
                    return;
                }
            }
            EventTracker.onEvent(AnalyticsEvents.APPLY_DEPT_ADMIN);
            showApplyDialog();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh container from RxUtils.renew replaces the field on every resume.
        subscriptions = RxUtils.renew(subscriptions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.dispose(subscriptions);
    }


    /**
     * Disables a button for the rest of the day once its timestamp is stored, judged by
     * DensityUtil.isToday. In department mode the keys are crossed because the buttons are:
     * applyDeptAdmin writes apply_dept_admin_ after mBtRecommend's application succeeds, so that
     * key drives setRecommendBtnStatus. Example: a department application stored this morning
     * makes recommendBtnTime fall today, so mBtRecommend stays disabled with the commit text.
     */
    private void checkBtnStatus() {
        long recommendBtnTime;
        long applyBtnTime;
        if (deptId > 0) {
            recommendBtnTime = PreferenceStore.getInstance().getLong("apply_dept_admin_" + mOrgId + "_" + deptId);
            applyBtnTime = PreferenceStore.getInstance().getLong("recommend_dept_admin_" + mOrgId + "_" + deptId);
        } else {
            applyBtnTime = PreferenceStore.getInstance().getLong("apply_admin_" + mOrgId);
            recommendBtnTime = PreferenceStore.getInstance().getLong("recommend_admin_" + mOrgId);
        }

        if (DensityUtil.isToday(applyBtnTime)) {
            setApplyBtnStatus(false);
        } else {
            setApplyBtnStatus(true);
        }

        if (DensityUtil.isToday(recommendBtnTime)) {
            setRecommendBtnStatus(false);
        } else {
            setRecommendBtnStatus(true);
        }
    }

    /**
     * Enables or disables mBtRecommend and picks its label. The text color is the same in both
     * states, so only setEnabled marks the difference. Labels follow the button's role in each
     * mode: apply in department mode, recommend otherwise.
     */
    private void setRecommendBtnStatus(boolean status) {
        mBtRecommend.setEnabled(status);
        mBtRecommend.setTextColor(getResources().getColor(com.belrebex.uban.R.color.c_ff));
        if (!status) {
            if (deptId > 0) {
                mBtRecommend.setText(R.string.contacts_apply_manager_commit);
            } else {
                mBtRecommend.setText(R.string.contacts_recommend_manager_commit);
            }
        } else {
            if (deptId > 0) {
                mBtRecommend.setText(R.string.apply_admin_apply_for_dept_admin);
            } else {
                mBtRecommend.setText(R.string.apply_admin_recommend_admin);
            }
        }
    }

    /**
     * Uses setClickable rather than setEnabled, so the disabled look comes only from the c_dc
     * color. Labels follow the mode: recommend in department mode, apply otherwise.
     */
    private void setApplyBtnStatus(boolean status) {
        mBtnApply.setClickable(status);
        if (status) {
            if (deptId > 0) {
                mBtnApply.setText(R.string.apply_admin_recommend_dept_admin);
            } else {
                mBtnApply.setText(R.string.apply_admin_apply_for_admin);
            }
            mBtnApply.setTextColor(getResources().getColor(R.color.btn_recommend_normal));
        } else {
            mBtnApply.setTextColor(getResources().getColor(com.belrebex.uban.R.color.c_dc));
            if (deptId > 0) {
                mBtnApply.setText(R.string.contacts_recommend_manager_commit);
            } else {
                mBtnApply.setText(R.string.contacts_apply_manager_commit);
            }
        }
    }


    @Override
    @OnClick({com.belrebex.uban.R.id.back, R.id.btn_help})
    public void onClick(View view) {
        // back closes the screen. btn_help logs the help event and opens the call dialog from
        // AppUtils.
        switch (view.getId()) {
            case com.belrebex.uban.R.id.back:
                finish();
                break;
            case R.id.btn_help:
                EventTracker.onEvent(AnalyticsEvents.APPLY_ADMIN_HELP);
                AppUtils.showCallDialog(this);
                break;
        }
    }

    /**
     * 申请管理员
     */
    public void clickApply() {
        // Organization-mode apply logs the event before the role check, so rejected attempts are
        // counted too, unlike the department handler.
        com.jakewharton.rxbinding2.view.RxView.clicks(mBtnApply).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(aVoid-> {
            EventTracker.onEvent(AnalyticsEvents.APPLY_ADMIN);
            if (canApplyAdmin()) {
                showApplyDialog();
            }
        });
    }

    /**
     * Returns false and toasts a reason only when the user's admin info has a non-empty role list
     * that hits a check. No info, an empty list, or roles matching none of the checks allow the
     * application. Checks run in order and the first match wins: missing mobile, role 2, role 0,
     * role 3 in organization mode, role 1. Example: roles [3, 1] with deptId 5 take the role 3
     * branch and leave tip empty. Role 1 is never reached, so the application is allowed.
     */
    private boolean canApplyAdmin() {
        String uid = AccountManager.getInstance().getUserId();
        AdminInfo info = AccountManager.getInstance().getAdminInfo(mOrgId, uid);
        if (info != null) {
            String tip = "";
            if (!CollectionUtils.isEmpty(info.getRoles())) {
                if (TextUtils.isEmpty(info.getMobile())) {
                    tip = getString(R.string.apply_error_is_no_mobile);
                } else if (info.getRoles().contains(2)) {
                    tip = getString(R.string.apply_error_is_boss);
                } else if (info.getRoles().contains(0)) {
                    tip = getString(R.string.apply_error_is_admin);
                } else if (info.getRoles().contains(3)) {// 部门主管申请企业管理员
                    if (deptId == 0) {
                        tip = getString(R.string.apply_error_is_dept_chief);
                    }
                } else if (info.getRoles().contains(1)) {
                    tip = getString(R.string.apply_error_is_dept_admin);
                }
            }

            if (!TextUtils.isEmpty(tip)) {
                toast(tip);
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a dialog with an inline text field for the reason. Confirming with an empty reason
     * only toasts and leaves the dialog open. A non-empty reason sends a department or
     * organization application by mode, then dismisses and logs the confirm event. Cancel only
     * logs.
     */
    private void showApplyDialog() {
        LinearLayout questionLayout = (LinearLayout) LayoutInflater.from(ApplyAdminActivity.this)
                .inflate(com.belrebex.uban.R.layout.dialog_edittext_layout, null);
        EditText editText = questionLayout.findViewById(R.id.editText);
        mTipDialog = new ConfirmDialog(ApplyAdminActivity.this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                String reason = editText.getText().toString();
                if (!TextUtils.isEmpty(reason)) {
                    if (deptId > 0) {
                        applyDeptAdmin(reason);
                    } else {
                        apply(mOrgId, reason);
                    }
                    mTipDialog.dismiss();
                    EventTracker.onEvent(AnalyticsEvents.APPLY_ADMIN_CONFIRM);
                } else {
                    ToastUtils.show(ApplyAdminActivity.this, getString(R.string.apply_admin_empty_tip));
                }
            }
        });
        mTipDialog.setCancelListener(new ConfirmDialog.DialogCancelListener() {

            @Override
            public void onCancel() {
                EventTracker.onEvent(AnalyticsEvents.APPLY_ADMIN_CANCEL);
            }
        });
        // the confirm handler dismisses the dialog itself once the input is valid
        mTipDialog.setManualDismiss(true);
        mTipDialog.setTitle(getString(R.string.apply_admin_title), getString(R.string.apply_admin_tip));
        editText.setHint(R.string.apply_admin_hint);
        mTipDialog.setCustomView(questionLayout);
        mTipDialog.show();
    }

    /**
     * Organization-mode recommend opens the person picker with request code 111, which
     * onActivityResult handles.
     */
    public void clickRecommend() {
        com.jakewharton.rxbinding2.view.RxView.clicks(mBtRecommend).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            EventTracker.onEvent(AnalyticsEvents.RECOMMEND_ADMIN);
            SelectPersonActivity.startOrgActivityForResult(ApplyAdminActivity.this, mOrgId, 12, 114, 0, 1, 111);
        });
    }

    /**
     * Sends the organization application with the caller's mobile, name and title, taken from the
     * first matching contact row in the local database. If no row exists it returns without a
     * request or a message, and the dialog still closes.
     */
    private void apply(final long orgId, String reason) {
        String myUid = AccountManager.getInstance().getUserId();
        List<UserVo> userVos = DatabaseManager.getInstance().getContactDao().queryUsersByOrgIdAndUid(orgId, Long.valueOf(myUid));
        if (userVos == null || userVos.isEmpty()) {
            return;
        }

        OAApplyUserInfo applyUserInfo = new OAApplyUserInfo();
        UserVo user = userVos.get(0);
        applyUserInfo.setMobile(user.mobile);
        applyUserInfo.setName(user.name);
        applyUserInfo.setJob(user.title);
        // The request runs on the io scheduler and the callbacks on the main thread, since both
        // callbacks touch views.
        mCompositeSubscription.add(ContactClientWrapper.getInstance().applyAdmin(orgId, reason, applyUserInfo).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onError(Throwable e) {
                ToastUtils.show(ApplyAdminActivity.this, ExceptionMessages.getMessage(ApplyAdminActivity.this,(Exception)e));
            }

            @Override
            public void onComplete() {
                // Success disables the apply button now and stores the time under the key
                // checkBtnStatus reads, so the button stays disabled on later visits that day.
                setApplyBtnStatus(false);
                PreferenceStore.getInstance().putLong2("apply_admin_" + orgId, System.currentTimeMillis());
            }
        }));
    }

    /**
     * Sends the department application. Success disables mBtRecommend, which is the apply button
     * in this mode, and stores the key that checkBtnStatus reads as recommendBtnTime.
     */
    private void applyDeptAdmin(String reason) {
        subscriptions.add(AppContext.getInstance().getContactManager().applyDeptAdmin(mOrgId, deptId, reason).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onError(Throwable e) {
                ToastUtils.show(ApplyAdminActivity.this, ExceptionMessages.getMessage(ApplyAdminActivity.this,(Exception)e));
            }

            @Override
            public void onComplete() {
                setRecommendBtnStatus(false);
                PreferenceStore.getInstance().putLong2("apply_dept_admin_" + mOrgId + "_" + deptId, System.currentTimeMillis());
            }
        }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 111 from the pickers counts. A successful recommendation disables the
        // recommend button of the current mode: mBtnApply in department mode, mBtRecommend
        // otherwise. No timestamp is stored here, so a new instance of the screen does not keep
        // this state.
        if (resultCode == RESULT_OK && requestCode == 111) {
            //设置部门申请管理员,申请管理员
            if (deptId > 0) {
                setApplyBtnStatus(false);
            } else {
                setRecommendBtnStatus(false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Banner adapter whose items are drawable resource ids. Each page shows one item as a
     * center-cropped image with the close view hidden.
     */
    static class MLoopPagerAdapter extends LoopPagerAdapter {
        private LayoutInflater inflater;
        private ArrayList<Integer> customizes = null;

        public MLoopPagerAdapter(RollPagerView viewPager, Context context) {
            super(viewPager);
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the list by reference and refreshes the pager.
         */
        public void setData(ArrayList<Integer> customizes) {
            this.customizes = customizes;
            notifyDataSetChanged();
        }

        public void rmData(Customize customize) {
            if (customizes != null) {
                customizes.remove(customize);
                AppContext.getInstance().getAdvertManager().markShown(customize, 0);
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(ViewGroup container, int position) {
            RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.banner_item, null);
            ViewHolder holder = new ViewHolder(view);
            Uri uri = Uri.parse("res:///" + customizes.get(position));
            holder.img.setImageURI(uri);
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.close.setVisibility(View.GONE);

            return view;
        }

        @Override
        public int getRealCount() {
            // A null list reports zero pages.
            return customizes == null ? 0 : customizes.size();
        }

        /**
         * Holds the two views of one banner item, bound in the constructor.
         */
        class ViewHolder {
            @BindView(R.id.img)
            SimpleDraweeView img;
            @BindView(com.belrebex.uban.R.id.close)
            View close;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }



}
