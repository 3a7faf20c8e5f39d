/*
 * Builds the top section of a person-detail screen. The constructor inflates the layout into this
 * LinearLayout and binds its views. bindPerson then fills in the name, avatar, online status,
 * special-contact mark, admin badge, edit entry and phone row. setViewByType decides which action
 * buttons (chat, call, Bida) look enabled. Status, special-contact and phone-verification results
 * arrive through Rx observers, which update views in their callbacks. The click handler reads the
 * fields bindPerson stored, so bindPerson must run before taps are handled.
 */
package com.belrebex.qoffice.biz.persondetail.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.StringUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.eventbus.EventPerson;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.admin.ui.EditUserActivity;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgHelper;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.BidaMsgInputActivity;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.persondetail.helper.ActionSheet;
import com.belrebex.qoffice.biz.persondetail.helper.PersonDetailRouter;
import com.belrebex.qoffice.biz.umeet.PhoneSelectActivity;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonDetailHeader extends LinearLayout {

    /**
     * Maps department id to department name for each department where the current user's admin
     * level permits editing this person; key 0 holds the organisation name. getRoles rebuilds the
     * map on every call, and departNamesByOrg keeps the latest map for each org id.
     */
    private Map<Long, String> departNames = new HashMap<>();
    private Map<Long, Map<Long, String>> departNamesByOrg = new HashMap<>();

    @BindView(R.id.operater_layout)
    LinearLayout operaterLayout;

    @BindView(R.id.status_layout)
    View statusLayout;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(com.belrebex.base.R.id.tv_name)
    TextView tvName;
    @BindView(com.belrebex.base.R.id.edit_layout)
    LinearLayout editLayout;
    @BindView(R.id.tv_name_badge)
    ImageView tvNameBadge;

    @BindView(com.belrebex.base.R.id.img_mobile)
    FontIcon imgMobile;
    @BindView(R.id.img_msn)
    FontIcon imgMsn;
    @BindView(com.belrebex.base.R.id.chat_layout)
    LinearLayout chatLayout;
    @BindView(com.belrebex.base.R.id.chat_icon)
    FontIcon chatIcon;
    @BindView(com.belrebex.base.R.id.chat_tv)
    TextView chatTv;
    @BindView(R.id.bida_layout)
    LinearLayout bidaLayout;
    @BindView(R.id.bida_icon)
    FontIcon bidaIcon;
    @BindView(R.id.bida_tv)
    TextView bidaTv;

    @BindView(com.belrebex.base.R.id.call_layout)
    LinearLayout callLayout;
    @BindView(R.id.call_icon)
    FontIcon callIcon;
    @BindView(R.id.call_tv)
    TextView callTv;
    @BindView(com.belrebex.base.R.id.img_avatar)
    AvatarImageView imgAvatar;
    @BindView(R.id.tv_especially)
    FontIcon tvEspecially;
    @BindView(R.id.phone_layout)
    View phoneLayout;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    @BindView(R.id.btn_show_phone)
    View showPhoneBtn;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * Set by bindPerson and read later by the call, SMS, chat, edit and phone-menu actions, so
     * they describe whoever was bound last.
     */
    String phone;
    String personName;
    long orgId;
    String uid;
    /**
     * Optional extras for the call action: updateCallView treats a non-empty virtualCellPhone as
     * callable, and the call click copies either value into the PhoneMemberVo only when it is
     * non-empty.
     */
    String virtualCellPhone;
    String virtualCode;
    private Context context;

    private Activity activity;
    private int viewType;
    /**
     * Becomes true only in setViewByType case 2, and chooses which showPhoneMenu overload a tap on
     * the phone row uses.
     */
    boolean bidaMode;

    public PersonDetailHeader(Context context) {

        this(context, null);

    }

    public PersonDetailHeader(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public PersonDetailHeader(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View dataView = inflater.inflate(R.layout.view_persondetail_header, this);
        ButterKnife.bind(this, dataView);

    }

    /**
     * Stores the identity fields first, because getRoles, updatePhoneView and updateCallView read
     * them from fields rather than taking parameters.
     */
    public void bindPerson(Activity activity, long orgId, String uid, String phone, String personName, String virtualCode, String virtualCellPhone) {

        this.activity = activity;
        this.orgId = orgId;
        this.uid = uid;
        this.phone = phone;
        this.personName = personName;
        // An empty name leaves whatever text the layout already shows.
        if (!StringUtils.isEmpty(personName)) {
            tvName.setText(personName);
        }
        // A null uid makes the avatar use only org and name. For example, uid "" or "0" passes
        // null, while "123" passes "123". A non-numeric uid makes Long.valueOf throw
        // NumberFormatException.
        if (StringUtils.isEmpty(uid)) {
            imgAvatar.setOrgAvatar(orgId, personName, null);
        } else {
            if (Long.valueOf(uid) <= 0) {
                imgAvatar.setOrgAvatar(orgId, personName, null);
            } else {
                imgAvatar.setOrgAvatar(orgId, personName, uid);
            }
        }
        // Each status emission shows the status row with AppUtils' description of it, and an error
        // hides the row. The returned disposable is not kept, so the subscription is not tied to
        // this view's lifetime.
        AppContext.getInstance().getUserStatusManager().getUserStatus(orgId, uid).subscribeWith(new DisposableObserver<UserStatusVO>() {
            @Override
            public void onNext(UserStatusVO status) {
                showStatus(status);
            }

            private void showStatus(UserStatusVO status) {
                statusLayout.setVisibility(View.VISIBLE);
                tvStatus.setText(AppUtils.describeUserStatus(status));
            }

            @Override
            public void onError(Throwable throwable) {
                statusLayout.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
            }
        });
        // The special-contact mark starts from the manager's current answer for this uid.
        // cancelSpecial and addSpecial change it later.
        setEscape(AppContext.getInstance().getSpecialContactManager().isEspecially(uid));
        getRoles();
        updatePhoneView(uid);
    }

    private void setEscape(boolean isEscape) {

        if (!isEscape) tvEspecially.setVisibility(GONE);
        else tvEspecially.setVisibility(VISIBLE);

    }


    /**
     * On success, shows a confirmation toast and hides the mark. On failure, ErrorUtils supplies
     * the message that is toasted, and the mark stays as it was.
     */
    public void cancelSpecial(String uid) {

        AppContext.getInstance().getSpecialContactManager().removeSpecial(uid).subscribe(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {

                ToastUtils.show(context, com.belrebex.base.R.string.especially_cancel_success);
                tvEspecially.setVisibility(GONE);

            }

            @Override
            public void onError(Throwable t) {
                ErrorUtils.handleError(t, (code, message) -> {
                    ToastUtils.show(context, message);
                });

            }
        });


    }

    /**
     * Mirrors cancelSpecial: the mark is shown only after the manager completes. The remark is
     * passed through to the manager unchanged.
     */
    public void addSpecial(String uid, String remark) {


        AppContext.getInstance().getSpecialContactManager().addSpecial(uid, remark).subscribe(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {

                tvEspecially.setVisibility(VISIBLE);
                ToastUtils.show(context, com.belrebex.base.R.string.especially_add_success);


            }

            @Override
            public void onError(Throwable t) {

                ErrorUtils.handleError(t, (code, message) -> {
                    // Error code 999 shows the especially_add_error_max string instead of the
                    // message that came with the error.
                    if (code == 999) {
                        ToastUtils.show(context, com.belrebex.base.R.string.especially_add_error_max);
                    } else {
                        ToastUtils.show(context, message);
                    }
                });

            }
        });


    }


    /**
     * Works out whether the current user may edit this person and which admin badge to show. An
     * empty uid returns at once and leaves both the edit entry and the badge as they were.
     * Otherwise the local database returns this person's rows in the org, and each row carries one
     * department.
     */
    private void getRoles() {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        departNames = new HashMap<>();
        List<UserVo> userVos = DatabaseManager.getInstance().getUserDbManager().queryUsersByOrgIdAndUid(orgId, Long.valueOf(uid));
        if (CollectionUtils.isNotEmpty(userVos)) {
            int level = -1;
            for (UserVo userVo : userVos) {
                // Once the level is 0 or 5 it is no longer recomputed, so every later department
                // qualifies too. Example: departments A, B and C would give levels 1, 5 and 2. A
                // is queried at 1 and added, B at 5 and added, and C is not queried, so it keeps 5
                // and is added as well.
                if (level != 0 && level != 5) {
                    level = AccountManager.getInstance().getAdminLevel(orgId, userVo.departmentId, AccountManager.getInstance().getUserId());
                }
                // Only levels 0, 1, 3 and 5 add the department. Any other level skips that row
                // without resetting the level.
                if (5 == level || level == 0 || 1 == level || 3 == level) {
                    // Rows without a department name all collapse into one entry under key 0,
                    // holding the org name.
                    if (StringUtils.isEmpty(userVo.departName)) {
                        departNames.put(0L, AccountManager.getInstance().getOrgName(orgId));
                    } else {
                        departNames.put(userVo.departmentId, userVo.departName);
                    }
                }
            }
        } else {
            // With no local rows, permission is checked against department id 0 for the whole org.
            int level = AccountManager.getInstance().getAdminLevel(orgId, 0L, AccountManager.getInstance().getUserId());
            if (5 == level || level == 0 || 1 == level || 3 == level) {
                departNames.put(0L, AccountManager.getInstance().getOrgName(orgId));
            }
        }
        departNamesByOrg.put(orgId, departNames);
        // The edit entry shows only if at least one department qualified. setViewByType may still
        // hide it afterwards.
        if (departNames == null || departNames.isEmpty()) {
            editLayout.setVisibility(View.GONE);
        } else {
            editLayout.setVisibility(View.VISIBLE);
        }
        // Role 1 gets the enterprise-admin tag, role 2 the department-admin tag, and any other
        // value clears the badge through setbadge's -1 sentinel.
        int role = AppUtils.getAdminRole(orgId, String.valueOf(uid));
        switch (role) {
            case 1:
                setbadge(com.belrebex.base.R.drawable.tag_enterprise_admin_long);
                break;
            case 2:
                setbadge(com.belrebex.base.R.drawable.tag_dep_admin_long);
                break;
            default:
                setbadge(-1);
                break;
        }
    }

    // 设置徽章
    private void setbadge(int resourceId) {
        // -1 is the sentinel that clears the badge. Any other value is treated as a drawable
        // resource id.
        if (resourceId == -1) {
            tvNameBadge.setBackgroundDrawable(null);
        } else {
            tvNameBadge.setBackgroundResource(resourceId);
        }
    }

    /**
     * Refreshes the call button first, because the call colour also depends on phone. Long-click
     * is switched off up front so that a listener left from an earlier visible-phone state stops
     * working unless the visible branch turns it back on.
     */
    private void updatePhoneView(String uid) {
        updateCallView();
        phoneLayout.setLongClickable(false);
        phoneNumber.setLongClickable(false);

        // With no phone, the number and its label become grey placeholder bars, 160×14 dp and
        // 90×14 dp, with no text. The SMS and call icons turn grey and stop responding, and the
        // method returns before any visibility check.
        if (TextUtils.isEmpty(phone)) {
            imgMsn.setTextColor(getResources().getColor(R.color.c_dc));
            imgMobile.setTextColor(getResources().getColor(R.color.c_dc));
            imgMsn.setClickable(false);
            imgMobile.setClickable(false);
            phoneLayout.setClickable(false);

            ViewGroup.LayoutParams params = phoneNumber.getLayoutParams();
            params.width = DensityUtil.dip2px(context, 160);
            params.height = DensityUtil.dip2px(context, 14);
            phoneNumber.setLayoutParams(params);
            phoneNumber.setBackgroundColor(getResources().getColor(R.color.c_dc));
            phoneNumber.setText("");
            phoneNumber.setClickable(false);

            params = tvPhone.getLayoutParams();
            params.width = DensityUtil.dip2px(context, 90);
            params.height = DensityUtil.dip2px(context, 14);
            tvPhone.setLayoutParams(params);
            tvPhone.setBackgroundColor(getResources().getColor(R.color.c_dc));
            tvPhone.setText("");
            return;
        }

        // Undoes the placeholder sizing and background, because this method may run again after an
        // earlier call with no phone.
        ViewGroup.LayoutParams params = phoneNumber.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        phoneNumber.setLayoutParams(params);
        phoneNumber.setBackground(null);
        ViewGroup.LayoutParams tvParams = tvPhone.getLayoutParams();
        tvParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tvParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tvPhone.setLayoutParams(tvParams);
        tvPhone.setBackground(null);
        tvPhone.setText(com.belrebex.base.R.string.phonenumber);

        imgMsn.setTextColor(getResources().getColor(R.color.c_brand));
        imgMobile.setTextColor(getResources().getColor(R.color.c_brand));

        // When AccountManager hides the number, a masked form and a show-phone button appear, and
        // the SMS and call icons are hidden. Tapping the button runs verifyPhone.
        if (!AccountManager.getInstance().isPhoneVisible(uid)) {
            phoneNumber.setText(ClipboardUtils.maskPhone(phone));
            phoneNumber.setClickable(false);
            phoneLayout.setClickable(false);
            showPhoneBtn.setVisibility(View.VISIBLE);
            imgMsn.setVisibility(View.GONE);
            imgMobile.setVisibility(View.GONE);
        } else {
            phoneNumber.setText(phone);
            phoneNumber.setClickable(true);
            phoneLayout.setClickable(true);
            phoneLayout.setLongClickable(true);
            phoneNumber.setLongClickable(true);
            OnLongClickListener longClickListener = new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listener reads the phone field when the press happens rather than when
                    // it was created, so it checks again for empty.
                    if(!TextUtils.isEmpty(phone)){
                        EventTracker.onEvent(AnalyticsEvents.PERSON_DETAIL_PHONE_LONG_CLICK);
                        ActionSheet.getInstance().showCopyMenu(context, phone);
                    }
                    return true;
                }
            };
            phoneLayout.setOnLongClickListener(longClickListener);
            phoneNumber.setOnLongClickListener(longClickListener);
            showPhoneBtn.setVisibility(View.GONE);
            imgMsn.setVisibility(View.VISIBLE);
            imgMsn.setClickable(true);
            imgMobile.setVisibility(View.VISIBLE);
            imgMobile.setClickable(true);
        }
    }

    /**
     * Asks the contact manager to check the phone across every org id OrgHelper knows. The uid
     * parameter hides the field, and the refresh after success uses the parameter.
     */
    public void verifyPhone(String uid, String phone, String name) {
        ArrayList<Long> orgIds = new ArrayList<>(OrgHelper.getInstance().getOrgIds());
        AppContext.getInstance().getContactManager().checkPhone(orgIds, uid, phone, name)
                .compose(RxSchedulers.completableIoMain()).subscribe(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                // On success, an EventPerson with isShowPhone set is posted on the default
                // EventBus for other subscribers. The row is then rebuilt, so it follows
                // AccountManager's visibility answer again.
                EventPerson event = new EventPerson();
                event.isShowPhone = true;
                EventBus.getDefault().post(event);
                updatePhoneView(uid);

            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, message) -> {
                    ToastUtils.show(context, message);
                });
            }
        });
    }

    /**
     * viewType is stored before the switch because updateCallView reads the field. Types 1 and 3
     * enable chat only; type 2 enables chat and Bida and turns on bidaMode. Types 4 to 6 disable
     * both. Any other value still shows the operator row but leaves the buttons untouched.
     */
    public void setViewByType(int viewType) {
        this.viewType = viewType;
        operaterLayout.setVisibility(View.VISIBLE);
        switch (viewType) {
            case 1:
                updateCallView();
                setChatIconView(true);
                setBidaIconView(false);
                break;
            case 2:
                updateCallView();
                setChatIconView(true);
                setBidaIconView(true);
                bidaMode = true;
                break;
            case 3:
                updateCallView();
                setChatIconView(true);
                setBidaIconView(false);
                break;
            case 4:
                updateCallView();
                setChatIconView(false);
                setBidaIconView(false);
                break;
            case 5:
                updateCallView();
                setChatIconView(false);
                setBidaIconView(false);
                break;
            case 6:
                updateCallView();
                setChatIconView(false);
                setBidaIconView(false);
                break;
            default:
                break;
        }
        // An empty enterprise list hides the edit entry even if getRoles showed it.
        if(EnterpriseTypeManager.getInstance().isEnterpriseListEmpty()){
            editLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Without a uid, chat is always disabled, whatever the argument says. A disabled button stays
     * visible but loses its click background and turns grey.
     */
    private void setChatIconView(boolean enable) {
        if (TextUtils.isEmpty(uid)) {
            enable = false;
        }

        Drawable drawable = getResources().getDrawable(com.belrebex.base.R.drawable.white_item_click);
        chatLayout.setVisibility(View.VISIBLE);
        chatLayout.setClickable(enable);
        chatLayout.setBackgroundDrawable(enable ? drawable : null);
        chatIcon.setTextColor(getResources().getColor(enable ? R.color.c_brand : R.color.c_cc));
        chatTv.setTextColor(getResources().getColor(enable ? R.color.c_66 : R.color.c_cc));
    }

    /**
     * The call button is enabled only when the enterprise list is non-empty and viewType is not 1,
     * 3, 4, 5 or 6. That includes type 2 and the default 0 before setViewByType runs. When
     * enabled, it is drawn in brand colour only if phone or virtualCellPhone is non-empty.
     * Example: type 2 with no phone stays clickable but grey.
     */
    private void updateCallView() {
        boolean enable = !EnterpriseTypeManager.getInstance().isEnterpriseListEmpty() && viewType != 1 && viewType != 3
                && viewType != 4 && viewType != 5
                && viewType != 6;
        Drawable drawable = getResources().getDrawable(com.belrebex.base.R.drawable.white_item_click);
        callLayout.setVisibility(View.VISIBLE);
        callLayout.setClickable(enable);
        callLayout.setBackgroundDrawable(enable ? drawable : null);
        if (enable) {
            boolean callEnable = !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(virtualCellPhone);
            if (callEnable) {
                callIcon.setTextColor(getResources().getColor(R.color.c_brand));
                callTv.setTextColor(getResources().getColor(R.color.c_66));
            } else {
                callIcon.setTextColor(getResources().getColor(R.color.c_cc));
                callTv.setTextColor(getResources().getColor(R.color.c_cc));
            }
        } else {
            callIcon.setTextColor(getResources().getColor(R.color.c_cc));
            callTv.setTextColor(getResources().getColor(R.color.c_cc));
        }
    }

    /**
     * The Bida button is always visible; enable changes only its clickability, background and
     * colours.
     */
    private void setBidaIconView(boolean enable) {
        Drawable drawable = getResources().getDrawable(com.belrebex.base.R.drawable.white_item_click);
        bidaLayout.setClickable(enable);
        bidaLayout.setBackgroundDrawable(enable ? drawable : null);
        bidaLayout.setVisibility(View.VISIBLE);
        bidaIcon.setTextColor(getResources().getColor(enable ? R.color.c_brand : R.color.c_cc));
        bidaTv.setTextColor(getResources().getColor(enable ? R.color.c_66 : R.color.c_cc));

    }

    @OnClick({com.belrebex.base.R.id.chat_layout,
            com.belrebex.base.R.id.call_layout,R.id.bida_layout, com.belrebex.base.R.id.img_mobile, R.id.img_msn, com.belrebex.base.R.id.img_avatar, R.id
            .phone_number, R.id
            .phone_layout, com.belrebex.base.R.id.edit_layout, R.id.btn_show_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Bida needs a uid, so a tap without one does nothing.
            case R.id.bida_layout:
                // Bida needs a uid. BIDA_REQUESTCODE returns the result to the hosting activity.
                if (StringUtils.isEmpty(uid)) {
                    return;
                } else {
                    EventTracker.onEvent(AnalyticsEvents.PERSON_DETAIL_BIDA_CLICK);
                    BidaMsgInputActivity.startActivityForResult(activity, uid, 0, false, PersonDetailActivity.BIDA_REQUESTCODE);
                }
                break;
            case com.belrebex.base.R.id.call_layout:
                // Calling requires a real phone number. The virtual values only ride along with it
                // and are never used on their own here.
                if (!StringUtils.isEmpty(phone)) {
                    PhoneMemberVo member = new PhoneMemberVo();
                    member.setPhone(phone);
                    member.setName(personName);
                    if (!TextUtils.isEmpty(virtualCellPhone)) {
                        member.setVirtualCellPhone(virtualCellPhone);
                    }
                    if (!TextUtils.isEmpty(virtualCode)) {
                        member.setVirtualCode(virtualCode);
                    }
                    PhoneSelectActivity.startActivity(context, member);
                }
                break;
            case com.belrebex.base.R.id.chat_layout:
                PersonDetailRouter.startChat(activity, uid, personName);
                break;
            case com.belrebex.base.R.id.img_mobile:
                // Dials directly through the router, passing an empty string as the first
                // argument.
                PersonDetailRouter.call(activity, "", phone, personName, uid);
                break;
            case R.id.img_msn:
                PersonDetailRouter.sendSms(context, phone);
                break;
            case com.belrebex.base.R.id.img_avatar:// 头像点击
                // The preview opens only once the avatar image has loaded. The "&isThumb=1"
                // parameter is removed from its URL, and the single picture gets fixed 600×800
                // size values.
                if (null != imgAvatar && imgAvatar.isLoaded()) {
                    String path = imgAvatar.getmUrl().replace("&isThumb=1", "");
                    ArrayList<PictureVo> lstPics = new ArrayList<PictureVo>();
                    PictureVo imageVo = new PictureVo();
                    imageVo.setPath(path);
                    imageVo.setUrl(path);
                    imageVo.setWidth(600);
                    imageVo.setHeight(800);
                    lstPics.add(imageVo);
                    ShowImageActivity.startActivity(context, lstPics, 0, false, false);
                }
                break;
            case R.id.phone_number:// 电话号码
            case R.id.phone_layout:// 电话号码
                // bidaMode decides which phone menu opens: the Bida variant passes an extra flag
                // pair.
                if (!bidaMode) {
                    ActionSheet.getInstance().showPhoneMenu(activity, phone, true, personName, uid);
                } else {
                    ActionSheet.getInstance().showPhoneMenu(activity, phone, false, true, personName, uid);
                }
                break;
            case com.belrebex.base.R.id.edit_layout:
                // Opens the user editor for the bound org and uid. The entry is visible only when
                // getRoles found an editable department.
                EditUserActivity.startActivity(context, orgId, uid);
                break;
            case R.id.btn_show_phone:
                // The show-phone button passes the stored fields to verifyPhone, which unmasks the
                // row on success.
                verifyPhone(uid, phone, personName);
                break;
        }
    }
}
