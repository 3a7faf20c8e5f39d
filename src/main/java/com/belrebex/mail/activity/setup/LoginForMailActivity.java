/*
 * Runs the screen where a user signs in to a mail account with an address and password, and can
 * bind that account to their organizations. Static starters put routing extras on the intent,
 * onCreate reads them, and setupViews wires the text watchers, the suggestion drop list and the
 * load of known addresses. Typing an address rebuilds the domain suggestions and the organization
 * checkbox rows, whose picks live in checkedOrgs, while updateLoginButton gates submission.
 * Submitting runs requestMailConfig and then loginWithConfig. Success binds the checked
 * organizations and finishLogin routes onward; failure shows an error and opens AccountSetting,
 * whose OK result also ends in finishLogin.
 */
package com.belrebex.mail.activity.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.exception.NetworkConnectionException;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.activity.setup.adapter.EditTextDropAdapter;
import com.belrebex.mail.helper.MailIconHelper;
import com.belrebex.mail.util.EmailValidator;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.vo.MailConfigResult;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.LoginDataManager;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginForMailActivity extends MailBaseActivity {

    @BindView(com.belrebex.base.R.id.root_layout)
    RelativeLayout rootLayout;

    @BindView(R.id.clear_btn)
    ImageView clearBtn;

    @BindView(R.id.drop_list)
    ListView dropList;

    @BindView(R.id.username_et)
    EditText usernameEt;

    @BindView(R.id.clear_password_btn)
    ImageView clearPasswordBtn;

    @BindView(R.id.password_et)
    EditText passwordEt;

    @BindView(R.id.ib_submit)
    Button loginBtn;

    @BindView(R.id.bind_iv)
    ImageView bind_iv;
    /**
     * Kept in a field so the confirm callback built in showLoginError can dismiss the same dialog
     * it belongs to.
     */
    private ConfirmDialog loginErrorDialog;
    /**
     * Read from the "loginType" extra with -1 as default; finishLogin only acts on it when it
     * equals LOGIN_TYPE_FOR_MEETREMIND.
     */
    private int loginType;
    private AccountManager accountManager;
    public static final String TO_USER_UID_LIST = "toUserList";
    /**
     * Recipient uids from startActivityForTask; when non-empty, finishLogin opens a compose screen
     * for them instead of any other route.
     */
    private ArrayList<String> toUserUids;
    private ArrayList<String> dropItems = new ArrayList<>();
    /**
     * Known addresses that have no account yet; the bind_iv button shows a copy of this list in
     * the drop list.
     */
    private List<String> unboundEmails = new ArrayList<>();
    private EditTextDropAdapter dropAdapter;
    /**
     * Maps each enabled organization checkbox to its organization; getCheckedOrgIds turns the
     * values into the ids sent on bind or handed to AccountSetting.
     */
    private Map<CheckBox, OrganizationVo> checkedOrgs = new HashMap<>();
    /**
     * Defaults to true, so only callers of the three-argument starter can turn off the jump to
     * folders or the account list after login.
     */
    private boolean goToFolder = true;
    @BindView(com.belrebex.base.R.id.org_name_tv)
    TextView orgNameTv;
    @BindView(R.id.bind_cb)
    CheckBox bindCb;
    @BindView(R.id.bind_layout)
    LinearLayout bindLayout;

    /**
     * Callers that start this screen with startActivityForResult and this type get RESULT_OK back
     * on success instead of being sent to a folder screen.
     */
    public static final int LOGIN_TYPE_FOR_MEETREMIND = 1;
    /**
     * Set by showLoginError just before its dialog is built; the dialog's confirm callback reads
     * these two fields when it fires.
     */
    String helpUrl;
    String loginErrorMsg;


    private String qqHelpUrl = "http://service.mail.qq.com/cgi-bin/help?subtype=1&&id=14&&no=1000898";
    private String netease163HelpUrl = "http://help.mail.163.com/faqDetail.do?code=d7a5dc8471cd0c0e8b4b8f4f8e49998b374173cfe9171305fa1ce630d7f67ac22dc0e9af8168582a";
    private String qqFaqUrl = "http://service.mail.qq.com/cgi-bin/help?subtype=1&&no=1001256&&id=28";

    /**
     * Prefills the address field through the "address" extra; onCreate fills it without firing the
     * username watcher.
     */
    public static void startActivity(Context context, String address, int loginType) {
        Intent intent = new Intent(context, LoginForMailActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("loginType", loginType);
        context.startActivity(intent);
    }

    /**
     * Starts the screen for a result; pair it with LOGIN_TYPE_FOR_MEETREMIND so finishLogin calls
     * setResult(RESULT_OK).
     */
    public static void startActivity(Activity context, int loginType, int requestCode) {
        Intent intent = new Intent(context, LoginForMailActivity.class);
        intent.putExtra("loginType", loginType);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * With shouldCheckAccounts set, this routes by how many accounts exist: exactly one opens its
     * folders, more than one opens the account list, and none opens this screen. The goToFolder
     * extra is only put on that last path. The missing-prefs branch casts context to Activity, so
     * callers must pass an Activity there.
     */
    public static void startActivity(final Context context, boolean shouldCheckAccounts, boolean goToFolder) {
        Intent intent;
        if (shouldCheckAccounts) {
            if (PreferenceStore.getInstance().getPrefs() == null) {
                ((Activity) context).finish();
                return;
            } else {
                List<Account> accounts = AccountManager.getInstance().getAccounts();
                if (accounts.size() == 1) {
                    FolderListActivity.startActivity(context, accounts.get(0), true);
                    return;
                } else if (accounts.size() > 1) {
                    AccountList.startActivity(context);
                    return;
                } else {
                    intent = new Intent(context, LoginForMailActivity.class);
                }
            }
        } else {
            intent = new Intent(context, LoginForMailActivity.class);
        }
        intent.putExtra("goToFolder", goToFolder);
        context.startActivity(intent);
    }

    /**
     * Copies the uids into a new ArrayList because putStringArrayListExtra needs an ArrayList.
     */
    public static void startActivityForTask(Context context, List<String> toUserUids) {
        Intent intent = new Intent(context, LoginForMailActivity.class);
        intent.putStringArrayListExtra(TO_USER_UID_LIST, new ArrayList<>(toUserUids));
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_for_mail_activity);
        ButterKnife.bind(this);
        accountManager = AccountManager.getInstance();
        // Extras are read before setupViews runs, so later callbacks and finishLogin see the
        // caller's routing choices.
        loginType = getIntent().getIntExtra("loginType", -1);
        toUserUids = getIntent().getStringArrayListExtra(TO_USER_UID_LIST);
        goToFolder = getIntent().getBooleanExtra("goToFolder", true);
        String address = getIntent().getStringExtra("address");
        if (!TextUtils.isEmpty(address)) {
            fillUsername(usernameEt, address);
        }
        setupViews();
    }

    /**
     * Wires the input listeners, starts the async load of known addresses, and sets the initial
     * button state; the load callback may later overwrite the address field.
     */
    private void setupViews() {
        usernameEt.addTextChangedListener(usernameWatcher);
        passwordEt.addTextChangedListener(passwordWatcher);
        // Tapping the background moves focus to the password field and hides the drop list;
        // returning false lets the touch continue to other handlers.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                passwordEt.setFocusable(true);
                passwordEt.setFocusableInTouchMode(true);
                passwordEt.requestFocus();
                dropList.setVisibility(View.GONE);
                return false;
            }
        });
        passwordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done action submits only while the login button is enabled, the
                // same gate as a tap on the button.
                if (actionId == EditorInfo.IME_ACTION_DONE && loginBtn.isEnabled()) {
                    requestMailConfig();
                }
                return false;
            }
        });
        dropAdapter = new EditTextDropAdapter(this, dropItems);
        dropList.setAdapter(dropAdapter);
        dropList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dropList.setVisibility(View.GONE);
                EditTextDropAdapter adapter = (EditTextDropAdapter) parent.getAdapter();
                if (adapter != null) {
                    String email = adapter.getEmailAt(position);
                    fillUsername(usernameEt, email);
                    showBindOrgs(email);
                }
                updateLoginButton();
            }
        });


        accountManager.loadAccountEmails(new DataCallback2<List<String>>(this) {
            @Override
            public void onDataSuccess(List<String> data) {
                handleEmails(data);
            }

            private void handleEmails(List<String> emails) {
                String defaultEmail = "";
                // removeRegistered edits the list in place and returns it, so emails and
                // unboundEmails are the same list here. The size checks below count only addresses
                // with no existing account.
                unboundEmails = removeRegistered(emails);
                // With one unbound address there is nothing to pick, so the drop-down toggle is
                // hidden; with two or more it is shown. The first unbound address always prefills
                // the field.
                if (emails != null && emails.size() > 0) {
                    if (emails.size() == 1) {
                        bind_iv.setVisibility(View.GONE);
                    } else {
                        bind_iv.setVisibility(View.VISIBLE);
                    }
                    defaultEmail = unboundEmails.get(0);
                    fillUsername(usernameEt, defaultEmail);

                } else {
                    bind_iv.setVisibility(View.GONE);
                }
                // Runs even when no address was found, which builds the org rows against the empty
                // address.
                showBindOrgs(defaultEmail);
            }
        });

        updateLoginButton();
    }

    /**
     * Keeps only addresses that findAccount cannot match; the matches are collected first and
     * removed afterwards, so the list is never changed while the loop walks it.
     */
    private List<String> removeRegistered(List<String> data) {
        List<String> removeList = new ArrayList<String>();
        for (String email : data) {
            Account account = accountManager.findAccount(email);
            if (account != null) {
                removeList.add(email);
            }
        }
        data.removeAll(removeList);
        return data;
    }

    /**
     * Detaches the watcher while setting text so a programmatic fill does not rebuild suggestions
     * or pop open the drop list. The cursor is placed at the end of the new text. Callers pass
     * usernameEt, the field whose watcher is toggled.
     */
    private void fillUsername(EditText editText, String email) {
        usernameEt.removeTextChangedListener(usernameWatcher);
        editText.setText(email);
        editText.setSelection(email.length());
        usernameEt.addTextChangedListener(usernameWatcher);
        clearBtn.setVisibility(View.VISIBLE);
    }

    /**
     * @param keyword 用户输入的邮箱地址，可能不包含@x.com这样的后缀
     */
    private ArrayList<String> buildDomainSuggestions(String keyword) {

        ArrayList<String> values = new ArrayList<>();
        String[] domains = getResources().getStringArray(R.array.auto_complete_domin);

        // Appends each configured domain entry to the typed name; the entries carry their own "@",
        // so "bob" gives "bob" plus each entry unchanged.
        if (keyword.contains("@")) {
            String username = null;
            String specifiedDomain = null;

            // split drops trailing empty parts: "bob@" yields ["bob"] and gets every domain, while
            // "@" alone yields an empty array, so no branch runs and the result is empty.
            String[] info = keyword.split("@");
            if (info.length == 1) {
                username = info[0];
                for (int i = 0; i < domains.length; i++) {
                    values.add(username + domains[i]);
                }
            } else if (info.length > 1) {
                username = info[0];
                specifiedDomain = info[1];
                for (String domain : domains) {
                    if (domain.contains("@" + specifiedDomain)) {
                        values.add(username + domain);
                    }
                }
            }
        } else {
            for (int j = 0; j < domains.length; j++) {
                values.add(keyword + domains[j]);
            }
        }

        return values;
    }


    /**
     * Rebuilds the organization picker for the given address and resets checkedOrgs, so picks from
     * a previous address never carry over.
     */
    private void showBindOrgs(String email) {
        bindLayout.removeAllViews();
        checkedOrgs = new HashMap<>();
        List<OrganizationVo> myOrgs = LoginDataManager.getInstance().getMyOrgs();
        // A single organization uses the static checkbox and label in the layout, and only there
        // are unchecks sent to analytics.
        if (myOrgs.size() == 1) {
            orgNameTv.setText(R.string.mail_sync_information);
            orgNameTv.setLines(1);
            bindCb.setVisibility(View.VISIBLE);
            bindOrgItem(myOrgs.get(0), email, bindCb, orgNameTv, true);
        } else {
            // With zero or several organizations, one inflated row is added per organization and
            // the static checkbox is hidden; more than three rows get a different background.
            if (myOrgs.size() > 3) {
                bindLayout.setBackgroundColor(getResources().getColor(com.belrebex.base.R.color.c_f5));
            } else {
                bindLayout.setBackgroundColor(getResources().getColor(R.color.c_ff));
            }
            orgNameTv.setText(R.string.mail_sync_information_tip);
            orgNameTv.setLines(2);
            bindCb.setVisibility(View.GONE);
            for (OrganizationVo vo : myOrgs) {
                View orgView = LayoutInflater.from(LoginForMailActivity.this).inflate(R.layout.login_bind_org_item, null);
                CheckBox checkBox = orgView.findViewById(R.id.bind_cb);
                TextView textView = orgView.findViewById(com.belrebex.base.R.id.org_name_tv);
                textView.setText(vo.name);
                bindOrgItem(vo, email, checkBox, textView, false);
                bindLayout.addView(orgView);
            }
        }
    }

    /**
     * Every box gets the change listener. A box whose organization already stores this exact
     * address is disabled and greyed. Otherwise the organization goes into checkedOrgs right away
     * and leaves it only when its box reports an uncheck.
     */
    private void bindOrgItem(OrganizationVo vo, String email, CheckBox checkBox
            , TextView textView, boolean isSingle) {
        checkBox.setOnCheckedChangeListener(new OrgCheckedListener(checkBox, vo, isSingle));
        if (isOrgEmailBound(vo.id, email)) {
            checkBox.setEnabled(false);
            checkBox.setBackgroundResource(com.belrebex.base.R.drawable.checkbox_cant_cancle);
            textView.setTextColor(getResources().getColor(com.belrebex.base.R.color.s_div_top_bottom_color));
        } else {
            checkBox.setEnabled(true);
            checkBox.setBackgroundResource(R.drawable.login_remember_passwd_bg);
            checkedOrgs.put(checkBox, vo);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }


    /**
     * Keeps checkedOrgs in step with one box; trackUncheck records the analytics event only for
     * the single-organization layout.
     */
    class OrgCheckedListener implements CompoundButton.OnCheckedChangeListener {

        private CheckBox checkBox;
        private OrganizationVo organization;
        private boolean trackUncheck;

        OrgCheckedListener(CheckBox checkBox, OrganizationVo organization, boolean trackUncheck) {
            this.checkBox = checkBox;
            this.organization = organization;
            this.trackUncheck = trackUncheck;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
                checkedOrgs.put(checkBox, organization);
            } else {
                checkedOrgs.remove(checkBox);
                if (trackUncheck) {
                    EventTracker.onEvent(AnalyticsEvents.MAIL_SYNC_UNCHECKED);
                }
            }
        }

    }

    private TextWatcher usernameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Each non-empty edit rebuilds the suggestion list from the configured domains and
            // shows it.
            if (!TextUtils.isEmpty(s)) {
                clearBtn.setVisibility(View.VISIBLE);
                dropAdapter.setEmails(buildDomainSuggestions(s.toString()));
                dropList.setVisibility(View.VISIBLE);
            } else {
                // Clearing the address also empties the password, which fires the password
                // watcher, and hides the clear button and drop list.
                passwordEt.setText("");
                bindLayout.removeAllViews();
                clearBtn.setVisibility(View.GONE);
                dropList.setVisibility(View.GONE);
            }
            // Runs for empty text too, so org rows removed just above are rebuilt against the
            // empty address.
            showBindOrgs(s.toString());
            updateLoginButton();
        }

    };


    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear-password icon is shown only while there is text to clear.
            if (!TextUtils.isEmpty(s)) {
                clearPasswordBtn.setVisibility(View.VISIBLE);
            } else {
                clearPasswordBtn.setVisibility(View.GONE);
            }
            updateLoginButton();
        }

    };


    /**
     * Login is allowed only when the address passes EmailValidator and the password is non-empty;
     * both watchers call this after each edit.
     */
    private void updateLoginButton() {
        String username = usernameEt.getText().toString();
        String password = passwordEt.getText().toString();
        boolean allow = EmailValidator.isValidEmail(username);
        allow = allow && !TextUtils.isEmpty(password);
        loginBtn.setEnabled(allow);
    }


    /**
     * The match is exact and case-sensitive, so an address typed with different case does not
     * count as already bound.
     */
    private boolean isOrgEmailBound(long oid, String checkedEmail) {
        String email = DatabaseManager.getInstance().getOrgDao().getMyOrgEmail(oid);
        return !TextUtils.isEmpty(email) && email.equals(checkedEmail);
    }


    /**
     * Stops with a toast when the lowercased address already has an account. Otherwise it fetches
     * server settings for the lowercased address and passes them to loginWithConfig.
     */
    private void requestMailConfig() {
        String email = usernameEt.getText().toString();
        if (accountManager.findAccount(email.toLowerCase()) != null) {
            toast(R.string.mail_have_login);
            return;
        }
        showProgressDialog(getString(R.string.get_mail_config));
        accountManager.fetchMailConfig(usernameEt.getText().toString().toLowerCase()).compose(RxSchedulers.<MailConfigResult>applySchedulers())
                .subscribe(new Observer<MailConfigResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MailConfigResult value) {
                        handleConfig(value);
                    }

                    private void handleConfig(MailConfigResult config) {
                        hideProgressDialog();
                        loginWithConfig(config);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // A network failure stops here; any other error still tries to log in,
                        // with a null config.
                        if (e instanceof NetworkConnectionException) {
                            toast(R.string.mail_net_work_error);
                        } else {
                            loginWithConfig(null);
                        }


                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Logs in with the lowercased address. On success it binds the checked organizations; on
     * failure it shows an error and also opens AccountSetting prefilled with the typed values, the
     * server settings if any, and the checked organization ids.
     */
    private void loginWithConfig(final MailConfigResult config) {
        showProgressDialog(getString(com.belrebex.base.R.string.mail_login));
        accountManager.login(usernameEt.getText().toString().toLowerCase(), passwordEt.getText().toString()
                , 1, this, config, new DataCallback2<Void>(this) {
                    @Override
                    public void onDataSuccess(Void data) {
                        handleLoginSuccess(data);
                    }

                    @Override
                    public void onException(int mailErrCode, String message) {
                        hideProgressDialog();
                        showLoginError(mailErrCode);
                        // 登录失败后打开账户设置页
                        AccountSetting.startActivity(LoginForMailActivity.this, null, usernameEt.getText().toString(), passwordEt.getText().toString(), config == null ? null : config.getMailConfig(), getCheckedOrgIds());
                    }

                    private void handleLoginSuccess(Void data) {
                        hideProgressDialog();
                        bindOrgAccounts();
                    }
                });
    }

    /**
     * The id order follows HashMap iteration over checkbox keys, not the order rows appear on
     * screen.
     */
    private ArrayList<Long> getCheckedOrgIds() {
        ArrayList<Long> checkedOrgIds = new ArrayList<>();
        for (OrganizationVo vo : checkedOrgs.values()) {
            checkedOrgIds.add(vo.id);
        }
        return checkedOrgIds;
    }

    /**
     * Sends the checked organization ids with the address as typed, then calls finishLogin at
     * once, without waiting for the bind callback.
     */
    private void bindOrgAccounts() {

        ArrayList<Long> checkedOrgIds = getCheckedOrgIds();
        accountManager.bindAccounts(checkedOrgIds, usernameEt.getText().toString(), new DataCallback2<Void>(this) {
            @Override
            public void onDataSuccess(Void data) {
                handleBindSuccess(data);
            }

            private void handleBindSuccess(Void data) {
            }

            @Override
            public void onException(int errCode, String message) {
            }
        });
        finishLogin();
    }


    /**
     * Routes in priority order: a compose screen for pending recipients, then a result for a
     * meet-remind caller, then folders or the account list when goToFolder is set. With zero
     * accounts that last step opens nothing. The screen finishes in every case.
     */
    private void finishLogin() {
        if (toUserUids != null && toUserUids.size() > 0) {
            MailWriteActivity.startActivityWithUid(this, toUserUids);
        } else if (loginType == LOGIN_TYPE_FOR_MEETREMIND) {
            setResult(RESULT_OK);
        } else if (goToFolder) {
            List<Account> accounts = AccountManager.getInstance().getAccounts();
            if (accounts.size() == 1) {
                FolderListActivity.startActivity(LoginForMailActivity.this, accounts.get(0), true);
            } else if (accounts.size() > 1) {
                AccountList.startActivity(LoginForMailActivity.this);
            }
        }

        finish();
    }

    @Override
    @OnClick({R.id.back, R.id.ib_submit
            , R.id.clear_btn, R.id.clear_password_btn
            , R.id.bind_cb, R.id.bind_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Setting empty text lets the username watcher clear the password, org rows and drop
            // list.
            case R.id.clear_btn:
                usernameEt.setText("");
                break;
            case R.id.bind_iv:
                // Toggles the drop list; when opening, it shows a fresh copy of unboundEmails
                // narrowed by the current address text.
                if (dropList.getVisibility() == View.VISIBLE) {
                    dropList.setVisibility(View.GONE);
                } else {
                    dropAdapter.setEmails(new ArrayList<>(unboundEmails));
                    dropAdapter.setFilter(usernameEt.getText().toString());
                    dropList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.clear_password_btn:
                passwordEt.setText("");
                break;
            case R.id.ib_submit:
                EventTracker.onEvent(AnalyticsEvents.MAIL_LOGIN_SUBMIT);
                requestMailConfig();
                break;
            // Checkbox state is handled by OrgCheckedListener, so the click itself needs no
            // action.
            case R.id.bind_cb:
                break;
        }
    }

    /**
     * Three specific domains, matched by substring on the lowercased address, get a dialog whose
     * confirm opens a help page in a web view; any other address falls through to
     * MailIconHelper.showError with the error code.
     */
    private void showLoginError(int mailErrCode) {
        String userName = usernameEt.getText().toString().toLowerCase();
        helpUrl = "";
        if (userName.contains("@qq.com")) {
            loginErrorMsg = getString(com.belrebex.base.R.string.mail_account_login_error);
            helpUrl = "https://video.statics.cdn.example/FAQ/app/umaiqq.html";
        } else if (userName.contains("@163.com")) {
            loginErrorMsg = getString(com.belrebex.base.R.string.mail_account_login_error_for_wy);
            helpUrl = "https://video.statics.cdn.example/FAQ/app/umai163.html";
        } else if (userName.contains("@126.com")) {
            loginErrorMsg = getString(com.belrebex.base.R.string.mail_account_login_error_for_wy);
            helpUrl = "https://video.statics.cdn.example/FAQ/app/umail126.html";
        } else {

            MailIconHelper.showError(LoginForMailActivity.this, mailErrCode);
            return;
        }

        loginErrorDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                CommonWebViewActivity.startActivity(LoginForMailActivity.this, helpUrl);
                loginErrorDialog.dismiss();
            }
        });
        loginErrorDialog.setConfirmText(getString(com.belrebex.base.R.string.mail_account_login_error_ok));
        loginErrorDialog.setTitleAndMessage("", loginErrorMsg);
        loginErrorDialog.show();
    }

    /**
     * An OK result from AccountSetting under its request code completes the login the same way a
     * direct success does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == AccountSetting.SETTING_REQUEST_CODE) {
            finishLogin();
        }
    }
}
