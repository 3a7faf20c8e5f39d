/*
 * Top-level settings screen: it inflates the settings layout, binds its rows with ButterKnife and
 * sends each row tap to another settings screen or to the logout flow. Row taps reach the @OnClick
 * methods through the generated binding class. Logout runs in three steps: goLogout shows a
 * confirm dialog, its confirm callback calls logout, and logout asks the account manager to sign
 * out. On success it opens the login screen, posts a logout event and closes this screen. Contact
 * settings are read from the preference store into contactsSetting, with a new empty object when
 * the store gives null.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.mail.activity.setting.MailSetting;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.biz.workbench.WorkbenchSettingActivity;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

public class SettingActivity extends BasicSettingActivity {
    private ContactsSettingVO contactsSetting;
    private ConfirmDialog logoutDialog;
    private String deviceId;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The push animation theme is applied before super.onCreate because a theme must be set
        // before the window is created to take effect.
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        ButterKnife.bind(this);
        initBack();

        deviceId = ClipboardUtils.getText();
        hideContactsSettingIfOpen();
    }

    private void hideContactsSettingIfOpen() {
        // The contacts settings row is hidden only when the enterprise list is empty; with any
        // entry present it stays visible.
        if (EnterpriseTypeManager.getInstance().isEnterpriseListEmpty()) {
            findViewById(R.id.contacts_setting_layout).setVisibility(View.GONE);
        }
    }


    @Override
    protected void refreshSettings() {
        loadContactsSetting();
    }

    private void loadContactsSetting() {
        // A null result from the store is replaced with a fresh ContactsSettingVO, so
        // contactsSetting is non-null once this method returns.
        contactsSetting = (ContactsSettingVO) PreferenceStore.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
        if (contactsSetting == null) {
            contactsSetting = new ContactsSettingVO();
        }
    }

    @Override
    protected void saveSettings() {

    }


    @OnClick(R.id.base_setting_layout)
    void goBaseSetting() {
        BaseSettingActivity.startActivity(this);
    }

    @OnClick(R.id.new_msg_setting_layout)
    void goNewMsgSetting() {
        NewMsgSettingActivity.startActivity(this);
    }


    @OnClick(R.id.contacts_setting_layout)
    void goContactsSetting() {
        ContactsSettingActivity.startActivity(this);
    }

    @OnClick(R.id.mail_setting_layout)
    void goMailSetting() {
        MailSetting.startActivity(SettingActivity.this);
    }


    @OnClick(R.id.workbench_setting_layout)
    void goWorkbenchSetting() {
        WorkbenchSettingActivity.startActivity(SettingActivity.this);
    }

    @OnClick(R.id.logout_layout)
    void goLogout() {

        // A new dialog is built on each tap and stored in logoutDialog; logout runs only from its
        // confirm callback, never directly from the tap.
        logoutDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                logout();
            }
        });
        logoutDialog.setTitle(getString(com.belrebex.base.R.string.logout_notice));
        // The message is an inflated text view rather than plain text, so it takes the styling of
        // the dialog_text_view layout.
        TextView tv = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
        tv.setText(getString(com.belrebex.base.R.string.logout_content));
        logoutDialog.setMessageView(tv);
        logoutDialog.show();
    }

    public void logout() {
        // The progress dialog stays up until the callback runs; both the success path and the
        // exception path hide it.
        showProgressDialog(getString(com.belrebex.base.R.string.unlogin_loading));
        AccountManager.getInstance().logout(new DataCallback2<Void>(this) {
            @Override
            protected void onDataSuccess(Void aVoid) {
                hideProgressDialog();
                // Order on success: hide progress, open the login screen, post an EventLogout with
                // isFinish set to true, then finish this activity.
                Intent loginIntent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                EventLogout logoutEvent = new EventLogout();
                logoutEvent.isFinish = true;
                EventBus.getDefault().post(logoutEvent);
                finish();
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                // The base callback's error handling runs first, then the progress dialog is
                // hidden, and the user stays on this screen.
                super.onException(errorCode, errorMsg);
                hideProgressDialog();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
