/*
 * Shared login logic for the login screens: it checks the network, hashes the password when
 * needed, calls the login service and routes the outcome. A failure with code 326 triggers one
 * repeat call with the fourth argument set to true. handleLoginError maps a few codes to screens
 * or dialogs, and any other code falls back to DataCallback2's default handling. On success the
 * account is recorded in the saved-password map and preferences, a sync starts, and the user goes
 * to hand-lock setup, the chat picker or MainActivity before this activity finishes with
 * RESULT_OK.
 */
package com.belrebex.qoffice.biz.login;

import android.text.TextUtils;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.PathUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.handlock.LockSetupActivity;
import com.belrebex.qoffice.biz.work.cache.WorkCacheHelper;
import com.belrebex.qoffice.common.AnalyticsEvents;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.HashMap;

public class LoginBaseActivity extends AppBaseActivity {

    protected ForwardMessageVo forwardMessage;
    protected String phone;
    protected String fromWhere;
    /**
     * Phone mapped to stored hashed password, or to "" when not remembered; subclasses load it,
     * and onLoginSuccess loads it lazily if still null.
     */
    protected HashMap<String, String> savedPasswords;


    /**
     * encrypt is the remember-password choice and valid marks the password as already hashed; both
     * are passed through unchanged.
     */
    protected void submitLogin(String phone, String password, boolean encrypt, boolean valid) {
        hideKeyBoard();
        if (NetworkUtils.isConnected(this)) {
            doLogin(phone, password, encrypt, valid);
        } else {
            ToastUtils.show(this, getString(R.string.no_network));
        }
    }


    /**
     * An empty password stops the flow here with a toast, before any progress dialog is shown.
     */
    protected void doLogin(String phone, String password, boolean encrypt, boolean valid) {
        if (TextUtils.isEmpty(password)) {
            showToast(getString(com.belrebex.base.R.string.need_number_and_word));
            return;
        }

        showProgressDialog(getString(com.belrebex.base.R.string.login_loading));

        requestLogin(phone, password, encrypt, valid);
    }

    protected void requestLogin(final String phone, final String password, final boolean encrypt, boolean valid) {

        // a remembered password is already hashed
        String md5Password = password;
        if (!valid) {
            md5Password = PathUtils.md5(password);
        }

        // The same device description and hashed password are reused for the repeat call, so both
        // attempts send identical credentials.
        final GuardDevice guardDevice = AppUtils.buildGuardDevice(this);
        final String sentPassword = md5Password;
        AppContext.getInstance().getLoginService().loginWithPassword(phone, md5Password, guardDevice,
                false, new DataCallback2(this) {
                    @Override
                    public void onDataSuccess(Object data) {
                        handleSuccess((Void) data);
                    }

                    public void handleSuccess(Void v) {
                        onLoginSuccess(phone, sentPassword, encrypt);
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        LoginBaseActivity.this.hideProgressDialog();

                        // Code 326 gets a single repeat request with the fourth argument true. Its
                        // failures go through handleLoginError and then the default handler, with
                        // no further repeat.
                        if (errorCode == 326) {
                            AppContext.getInstance().getLoginService().loginWithPassword(phone, sentPassword,
                                    guardDevice, true, new DataCallback2(LoginBaseActivity.this) {
                                        @Override
                                        public void onDataSuccess(Object data) {
                                            handleSuccess((Void) data);
                                        }

                                        public void handleSuccess(Void v) {
                                            onLoginSuccess(phone, sentPassword, encrypt);
                                        }

                                        @Override
                                        public void onException(int errorCode, String errorMsg) {
                                            LoginBaseActivity.this.hideProgressDialog();

                                            if (!handleLoginError(errorCode, phone, sentPassword, encrypt)) {
                                                super.onException(errorCode, errorMsg);
                                            }
                                        }
                                    });

                            return;
                        }

                        if (!handleLoginError(errorCode, phone, sentPassword, encrypt)) {
                            super.onException(errorCode, errorMsg);
                        }
                    }
                });
    }

