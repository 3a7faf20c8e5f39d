/*
 * Logs in with a phone number and check code. On success the phone is recorded and the main screen
 * opens; errors 327 and 329 divert to SetPasswordActivity instead. onInputChanged enables the next
 * button for any non-empty code and submits automatically at six characters.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.qoffice.biz.main.MainActivity;

public class InputCodeActivity extends CodeBaseActivity {

    @BindView(R.id.next_step)
    Button mNextBtn;

    public static void startActivity(Activity context, String phone, String userId, int inputType) {
        Intent intent = new Intent(context, InputCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("userId", userId);
        intent.putExtra("type", inputType);
        context.startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.input_code);

        ButterKnife.bind(this);

        initBack();
        initViews();

        if (type == LoginActivity.LOGIN) {
            mNextBtn.setText(getString(R.string.login));
        }
    }

    @Override
    protected void onInputChanged() {
        String code = mCodeView.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(code)) {
            mNextBtn.setEnabled(false);
        } else {
            mNextBtn.setEnabled(true);
        }

        // submit automatically once all six digits are entered
        if (code.length() == 6) {
            next();
        }
    }

    @OnClick(R.id.next_step)
    void next() {
        // next is reached from the button, which onInputChanged keeps disabled while the code is
        // empty, and from the six-character auto-submit.
        showProgressDialog(getString(R.string.login_loading));
        final String code = mCodeView.getText().toString().replace(" ", "");
        GuardDevice params = AppUtils.buildGuardDevice(this);
        loginManager.loginWithCheckCode(phone, code, params, new DataCallback2<Void>(this) {
            @Override
            protected void onDataSuccess(Void data) {
                hideProgressDialog();
                PreferenceStore.getFallbackStore().putString2("lastestLoginAccount", phone);
                openMain();
            }

            @Override
            public void onException(int errorCode, String errMsg) {
                hideProgressDialog();
                // Errors 327 and 329 skip the default error handling and open SetPasswordActivity
                // with the phone, the code just entered, userId, type and the error code. Every
                // other code gets the default handling.
                if (errorCode == 329 || errorCode == 327) {
                    SetPasswordActivity.startActivity(InputCodeActivity.this, phone, code, userId, type, errorCode);
                } else {
                    super.onException(errorCode, errMsg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child activity started with request code 111 that returns RESULT_OK closes this screen
        // as well; other results leave it open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 111:
                    finish();
                    break;
            }
        }
    }

    /**
     * When this screen was started from InputPhoneActivity, RESULT_OK makes that activity also set
     * RESULT_OK and finish. The login screens then close in a chain once the main screen is open.
     */
    private void openMain() {
        MainActivity.startActivity(this);
        setResult(Activity.RESULT_OK);
        finish();
    }
}
