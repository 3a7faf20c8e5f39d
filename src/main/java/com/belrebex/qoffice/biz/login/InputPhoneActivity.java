/*
 * Validates an eleven-digit phone number and asks the login service which accounts belong to it.
 * The chosen account's server is set in AccountManager, that server's allot config is loaded and
 * saved, and then a check code is requested. One account is used directly, several are offered in
 * a ListDialog, and no account or a failed lookup goes straight to the check-code request. The
 * check-code result opens InputCodeActivity or RegisterActivity, depending on the input type and
 * whether a user id came back.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.aace.AccountManager;
import com.belrebex.component.aace.model.AccountInfo;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.textview.PhoneEditText;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.PropertiesStore;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.uban.AppUrls;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.TreeMap;

public class InputPhoneActivity extends SwipeBackActivity {
    @BindView(com.belrebex.base.R.id.next_step)
    View mNextView;
    @BindView(R.id.register_phone)
    PhoneEditText mPhoneView;
    @BindView(R.id.clear_phone_number)
    View mClearView;

    private int inputType;

    /**
     * The method value becomes the type extra that onCreate reads into inputType. Request code 111
     * is used for the caller's onActivityResult.
     */
    public static void startActivity(Activity context, String phone, int method) {
        Intent intent = new Intent(context, InputPhoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", method);
        context.startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_phone);
        ButterKnife.bind(this);
        initBack();
        mPhoneView.setClearView(mClearView);
        mClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneView.setText("");
            }
        });
        String phone = getIntent().getStringExtra("phone");
        mPhoneView.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled once getPhoneNumber yields at least eleven characters;
                // next still requires exactly eleven and a leading 1.
                mNextView.setEnabled(mPhoneView.getPhoneNumber().length() >= 11);
            }
        });

        // With a preset phone the cursor moves to the end of the text. Without one, the button is
        // disabled explicitly because no text change has happened yet.
        if (!TextUtils.isEmpty(phone)) {
            mPhoneView.setText(phone);
            mPhoneView.setSelection(mPhoneView.getText().toString().length());
        } else {
            mNextView.setEnabled(false);
        }

        // A missing type extra defaults to SET_PASSWORD; only REGISTER shows the two extra texts.
        inputType = getIntent().getIntExtra("type", LoginActivity.SET_PASSWORD);
        if (inputType == LoginActivity.REGISTER) {
            findViewById(R.id.input_phone_text1).setVisibility(View.VISIBLE);
            findViewById(R.id.input_phone_text2).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted here. A RESULT_OK from InputCodeActivity or another child
        // closes this screen and passes RESULT_OK on to its own caller.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @OnClick(com.belrebex.base.R.id.next_step)
    void next() {
        final String phone = mPhoneView.getPhoneNumber();
        // For example, 12345678901 passes the checks below. A ten-digit number, or one starting
        // with 2, gets the format error toast.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, com.belrebex.base.R.string.rolodex_edit_no_phone);
        } else if (phone.length() != 11 || !phone.startsWith("1")) {
            ToastUtils.show(this, com.belrebex.base.R.string.input_phone_error);
        } else if (NetworkUtils.isConnected(this)) {
            showProgressDialog();
            // A failed account lookup is not reported; it falls back to checkAccount as if no
            // accounts were found. The progress dialog stays up through the following requests
            // until checkAccount or an error hides it.
            AppContext.getInstance().getLoginService().getAceList(phone).subscribe(new DisposableObserver<List<AccountInfo>>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {
                    checkAccount(phone);
                }

                @Override
                public void onNext(List<AccountInfo> accountInfoList) {
                    handleAccounts(accountInfoList);
                }

                void handleAccounts(final List<AccountInfo> accountInfoList) {
                    if (accountInfoList == null || accountInfoList.size() == 0) {
                        checkAccount(phone);
                    } else if (accountInfoList.size() == 1) {
                        // With exactly one account, its server is set and login proceeds without
                        // asking the user.
                        AccountInfo accountInfo = accountInfoList.get(0);
                        AccountManager.getInstance().setServer(accountInfo.getHost(), accountInfo.getPort(), accountInfo.getId());
                        loginAccount(accountInfo, phone);
                    } else {
                        // The progress dialog is hidden while the user chooses, and shown again
                        // with the login text once a choice is made.
                        hideProgressDialog();
                        showAccountChoice(phone, accountInfoList);
                    }
                }
            });
        } else {
            ToastUtils.show(this, getString(R.string.no_network));
        }
    }

    private void showAccountChoice(String phone, final List<AccountInfo> accountInfoList) {
        // Dialog items are built in list order, so a clicked position indexes the same AccountInfo
        // in accountInfoList.
        String[] items = new String[accountInfoList.size()];
        for (int i = 0; i < accountInfoList.size(); i++) {
            items[i] = accountInfoList.get(i).getName();
        }
        final ListDialog dialog = new ListDialog(this, items);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                AccountInfo accountInfo = accountInfoList.get(position);
                AccountManager.getInstance().setServer(accountInfo.getHost(), accountInfo.getPort(), accountInfo.getId());
                showProgressDialog(getString(com.belrebex.base.R.string.login_loading));
                // this server skips loading the allot config
                if ("partner-server.example".equals(accountInfo.getHost())) {
                    checkAccount(phone);
                } else {
                    loginAccount(accountInfo, phone);
                }
            }
        });
        dialog.show();
    }

    private void loginAccount(final AccountInfo accountInfo, final String phone) {
        // onError only hides the dialog, so checkAccount runs only after the config has arrived and
        // been saved.
        AppContext.getInstance().getLoginService().getDomainData().subscribe(new DisposableObserver<TreeMap<String, String>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
            }

            @Override
            public void onNext(TreeMap<String, String> stringStringTreeMap) {

                handleConfig(stringStringTreeMap);
            }

            void handleConfig(final TreeMap<String, String> extrasMap) {
                // The config is saved against the chosen account before the check-code request
                // starts.
                PropertiesStore.saveAllotConfig(accountInfo, extrasMap);
                checkAccount(phone);
            }
        });
    }

    private void checkAccount(final String phone) {
        AppContext.getInstance().getLoginService().getCheckCode(phone, 0, new DataCallback2<String>(this) {
            @Override
            public void onDataSuccess(String userId) {
                handleCheckResult(userId);
            }

            // The progress dialog is hidden on both success and failure. In LOGIN mode an empty
            // user id opens RegisterActivity with type REGISTER, and a non-empty one opens
            // InputCodeActivity. Every other input type opens RegisterActivity with inputType
            // unchanged.
            void handleCheckResult(String userId) {
                hideProgressDialog();
                if (inputType == LoginActivity.LOGIN) {//登录时
                    if (TextUtils.isEmpty(userId)) {
                        RegisterActivity.startActivity(InputPhoneActivity.this, phone, userId, LoginActivity.REGISTER);
                    } else {
                        InputCodeActivity.startActivity(InputPhoneActivity.this, phone, userId, inputType);
                    }
                } else {
                    RegisterActivity.startActivity(InputPhoneActivity.this, phone, userId, inputType);
                }
            }

            @Override
            public void onException(int errorCode, String errMsg) {
                super.onException(errorCode, errMsg);
                hideProgressDialog();
            }
        });
    }

    /**
     * Both agreement links open the in-app web view on fixed URLs from AppUrls, passing the same
     * two flags.
     */
    @OnClick(R.id.service_agreement)
    void clickService() {
        CommonWebViewActivity.startActivity(this, AppUrls.serviceContractUrl, true, false);
    }


    @OnClick(R.id.personal_agreement)
    void clickPerson() {
        CommonWebViewActivity.startActivity(this, AppUrls.privacyPolicyUrl, true, false);
    }

}
