/*
 * Change-password screen: the user enters the old password and the new one twice, and a finish
 * button sends the change to the login service. The text watcher keeps the finish button enabled
 * only while all three fields hold at least eight trimmed characters. The focus listener colors
 * the underline of the focused field. Tapping finish runs checkPasswordValid first, and only a
 * valid entry reaches modifyPassword. On success the MD5 of the new password is stored in the
 * fallback preference store before the screen closes.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.PathUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

public class SettingPswActivity extends SwipeBackActivity {

    @BindView(R.id.finish)
    TextView btnFinish;

    @BindView(R.id.phoneNum)
    TextView tvPhone;

    @BindView(R.id.etOldPsw)
    TextView etOldPsw;

    @BindView(R.id.etPsw)
    EditText etPsw;

    @BindView(R.id.etPswConfirm)
    EditText etConfirm;

    @BindView(R.id.line0)
    View line0;

    @BindView(com.belrebex.base.R.id.line1)
    View line1;

    @BindView(com.belrebex.base.R.id.line2)
    View line2;

    public static void startActivity(Activity context) {
        Intent it = new Intent(context, SettingPswActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.psw_setting);
        ButterKnife.bind(this);
        initBack();
        initViews();
    }

    private void initViews() {
        // The phone shown here is the same AccountManager value that setPsw later sends with the
        // change request.
        tvPhone.setText(AccountManager.getInstance().getPhone());
        // One shared focus listener and one shared text watcher serve all three fields; the focus
        // listener tells them apart by view id, and the watcher rereads every field.
        etPsw.setOnFocusChangeListener(focusListener);
        etConfirm.setOnFocusChangeListener(focusListener);
        etOldPsw.setOnFocusChangeListener(focusListener);

        etPsw.addTextChangedListener(textWatcher);
        etConfirm.addTextChangedListener(textWatcher);
        etOldPsw.addTextChangedListener(textWatcher);
    }

    @OnClick(R.id.finish)
    void setPsw() {
        if (checkPasswordValid()) {
            showProgressDialog();

            // The request carries the account phone, the old password and the new password exactly
            // as typed, with no trimming.
            AppContext.getServiceManager().getLoginService()
                    .modifyPassword(AccountManager.getInstance().getPhone(), etOldPsw.getText().toString(),
                            etPsw.getText()
                                    .toString(), new DataCallback2<Void>(this) {
                        @Override
                        public void onDataSuccess(Void aVoid) {
                            hideProgressDialog();
                            showToast(getString(com.belrebex.base.R.string.modify_password_success));
                            // The stored hash is taken from etPsw as it reads when the success
                            // callback runs, not as it read when the request was sent.
                            PreferenceStore.getFallbackStore().putString("password", PathUtils.md5(etPsw.getText().toString()));

                            finish();
                        }

                        @Override
                        public void onException(int errorCode, String errorMsg) {
                            super.onException(errorCode, errorMsg);
                            hideProgressDialog();
                        }

                        @Override
                        public void onProgress(Object aVoid, int progress) {

                        }
                    });
        }
    }

    private boolean checkPasswordValid() {
        String password = etPsw.getText().toString();
        int hint;
        // The checks run in order: a mismatch between the two new entries is reported first, and
        // the format rule is checked only when they match.
        if (!password.equals(etConfirm.getText().toString())) {
            hint = com.belrebex.base.R.string.two_password_different;
        } else {
            // at least 8 letters or digits, mixing both
            if (!password.matches("^(?![a-zA-Z]+$)(?![0-9]+$)[a-zA-Z0-9]{8,}$")) {
                hint = com.belrebex.base.R.string.need_number_and_word;
            } else {
                return true;
            }
        }
        // Both failure paths share this toast with the hint chosen above and return false, so
        // setPsw sends nothing.
        showToast(getString(hint));
        return false;
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // All three fields are reread whichever one changed, and trimming drops surrounding
            // spaces: " abc1234 " trims to seven characters and keeps the button disabled. This
            // only gates the button, and checkPasswordValid still applies the stricter format
            // rule.
            btnFinish.setEnabled(etPsw.getText().toString().trim().length() >= 8 &&
                    etConfirm.getText().toString().trim().length() >= 8 &&
                    etOldPsw.getText().toString().trim().length() >= 8);
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Each field maps to its own underline: etOldPsw to line0, etPsw to line1, and any
            // other id (here etConfirm) to line2. The line takes the brand color while its field
            // has focus and the divider color once focus leaves.
            View line;
            int color;
            if (view.getId() == R.id.etOldPsw) {
                if (!hasFocus) {
                    line = line0;
                    color = getResources().getColor(com.belrebex.base.R.color.s_div_top_bottom_color);
                } else {
                    line = line0;
                    color = getResources().getColor(R.color.c_brand);
                }
            } else if (view.getId() == R.id.etPsw) {
                if (!hasFocus) {
                    line = line1;
                    color = getResources().getColor(com.belrebex.base.R.color.s_div_top_bottom_color);
                } else {
                    line = line1;
                    color = getResources().getColor(R.color.c_brand);
                }
            } else {
                if (!hasFocus) {
                    line = line2;
                    color = getResources().getColor(com.belrebex.base.R.color.s_div_top_bottom_color);
                } else {
                    line = line2;
                    color = getResources().getColor(R.color.c_brand);
                }
            }
            line.setBackgroundColor(color);
        }
    };

}