    /**
     * Returns true when the code opened its own screen or dialog, so the caller skips
     * DataCallback2's default error handling; every other code returns false.
     */
    protected boolean handleLoginError(int errorCode, String phone, String password, boolean encrypt) {

        if (errorCode == 325) {
            // The hashed password and remember flag travel with the phone, so that screen can
            // continue the login.
            AttentionGuardDevicesActivity.startActivity(this, phone, password, encrypt);
            return true;
        }

        if (errorCode == 327) {
            showSetPasswordDialog(phone);
            return true;
        }

        if (errorCode == 328) {
            showNoPermissionDialog(errorCode, phone);
            return true;
        }

        if (errorCode == 301) {
            showNoPermissionDialog(errorCode, phone);
            return true;
        }

        return false;
    }

    /**
     * Remembering stores the hash under the phone. Otherwise the phone is kept with an empty
     * string, which the login screen treats as having no password to restore.
     */
    protected void saveAccount(String phone, String password, boolean remember) {
        if (remember) {
            if (!savedPasswords.containsKey(phone)) {
                savedPasswords.put(phone, password);
            } else {
                savedPasswords.remove(phone);
                savedPasswords.put(phone, password);
            }
        } else {
            savedPasswords.put(phone, "");
        }
    }

    protected void onLoginSuccess(String phone, String md5Password, boolean encryptPassword) {

        hideProgressDialog();
        // Lazily loaded so that subclasses that never filled the map can still save the account.
        if (null == savedPasswords)
            savedPasswords = DensityUtil.getSavedPasswords();

        saveAccount(phone, md5Password, encryptPassword);

        AppUtils.saveRememberedAccount(savedPasswords);
        // This key is what LoginActivity.loadLastAccount reads to pre-fill the phone next time.
        PreferenceStore.getInstance().putString2("lastestLoginAccount", phone);
        WorkCacheHelper.resetWorkListVersion();
        EventTracker.onEvent(AnalyticsEvents.LOGIN_SUCCESS);
        AppContext.getInstance().getSyncManager().startSync();

        // Hand-lock setup is chosen only when the hand-lock flow started this login and the same
        // phone logged in; a pending forwarded message comes next, and MainActivity is the
        // default.
        if (fromWhere != null && fromWhere.equals("handLock") && this.phone.equals(phone)) {
            LockSetupActivity.startActivity(this, "login");
        } else if (forwardMessage != null) {
            SelectChatActivity.startOutSideActivity(LoginBaseActivity.this, forwardMessage);
        } else {
            setLockUnanable(true);
            MainActivity.startActivity(this);
        }

        // Reported before finishing, so a caller that started this screen for a result sees
        // RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    private void showNoPermissionDialog(final int errorCode, final String phone) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                // The same dialog serves both codes: 301 sends the user to another app, while 328
                // opens the organisation list for contacting a manager.
                if (errorCode == 301) {
                    AppUtils.jumpToApp(LoginBaseActivity.this);
                } else {
                    EventTracker.onEvent(AnalyticsEvents.CONTACT_MANAGER);
                    LoginnopremissonActivity.startActivity(LoginBaseActivity.this, phone);
                }
            }
        });

        if (errorCode == 301) {
            confirmDialog.setTitleAndContent(getString(com.belrebex.base.R.string.nopremission),
                    getString(com.belrebex.base.R.string.nopremission_toapp));
        } else {
            confirmDialog.setTitleAndContent(getString(com.belrebex.base.R.string.nopremission),
                    getString(com.belrebex.base.R.string.nopremission_connectmanager));
            confirmDialog.setConfirmText(getString(com.belrebex.base.R.string.connectmanager));
        }
        confirmDialog.show();
    }

    private void showSetPasswordDialog(final String phone) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                InputPhoneActivity.startActivity(LoginBaseActivity.this, phone, LoginActivity.SET_PASSWORD);
            }
        });

        confirmDialog.setTitleAndContent(getString(com.belrebex.base.R.string.please_set_password), "");
        // The dialog is shown only if the activity has not finished, because this can run from an
        // asynchronous login callback.
        if (!isFinished())
            confirmDialog.show();
    }

}
