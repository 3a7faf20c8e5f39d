/*
 * Backs the screen where a verified phone user finishes sign-up or sets a password. It shows two
 * password fields, an optional name field, and a switch that reveals the first password and hides
 * the second. initViews wires the switch and text watchers, and refreshSubmitState keeps the
 * next-step button enabled only while the required fields are filled. compelete validates the
 * input, then calls setPassword on the inherited loginManager when userId is non-empty, or
 * register otherwise. Either success goes to loginAfterRegister, which logs in with the same phone
 * and password.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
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
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

public class RegisterActivity extends CodeBaseActivity {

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
    View mSubmitView;

    @BindView(com.belrebex.base.R.id.divider)
    View mDivideView;

    /**
     * Launches this screen for a result with request code 111, so the caller's onActivityResult
     * sees 111; the extras are keyed "phone", "userId" and "type".
     */
    public static void startActivity(Activity activity, String phone, String userId, int type) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        ButterKnife.bind(this);
        initBack();
        initData();
        initViews();
        // The button is switched off after initViews has attached its listeners, so the screen
        // opens with it disabled until an edit or a switch change re-evaluates it.
        mSubmitView.setEnabled(false);
    }

    protected void initViews() {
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
                // Checked shows the first password in plain text and hides the confirmation field;
                // unchecked restores masking and the second field. Either way the button is
                // re-evaluated, because the set of required fields changed.
                if (isChecked) {
                    mPasswordFirst.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mPasswordSecond.setVisibility(View.GONE);
                    mDivideView.setVisibility(View.GONE);
                } else {
                    mPasswordFirst.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPasswordSecond.setVisibility(View.VISIBLE);
                    mDivideView.setVisibility(View.VISIBLE);
                }
                refreshSubmitState();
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
     * 子类实现使用改方法进行设置按钮状态
     */
    @Override
    protected void refreshSubmitState() {
        // Spaces are stripped before every check, so a field holding only spaces counts as empty.
        // The password and verification code are always required, the second password only while
        // the switch is off, and the name only while its field is visible.
        String password = mPasswordFirst.getText().toString().replace(" ", "");
        String passwordSecond = mPasswordSecond.getText().toString().replace(" ", "");
        String checkCode = mCodeView.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(checkCode)) {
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

    @OnClick(com.belrebex.base.R.id.next_step)
    void compelete() {

        String password = mPasswordFirst.getText().toString().replace(" ", "");
        String passwordSecond = mPasswordSecond.getText().toString().replace(" ", "");
        String checkCode = mCodeView.getText().toString().replace(" ", "");
        String message = "";

        // Only the first failing check is reported. The confirmation must match, a test skipped
        // while the switch is on. Then the password must be at least 8 ASCII letters or digits,
        // not all letters and not all digits. "abcd1234" passes, "abcdefgh" and "12345678" fail
        // the lookaheads, and "abc123" is too short. Spaces are already removed, so "abcd 1234" is
        // accepted as "abcd1234".
        if (!mDisplayView.isChecked() && !password.equals(passwordSecond)) {
            message = getString(com.belrebex.base.R.string.two_password_different);
        } else if (!password.matches("^(?![a-zA-Z]+$)(?![0-9]+$)[a-zA-Z0-9]{8,}$")) {
            message = getString(com.belrebex.base.R.string.need_number_and_word);
        } else {
            //注册过的用户只要输入密码
            if (!TextUtils.isEmpty(userId)) {
                showProgressDialog();
                loginManager.setPassword(userId, checkCode, phone2, password, AppUtils.buildGuardDevice(
                        this), new DataCallback2<Void>(this) {
                    @Override
                    public void onDataSuccess(Void result) {
                        loginAfterRegister(password);
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        // The base callback handles the error first, then the progress dialog is
                        // closed here; on success loginAfterRegister closes it instead.
                        super.onException(errorCode, errorMsg);
                        RegisterActivity.this.hideProgressDialog();
                    }
                });
                return;
            }

            String userName = mUserNameView.getText().toString().replaceAll(" ", "");

            // A new user needs a name that is non-empty once spaces are removed and that
            // DensityUtil.isValidName accepts; otherwise the message falls through to the toast.
            if (TextUtils.isEmpty(userName)) {
                message = getString(com.belrebex.base.R.string.name_not_null);
            } else if (!DensityUtil.isValidName(userName)) {
                message = getString(com.belrebex.base.R.string.name_not_good);
            } else {
                showProgressDialog();
                loginManager.register(phone2, userName, password, checkCode, AppUtils.buildGuardDevice(
                        this), new DataCallback2<Void>(this) {
                    @Override
                    public void onDataSuccess(Void result) {
                        loginAfterRegister(password);
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        super.onException(errorCode, errorMsg);
                        RegisterActivity.this.hideProgressDialog();
                    }
                });
                return;
            }
        }
        // Reached only after a failed check, so message holds that check's text.
        showToast(message);
    }

    /**
     * Closes the progress dialog, clears the account's need-bind flag if it was set, then logs in
     * with phone2 and the password just chosen.
     */
    private void loginAfterRegister(String password) {
        hideProgressDialog();
        if (AccountManager.getInstance().isNeedBind()) {
            AccountManager.getInstance().setNeedBind(false);
        }

        requestLogin(phone2, password, false, false);
    }
}
