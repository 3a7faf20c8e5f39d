/*
 * Lets an org admin edit a member's visibility flags and login permission, then hands the choices
 * back to the caller as an activity result. The caller passes a comma-separated privilege string,
 * a loginable flag and whether the editor is a department admin. onCreate turns the privilege
 * tokens into four switch states, the switches keep four boolean fields in step, and onBackPressed
 * rebuilds the string from those fields. Department admins see only the login switch, and their
 * result carries no privilege extra.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.uban.R;

public class PermissionSettingActivity extends SwipeBackActivity {

    public static final String PARAM_ISDEPTADMIN = "isDeptAdmin";

    /**
     * Short form for callers without a privilege string; loginable then defaults to true in
     * onCreate.
     */
    public static void start(Activity activity, int requestCode, boolean isDeptAdmin) {
        Intent intent = new Intent(activity, PermissionSettingActivity.class);
        intent.putExtra(PARAM_ISDEPTADMIN, isDeptAdmin);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int requestCode, String privilege, boolean loginable, boolean isDeptAdmin) {
        Intent intent = new Intent(activity, PermissionSettingActivity.class);
        intent.putExtra("loginable", loginable);
        intent.putExtra("privilege", privilege);
        intent.putExtra(PARAM_ISDEPTADMIN, isDeptAdmin);
        activity.startActivityForResult(intent, requestCode);
    }


    @BindView(R.id.switch_btn_phone_hide)
    SwitchButton mSwitchBtnPhoneHide;
    @BindView(R.id.switch_btn_short_num_hide)
    SwitchButton mSwitchBtnShortNumHide;
    @BindView(R.id.switch_btn_user_hide)
    SwitchButton mSwitchBtnUserHide;
    @BindView(R.id.switch_btn_only_dept_visible)
    SwitchButton mSwitchBtnOnlyDeptVisible;

    @BindView(R.id.switch_btn_login_able)
    SwitchButton mSwitchBtnLoginAble;

    @BindView(R.id.ll_org_admin)
    LinearLayout mLlOrgAdmin;

    private boolean phoneHideChecked;
    private boolean shortNumHideChecked;
    private boolean userHideChecked;
    private boolean onlyDeptVisibleChecked;
    /**
     * Default true matches the fallback that onCreate uses when no loginable extra was passed.
     */
    private boolean loginable = true;
    private boolean isDeptAdmin;//是否是部门管理员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_setting);
        ButterKnife.bind(this);
        isDeptAdmin = getIntent().getBooleanExtra(PARAM_ISDEPTADMIN, false);
        loginable = getIntent().getBooleanExtra("loginable", true);
        String privilege = getIntent().getStringExtra("privilege");

        if (isDeptAdmin) {
            mLlOrgAdmin.setVisibility(View.GONE);
        } else {
            mLlOrgAdmin.setVisibility(View.VISIBLE);
            // Each token is matched with contains, a substring test, so the order and separators
            // in the string do not matter; a null or empty string leaves all four switches off.
            if (!TextUtils.isEmpty(privilege)) {
                if (privilege.contains("hideworkcellphone")) {
                    phoneHideChecked = true;
                    // The field is set before setChecked, so if the bound onChecked listener
                    // fires, it writes back the same value.
                    mSwitchBtnPhoneHide.setChecked(phoneHideChecked);
                }

                if (privilege.contains("hidevirtualcellphone")) {
                    shortNumHideChecked = true;
                    mSwitchBtnShortNumHide.setChecked(shortNumHideChecked);
                }

                if (privilege.contains("hidetoall")) {
                    userHideChecked = true;
                    mSwitchBtnUserHide.setChecked(userHideChecked);
                }

                if (privilege.contains("mydeptonly")) {
                    onlyDeptVisibleChecked = true;
                    mSwitchBtnOnlyDeptVisible.setChecked(onlyDeptVisibleChecked);
                }
            }
        }
        // The initial state is applied before the listener is attached, so opening the screen with
        // loginable false does not pop the confirm dialog.
        mSwitchBtnLoginAble.setChecked(loginable);
        mSwitchBtnLoginAble.setOnCheckedChangeListener((v, isChecked) -> {
            loginable = isChecked;
            // Turning the switch off asks for confirmation: confirm keeps it off, and cancel
            // switches it back on and restores loginable to true. Turning it on needs no dialog.
            if (!isChecked) {
                ConfirmDialog confirmDialog = new ConfirmDialog(PermissionSettingActivity.this);
                confirmDialog.setMessage(getString(R.string.admin_loginable_confirm));
                confirmDialog.setConfirmListener(() -> {
                    loginable = false;
                    mSwitchBtnLoginAble.setChecked(loginable);
                });
                confirmDialog.setCancelListener(() -> {
                    loginable = true;
                    mSwitchBtnLoginAble.setChecked(loginable);
                });
                confirmDialog.show();
            }
        });
    }


    @OnCheckedChanged({R.id.switch_btn_phone_hide, R.id.switch_btn_short_num_hide, R.id.switch_btn_user_hide, R.id.switch_btn_only_dept_visible})
    void onChecked(CompoundButton compoundButton, boolean checked) {
        // All four hide switches share this handler; the view id picks which field mirrors the new
        // state.
        switch (compoundButton.getId()) {
            case R.id.switch_btn_phone_hide:
                phoneHideChecked = checked;
                break;

            case R.id.switch_btn_short_num_hide:
                shortNumHideChecked = checked;
                break;

            case R.id.switch_btn_user_hide:
                userHideChecked = checked;
                break;
            case R.id.switch_btn_only_dept_visible:
                onlyDeptVisibleChecked = checked;
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.back})
    void onBack(View view) {
        onBackPressed();
    }

    /**
     * Both ways out of the screen, the back view and the system back key, return RESULT_OK with
     * the current choices; nothing here reports a cancel.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("loginable", loginable);
        // Tokens are written in a fixed order, each except mydeptonly followed by a comma.
        // Example: phone and short-number hiding on and the rest off gives
        // "hideworkcellphone,hidevirtualcellphone,"; all off gives an empty string.
        if (!isDeptAdmin) {
            StringBuilder sb = new StringBuilder();
            if (phoneHideChecked) {
                sb.append("hideworkcellphone");
                sb.append(",");
            }

            if (shortNumHideChecked) {
                sb.append("hidevirtualcellphone");
                sb.append(",");
            }

            if (userHideChecked) {
                sb.append("hidetoall");
                sb.append(",");
            }
            if (onlyDeptVisibleChecked) {
                sb.append("mydeptonly");
            }
            intent.putExtra("privilege", sb.toString());
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
