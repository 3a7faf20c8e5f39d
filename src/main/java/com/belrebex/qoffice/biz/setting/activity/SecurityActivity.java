/*
 * Manages account security settings: a gesture-lock switch with reset and forget rows, links to
 * safety tips, password change and guarded devices, and a personal-info switch stored on the
 * server. The gesture switch follows the HasGesture preference. onResume copies that flag into the
 * switch and into OpenGesture, and onPause writes the switch back to OpenGesture. Toggling the
 * switch starts lock setup or lock verification in other activities, and onResume re-reads
 * HasGesture afterwards. The personal-info switch is loaded once in onCreate, saved on each click
 * and reverted if the save fails.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.data.ContactClientWrapper;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockSetupActivity;
import com.belrebex.uban.R;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SecurityActivity extends SwipeBackActivity {

    /**
     * Preference key of the stored gesture pattern. An empty value means no pattern is set, and
     * the forget flow writes empty to clear it.
     */
    public static final String LOCK_KEY = "lock_key";

    @BindView(R.id.switch_btn_gesture)
    SwitchButton btnGesture;

    @BindView(R.id.setting_commonly_device)
    RelativeLayout rlCommonlyDevice;

    @BindView(R.id.setting_security_gesture_reset)
    RelativeLayout rlReset;

    @BindView(R.id.setting_security_gesture_forget)
    RelativeLayout rlForget;

    @BindView(R.id.org_info_btn)
    ItemMenuView orgInfoBtn;


    private ConfirmDialog dialog;

    private boolean gestureFlag = false;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SecurityActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_setting);
        ButterKnife.bind(this);
        initBack();
        btnGesture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The reset and forget rows follow the switch at once, before any lock screen has
                // finished.
                setGestureViewsVisible(isChecked);
                // Setup starts only when no gesture is active and no pattern is stored. If a
                // pattern is stored but HasGesture is false, turning the switch on starts nothing
                // here.
                if (isChecked && !PreferenceStore.getInstance().getBoolean("HasGesture")) {
                    if(PreferenceStore.getInstance().getString(LOCK_KEY).equals("")){
                        //未设置过密码
                        LockSetupActivity.startActivity(SecurityActivity.this);
                    }
                } else if (!isChecked && PreferenceStore.getInstance().getBoolean("HasGesture")) {
                    // Turning off an active gesture opens LockActivity in "close" mode instead of
                    // clearing the flag here.
                    LockActivity.startActivity(SecurityActivity.this, "close");
                }

            }
        });
        // Reads the personal-info setting once and shows it on the switch. An error only shows a
        // toast and leaves the switch as it was.
        ContactClientWrapper.getInstance().getSelfPersonalSetting().compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                orgInfoBtn.getSwitchBtn().setChecked(aBoolean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ErrorUtils.handleError(throwable, (code, message) -> showToast(message));
            }
        });

        orgInfoBtn.setSwitchButtonClickListener(new ItemMenuView.SwitchButtonClickListener() {
            @Override
            public void onSwitchClick(boolean isChecked) {
                showLoading();
                // Sends the switch's current checked state; the loading indicator stays up until
                // the request completes or fails.
                ContactClientWrapper.getInstance().setPersonalSetting(orgInfoBtn.getSwitchBtn().isChecked()).compose(RxSchedulers.applyCompletableSchedulers()).subscribe(new CompletableObserver() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        toast(com.belrebex.base.R.string.setting_success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the switch is set to the opposite of the clicked state,
                        // undoing the click.
                        orgInfoBtn.getSwitchBtn().setChecked(!isChecked);
                        hideLoading();
                        ErrorUtils.handleError(e, (code, message) -> showToast(message));
                    }
                });
            }
        });
    }

    private void setGestureViewsVisible(boolean isVisible) {

        if (isVisible) {
            rlReset.setVisibility(View.VISIBLE);
            rlForget.setVisibility(View.VISIBLE);
        } else {
            rlReset.setVisibility(View.GONE);
            rlForget.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.setting_safety_tips)
    void goSafetyTips() {
        SafetyTipsActivity.startActivity(this);
    }

    @OnClick(R.id.setting_update_password)
    void goResetPassword() {
        SettingPswActivity.startActivity(this);
    }

    @OnClick(R.id.setting_security_gesture_reset)
    void resetGesturePassword() {
        LockActivity.startActivity(this, "change");
    }

    @OnClick(R.id.setting_commonly_device)
    void goCommonlyDevices() {
        GuardDevicesActivity.startActivity(this);
    }

    @OnClick(R.id.setting_security_gesture_forget)
    void forgetGesturePassword() {
        showForgetDialog();
    }

    private void showForgetDialog() {
        // Inflated with no parent and used as the body text of the dialog.
        final TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.dialog_text_view, null);
        view.setText(getText(com.belrebex.base.R.string.forget_handlock_tips));
        dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                // The phone number is read before logoutWithTokens and passed to MainActivity in
                // the phone extra.
                String phoneString = AccountManager.getInstance().getPhone();
                // After these two writes, LOCK_KEY is empty and HasGesture is false, so the switch
                // shows off on the next sync.
                PreferenceStore.getInstance().putString2(LOCK_KEY, "");
                PreferenceStore.getInstance().putBoolean2("HasGesture",false);
                AccountManager.getInstance().logoutWithTokens(true);
                Intent intent = new Intent(SecurityActivity.this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity in the
                // task. The extras mark this launch as a logout from the hand lock.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("isLogout", true);
                intent.putExtra("fromWhere","handLock");
                intent.putExtra("phone", phoneString);
                startActivity(intent);
            }
        });

        dialog.setCustomView(view);
        dialog.show();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 0 closes this screen; other results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stores the switch state in OpenGesture whenever the screen pauses.
        saveGestureState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        syncGestureSwitch();
    }



    /**
     * Makes the switch and OpenGesture follow HasGesture. Example: with HasGesture true the switch
     * is set on. If that fires the listener, isChecked and HasGesture are both true, so neither
     * branch starts a lock activity and only the rows are shown.
     */
    private void syncGestureSwitch() {
        if (PreferenceStore.getInstance().getBoolean("HasGesture")) {
            btnGesture.setChecked(true);
            PreferenceStore.getInstance().putBoolean2("OpenGesture", true);
        } else {
            btnGesture.setChecked(false);
            PreferenceStore.getInstance().putBoolean2("OpenGesture", false);
        }

    }

    private void saveGestureState() {
        PreferenceStore.getInstance().putBoolean2("OpenGesture", btnGesture.isChecked());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
