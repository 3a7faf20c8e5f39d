/*
 * Lets a user set a password after phone verification, and also asks for a name when no userId is
 * given. It offers a skip button that goes straight to the main screen. initViews reads the launch
 * extras into fields and sets up visibility, texts and listeners. The textWatcher and the reveal
 * switch both call updateSubmitState, which gates the next-step button. compelete validates the
 * input and calls setPassword or register on the app's login service, and on success
 * showSetPasswordDialog logs in with the new password.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;

public class SetPasswordActivity extends LoginBaseActivity {

    @BindView(R.id.name_devide_1)
    View devide1;
    @BindView(R.id.name_devide_2)
    View devide2;
    @BindView(R.id.register_passwod_1)
    EditText mPasswordFirst;
    @BindView(R.id.register_passwod_2)
    EditText mPasswordSecond;
    @BindView(R.id.register_username)
    EditText mUserNameView;

    @BindView(R.id.display_password)
    SwitchButton mDisplayView;
    @BindView(R.id.title)
    TextView mTitleView;

    @BindView(com.belrebex.base.R.id.next_step)
    Button mSubmitView;

    @BindView(com.belrebex.base.R.id.divider)
    View mDivideView;
    @BindView(R.id.pass)
    View mPassView;

    /**
     * phone2 goes into every request and the final login; checkCode comes from the launch intent,
     * not from an input on this screen.
     */
    private String phone2;
    private String userId;
    private String checkCode;
    private int type;

    private int retCode;

    /**
     * Starts this screen with request code 111; goToMain later reports RESULT_OK back to that
     * caller.
     */
    public static void startActivity(Activity activity, String phone, String checkCode, String userId, int type, int retCode) {
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        intent.putExtra("checkCode", checkCode);
        intent.putExtra("retCode", retCode);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_password);
        ButterKnife.bind(this);
        initBack();
        initViews();
    }

    private void initViews() {
        phone2 = getIntent().getStringExtra("phone");
        userId = getIntent().getStringExtra("userId");
        // Without a "type" extra the screen assumes LoginActivity.SET_PASSWORD; only REGISTER
        // switches the title to the registration text.
        type = getIntent().getIntExtra("type", LoginActivity.SET_PASSWORD);
        checkCode = getIntent().getStringExtra("checkCode");
        retCode = getIntent().getIntExtra("retCode", 0);

        // A retCode of 0, which is also the value used when the extra is absent, shows the skip
        // button; any other value hides it.
        if (retCode == 0) {
            mPassView.setVisibility(View.VISIBLE);
        } else {
            mPassView.setVisibility(View.GONE);
        }

        // The button label is guide_text_enter formatted with the app name.
        String tips = getString(com.belrebex.base.R.string.guide_text_enter, getString(R.string.app_name));
        mSubmitView.setText(tips);

        //已经是注册用户了,输入姓名已经没用了.
        if (!TextUtils.isEmpty(userId)) {
            mUserNameView.setVisibility(View.GONE);
            devide1.setVisibility(View.GONE);
            devide2.setVisibility(View.GONE);
        } else {
            mUserNameView.addTextChangedListener(textWatcher);
        }
        mDisplayView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A revealed password needs no retyping, so the confirmation field and its divider
                // are hidden while checked. The button is re-evaluated because the required fields
                // changed.
                if (isChecked) {
                    mPasswordFirst.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mPasswordSecond.setVisibility(View.GONE);
                    mDivideView.setVisibility(View.GONE);
                } else {
                    mPasswordFirst.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPasswordSecond.setVisibility(View.VISIBLE);
                    mDivideView.setVisibility(View.VISIBLE);
                }
                updateSubmitState();
            }
        });
        if (type == LoginActivity.REGISTER) {
            mTitleView.setText(com.belrebex.base.R.string.register_complete);
        } else {
            mTitleView.setText(com.belrebex.base.R.string.login_set_password);
        }
        mPasswordFirst.addTextChangedListener(textWatcher);
        mPasswordSecond.addTextChangedListener(textWatcher);

    }


    /**
     * Assigned when the activity object is built, so it already exists when initViews attaches it;
     * only afterTextChanged acts, re-evaluating the button after each edit.
     */
    protected TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };

    /**
     * No code is checked because checkCode came with the intent. After spaces are removed, the
     * button needs the first password, the confirmation while the switch is off, and the name
     * while its field is visible.
     */
    protected void updateSubmitState() {
        String password = mPasswordFirst.getText().toString().replace(" ", "");
        String passwordSecond = mPasswordSecond.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(password)) {
            mSubmitView.setEnabled(false);
            return;
        }

        if (!mDisplayView.isChecked()) {
            if (TextUtils.isEmpty(passwordSecond)) {
                mSubmitView.setEnabled(false);
                return;
            }
        }
        if (mUserNameView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mUserNameView.getText().toString().replaceAll(" ", ""))) {
            mSubmitView.setEnabled(false);
            return;
        }
        mSubmitView.setEnabled(true);
    }

    /**
     * Skipping leaves the password unset and goes to the main screen.
     */
    @OnClick(R.id.pass)
    void pass() {
        goToMain();
    }

    @OnClick(com.belrebex.base.R.id.next_step)
    void compelete() {

        String password = mPasswordFirst.getText().toString().replace(" ", "");
        String passwordSecond = mPasswordSecond.getText().toString().replace(" ", "");
        String message = "";

        // The first failing check wins. The confirmation must match unless the switch hides it.
        // Then the password must be 8 or more ASCII letters or digits mixing both kinds:
        // "pass1234" passes, while "password" and "12345678" fail.
        if (!mDisplayView.isChecked() && !password.equals(passwordSecond)) {
            message = getString(com.belrebex.base.R.string.two_password_different);
        } else if (!password.matches("^(?![a-zA-Z]+$)(?![0-9]+$)[a-zA-Z0-9]{8,}$")) {
            message = getString(com.belrebex.base.R.string.need_number_and_word);
        } else {
            //注册过的用户只要输入密码
            if (!TextUtils.isEmpty(userId)) {
                showProgressDialog();
                AppContext.getInstance().getLoginService().setPassword(userId, checkCode, phone2, password, AppUtils.buildGuardDevice(
                        this), new DataCallback2<Void>(this) {
                    @Override
                    public void onDataSuccess(Void result) {
                        showSetPasswordDialog(password);
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        super.onException(errorCode, errorMsg);
                        SetPasswordActivity.this.hideProgressDialog();
                    }
                });
                return;
            }

            String userName = mUserNameView.getText().toString().replaceAll(" ", "");

            // A new user's name must be non-empty without spaces and pass DensityUtil.isValidName
            // before register is called.
            if (TextUtils.isEmpty(userName)) {
                message = getString(com.belrebex.base.R.string.name_not_null);
            } else if (!DensityUtil.isValidName(userName)) {
                message = getString(com.belrebex.base.R.string.name_not_good);
            } else {
                showProgressDialog();
                AppContext.getInstance().getLoginService().register(phone2, userName, password, checkCode, AppUtils.buildGuardDevice(
                        this), new DataCallback2<Void>(this) {
                    @Override
                    public void onDataSuccess(Void result) {
                        showSetPasswordDialog(password);
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        super.onException(errorCode, errorMsg);
                        SetPasswordActivity.this.hideProgressDialog();
                    }
                });
                return;
            }
        }
        showToast(message);
    }

    /**
     * Shows no dialog. It closes the progress dialog and clears need-bind when the account manager
     * holds a bound phone, then logs in with phone2 and the new password.
     */
    private void showSetPasswordDialog(String password) {
        hideProgressDialog();
        if (!TextUtils.isEmpty(AccountManager.getInstance().getBindPhone())) {
            AccountManager.getInstance().setNeedBind(false);
        }

        requestLogin(phone2, password, false, false);
    }

    /**
     * Opens the main screen, returns RESULT_OK to the launching activity, then finishes so back
     * does not come here.
     */
    private void goToMain() {
        MainActivity.startActivity(this);
        setResult(RESULT_OK);
        finish();
    }
}
