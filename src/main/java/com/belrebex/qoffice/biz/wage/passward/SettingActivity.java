/*
 * Settings screen for the wage password. On creation it checks whether a wage password is stored;
 * if none is, it opens password entry in first-input mode and hides the remaining settings until
 * onActivityResult reports success. Clicks go through onClick. Forgetting the password first
 * requests a check code for the signed-in account's phone and then opens the forgot-password flow,
 * while resetting opens password entry for a result. Success on the INPUT_PWD request reveals the
 * settings and reports RESULT_OK to the caller; cancelling closes the screen.
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.wage.WageNavigator;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

public class SettingActivity extends SwipeBackActivity {

    /**
     * Request code passed to openInputPasswordForResult when the reset entry is tapped.
     */
    public final static int TYPE_RESETPWD = 1003;
    @BindView(R.id.forget_password)
    RelativeLayout forgetPassword;
    @BindView(R.id.re_set_password)
    RelativeLayout reSetPassword;
    @BindView(R.id.other_setting)
    LinearLayout otherSetting;
    /**
     * A checked switch opens password entry in first-input mode and an unchecked one in normal
     * mode, in both cases with an empty extra string.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            WageNavigator.getInstance().openInputPassword(SettingActivity.this, isChecked ? InputPasswardActivity.FIRST_INPUT : InputPasswardActivity.NORMAL_INPUT, "");
        }
    };

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage_setting);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because it touches otherSetting.
        updateOtherSettingVisibility();
    }

    private void updateOtherSettingVisibility() {
        // TextUtils.isEmpty treats a null or empty "wagepassword" preference the same, so either
        // counts as no password set.
        if (TextUtils.isEmpty(PreferenceStore.getInstance().getString("wagepassword"))) {
            WageNavigator.getInstance().openInputPassword(this, InputPasswardActivity.FIRST_INPUT, "");
            otherSetting.setVisibility(View.GONE);
        }else {
            otherSetting.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @OnClick({R.id.back, R.id.forget_password, R.id.re_set_password, R.id.other_setting})
    public void onClick(View view) {
        // The other_setting id is bound to this method but matches no case, so tapping it does
        // nothing here.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.forget_password:
                EventTracker.onEvent(AnalyticsEvents.FORGET_PASSWORD_CLICK);
                requestResetPassword();
                break;
            case R.id.re_set_password:
                EventTracker.onEvent(AnalyticsEvents.RESET_PASSWORD_CLICK);
                WageNavigator.getInstance().openInputPasswordForResult(this, InputPasswardActivity.RESET_PWD_INPUT, "",TYPE_RESETPWD);
                break;
        }
    }


    private void requestResetPassword() {
        // Without a network only a toast is shown and no request is made.
        if (NetworkUtils.isNetworkAvailable(SettingActivity.this)) {
            showProgressDialog();
            // Phone and uid are read once, before the request, and captured as finals, so the
            // forgot-password screen gets the values present at the time of the tap.
            final String phone = AccountManager.getInstance().getPhone();
            final String uid = AccountManager.getInstance().getUid();
            // The progress dialog shown above is hidden on both the success path and the exception
            // path of this callback.
            AppContext.getServices().getAccountService().getCheckCode(phone, 0, new DataCallback2(SettingActivity.this) {

                @Override
                public void onDataSuccess(Object s) {
                    // The success payload is cast to String, but only the phone and uid captured
                    // earlier are passed on to the next screen.
                    onIdentityVerified((String)s);
                }

                public void onIdentityVerified(String identityCode) {
                    hideProgressDialog();
                    WageNavigator.getInstance().openForgetPassword(SettingActivity.this, phone, uid);
                }

                @Override
                public void onException(int errCode, String errMsg) {
                    // The base callback handles the error first; the progress dialog is then
                    // closed.
                    super.onException(errCode, errMsg);
                    hideProgressDialog();
                }
            });
        } else {
            ToastUtils.showToast(SettingActivity.this, getString(R.string.no_network));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for INPUT_PWD are handled; other request codes only reach super.
        if (requestCode == InputPasswardActivity.INPUT_PWD) {
            if (resultCode == RESULT_OK) {
                ToastUtils.showToast(SettingActivity.this, R.string.wage_set_pwd_success);
                otherSetting.setVisibility(View.VISIBLE);
                // Forwarding RESULT_OK lets the screen that opened the settings know that a
                // password now exists.
                setResult(RESULT_OK);
            } else if (resultCode == RESULT_CANCELED) {
                // Leaving password entry without setting a password also closes this screen, so
                // the user is not left on a page whose settings stay hidden.
                finish();
            }
        }

    }

}
