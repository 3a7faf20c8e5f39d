/*
 * Receives the phone, password and checkbox state through extras and shows a tip naming the phone.
 * A tap on the get-code view asks the login service for a code for that phone. Only after that
 * request succeeds does it open GuardDevicesCheckCodeActivity with the same three values. When a
 * result with request code 111 and RESULT_OK comes back, it passes RESULT_OK to its own caller and
 * closes, so the caller learns the device check succeeded.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.uban.R;

/**
 * Shown when the server refuses a login from a device it does not know (code 325): sends an SMS
 * code to the phone and opens the code screen, which verifies the device and logs in again.
 */
public class AttentionGuardDevicesActivity extends AppBaseActivity {

    private String phone;
    private String password;
    private boolean isChecked;

    /**
     * The caller must handle request code 111 in its onActivityResult to learn that the device was
     * verified.
     */
    public static void startActivity(Activity activity, String phone, String password, boolean isChecked) {
        Intent intent = new Intent(activity, AttentionGuardDevicesActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        intent.putExtra("isChecked", isChecked);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_guard_devices);
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
        // A missing extra counts as unchecked.
        isChecked = getIntent().getBooleanExtra("isChecked", false);
        initBack();
        ((TextView) findViewById(R.id.attention_guard_tips)).setText(getString(R.string.login_guard_tips, phone));
        findViewById(R.id.attention_guard_get_code).setOnClickListener(v -> sendCode());
    }

    private void sendCode() {
        showProgressDialog();
        // The progress dialog is hidden on both outcomes. The code screen opens only on success,
        // so a failed send leaves the user here to tap again.
        AppContext.getInstance().getLoginService().getCheckCode(phone, 0, new DataCallback2<String>(this) {
            @Override
            protected void onDataSuccess(String data) {
                hideProgressDialog();
                GuardDevicesCheckCodeActivity.startActivity(AttentionGuardDevicesActivity.this, phone, password, isChecked);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                // The inherited handling runs first, then the dialog is dismissed.
                super.onException(errorCode, errorMsg);
                hideProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves this screen open.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
