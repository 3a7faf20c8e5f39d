/*
 * Runs the phone-and-password login screen and hands the actual sign-in to
 * LoginBaseActivity.submitLogin. onCreate reads the intent extras and the saved password map, then
 * either skips straight to MainActivity (a login token exists and no fromWhere was given) or
 * builds the form. The form pre-fills the last account, and the phone watcher fills a stored
 * password whenever the phone reaches 11 characters. The submit button stays enabled only while
 * both fields are long enough. The passwordAutoFilled flag is shared by the watchers and the
 * submit click, and it decides whether the password still needs hashing.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.aace.AccountManager;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.textview.PhoneEditText;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.data.LoginSession;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.common.AnalyticsEvents;
import com.belrebex.qoffice.file.EventTracker;

public class LoginActivity extends LoginBaseActivity implements View.OnClickListener {

    /**
     * Mode values passed to InputPhoneActivity, both here and in LoginBaseActivity, to pick the
     * register, set-password or cannot-login flow.
     */
    public static final int REGISTER = 1;
    public static final int SET_PASSWORD = 2;
    public static final int LOGIN = 3;
    /**
     * True only while the password field holds a stored value that phoneTextWatcher filled in. It
     * is sent as the valid argument, so requestLogin does not hash that value a second time.
     * Editing the phone or emptying the password clears it.
     */
    protected boolean passwordAutoFilled;
    private Button submitButton;
    private PhoneEditText phoneInput;
    private EditText passwordInput;
    private ImageView clearPhoneButton;
    private ImageView clearPasswordButton;
    private CheckBox rememberPasswordCheckBox;
    private RelativeLayout bottomLayout;
    private View loginContainer;

    private AvatarImageView avatarImageView;
    private TextView cannotLoginText;
    /**
     * Set once the keyboard listener has shrunk the phone field's top margin on a low-density
     * screen, so the margin is restored when the keyboard hides.
     */
    private boolean smallScreenMarginApplied;
    /**
     * Account read back from preferences by loadLastAccount; used only when it is exactly 11
     * characters long.
     */
    private String lastAccount;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * The register extra makes onCreate open the registration phone screen at once.
     */
    public static void startRegisterActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("register", true);
        context.startActivity(intent);
    }

    /**
     * A non-null fromWhere stops onCreate from skipping to MainActivity and wipes the remembered
     * account info. LoginBaseActivity also compares fromWhere and phone after a successful login.
     */
    public static void startActivity(Context context, String fromWhere, String phone) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    /**
     * The forwarded message is kept so that a successful login opens the chat picker with it
     * instead of MainActivity.
     */
    public static void startActivity(Context context, ForwardMessageVo vo) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("messageVo", vo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.belrebex.uban.R.layout.activity_login);

        String loginToken = LoginSession.getInstance().getLoginToken();
        // These fields live in LoginBaseActivity and are read there again in onLoginSuccess.
        forwardMessage = getIntent().getParcelableExtra("messageVo");
        fromWhere = getIntent().getStringExtra("fromWhere");
        if (fromWhere != null) {
            PreferenceStore.getInstance().putString2("rememberedAccountInfo", "");
        }

        PreferenceStore.getInstance().getEditor().remove("user_tab").apply();

        phone = getIntent().getStringExtra("phone");

        // Map from phone to stored password, or to an empty string when the account was saved
        // without remembering the password.
        savedPasswords = DensityUtil.getSavedPasswords();

        // An existing token only bypasses the form when no fromWhere flow asked for an explicit
        // login; the return keeps the views from being built.
        if (!TextUtils.isEmpty(loginToken) && TextUtils.isEmpty(fromWhere)) {
            MainActivity.startActivity(LoginActivity.this);
            finish();
            return;
        }

        // This runs before initViews, so phoneInput is still null here and openRegisterPhone
        // passes an empty phone.
        if (getIntent().getBooleanExtra("register", false)) {
            openRegisterPhone();
        }

        initViews();

        // Runs after initViews, so loadLastAccount has already read lastestLoginAccount before the
        // preference store is reset.
        clearSession();

        // Account initialisation runs on a background thread so onCreate does not block on it.
        if (AccountManager.getInstance().needsInit()) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AccountManager.getInstance().init();
                }
            });
        }
    }

    @Override
    protected int getColor() {
        return getResources().getColor(com.belrebex.uban.R.color.activity_bg);
    }

    private void clearSession() {
        PreferenceStore.getInstance().reset();
    }

    /**
     * Binds every view, listener and watcher, then restores the last account. A phone passed in
     * the intent overrides that account, because it is applied afterwards.
     */
    public void initViews() {
        findViewById(com.belrebex.uban.R.id.tv_reset_password).setOnClickListener(this);
        submitButton = (Button) findViewById(com.belrebex.uban.R.id.ib_submit);
        submitButton.setOnClickListener(this);
        phoneInput = (PhoneEditText) findViewById(com.belrebex.uban.R.id.tvPhone);
        passwordInput = (EditText) findViewById(com.belrebex.uban.R.id.tvPasswd);

        avatarImageView = (AvatarImageView) findViewById(com.belrebex.uban.R.id.userHead);
        avatarImageView.setRadius(0);
        avatarImageView.setImageDrawable(getResources().getDrawable(R.mipmap.logo));
        clearPhoneButton = (ImageView) findViewById(com.belrebex.uban.R.id.clear_phone_number);
        clearPhoneButton.setOnClickListener(this);
        clearPasswordButton = (ImageView) findViewById(com.belrebex.uban.R.id.clear_password_content);
        clearPasswordButton.setOnClickListener(this);
        rememberPasswordCheckBox = (CheckBox) findViewById(com.belrebex.uban.R.id.remember_passwd);
        rememberPasswordCheckBox.setOnClickListener(this);

        // Fires on every check change, including the programmatic check made when a password is
        // restored.
        rememberPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventTracker.onEvent(AnalyticsEvents.REMEMBER_PASSWORD);
            }
        });

        bottomLayout = (RelativeLayout) findViewById(com.belrebex.uban.R.id.RelativeLayoutBottom);
        bottomLayout.setOnClickListener(this);

        phoneInput.setOnFocusChangeListener(phoneFocusListener);
        phoneInput.setTextWatcher(phoneTextWatcher);
        phoneInput.setClearView(clearPhoneButton);


        passwordInput.setOnFocusChangeListener(passwordFocusListener);
        passwordInput.addTextChangedListener(passwordTextWatcher);

        cannotLoginText = (TextView) findViewById(com.belrebex.uban.R.id.tv_cannot_login);
        cannotLoginText.setOnClickListener(this);
        loadLastAccount();

        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
            phoneInput.setSelection(phoneInput.getText().toString().length());
        }

        // Setting text above fires the password watcher, which can show the clear button, so both
        // clear buttons are hidden again after pre-filling.
        updateSubmitButton();
        clearPhoneButton.setVisibility(View.GONE);
        clearPasswordButton.setVisibility(View.GONE);

        loginContainer = findViewById(com.belrebex.uban.R.id.rlLoginContainer);
        // Treats a large gap between the root view and the container as an open soft keyboard.
        // While the keyboard is open the logo is hidden to free space.
        loginContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // a height difference of at least 100dp means the soft keyboard is shown
                float pxSoftKeyboardHeight = 100 * getResources().getDisplayMetrics().density;
                // Example at density 2: the threshold is 200px. A root of 1920px with a container
                // of 1900px gives a 20px gap, which counts as no keyboard, so the logo shows and
                // any shrunk margin is restored.
                if ((loginContainer.getRootView().getHeight() - loginContainer.getHeight()) < pxSoftKeyboardHeight) {
                    avatarImageView.setVisibility(View.VISIBLE);
                    if (smallScreenMarginApplied) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) phoneInput.getLayoutParams();
                        params.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.login_et_margin_top), 0, 0);
                        phoneInput.setLayoutParams(params);
                    }
                } else {
                    avatarImageView.setVisibility(View.GONE);
                    // Only screens with density below 2 (for example 1.5) get the 10dp top margin
                    // while the keyboard is up.
                    if (getResources().getDisplayMetrics().density < 2) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) phoneInput.getLayoutParams();
                        params.setMargins(0, DensityUtil.dip2px(LoginActivity.this, 10), 0, 0);
                        phoneInput.setLayoutParams(params);
                        smallScreenMarginApplied = true;
                    }
                }
            }
        });
    }

    /**
     * Restores the most recent login. It fills the phone field and, if a non-empty password is
     * stored for that account, fills the password and ticks remember.
     */
    private void loadLastAccount() {
        lastAccount = PreferenceStore.getInstance().getString("lastestLoginAccount");
        // A missing value, or one of any length other than 11, leaves the form untouched.
        if (lastAccount == null || lastAccount.length() != 11) {
            return;
        }

        phoneInput.setText(lastAccount);
        phoneInput.setSelection(phoneInput.getText().toString().length());

        for (String account : savedPasswords.keySet()) {
            if (account.equals(lastAccount)) {
                String aPassword = savedPasswords.get(lastAccount);
                if (!TextUtils.isEmpty(aPassword)) {
                    passwordInput.setText(aPassword);
                    rememberPasswordCheckBox.setChecked(true);
                }
            }
        }
    }


    /**
     * Reads a "uid-name" string stored under the account in the users preferences and shows that
     * avatar, or the logo when nothing is stored.
     */
    private void loadAvatar(String account) {
        String uidAndName = getSharedPreferences("users", MODE_PRIVATE).getString(account, "");
        if (TextUtils.isEmpty(uidAndName)) {
            avatarImageView.setImageDrawable(getResources().getDrawable(R.mipmap.logo));
        } else {
            // Example: "42-abc" gives uid "42" and name "abc". For "42-" the dash is the last
            // character, so the name is empty and split's missing second element is never read.
            String uid = uidAndName.split("-")[0];
            String userName = uidAndName.indexOf("-") < uidAndName.length() - 1 ? uidAndName.split("-")[1] : "";
            avatarImageView.setAvatar(userName, uid);
        }
    }

    private void openRegisterPhone() {
        InputPhoneActivity.startActivity(this, phoneInput != null && phoneInput.getText() != null ? phoneInput.getText().toString() : "", REGISTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request code 111 closes this screen; other results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    finish();
                    break;
            }
        }
    }

    /**
     * Enables submit when getPhoneNumber has at least 11 characters and the trimmed password is
     * non-empty. Example: 11 digits with "  " as password stays disabled, and 11 digits with " a"
     * is enabled.
     */
    private void updateSubmitButton() {
        int phoneLen = phoneInput.getPhoneNumber().length();
        int passwordLen = passwordInput.getText().toString().trim().length();

        if (phoneLen > 10 && passwordLen > 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case com.belrebex.uban.R.id.RelativeLayoutBottom:
                // Tapping the bottom area toggles the remember checkbox, which doubles as its
                // larger touch target.
                rememberPasswordCheckBox.setChecked(!rememberPasswordCheckBox.isChecked());
                break;
            case com.belrebex.uban.R.id.ib_submit:
                EventTracker.onEvent(AnalyticsEvents.LOGIN_SUBMIT);
                // The phone is sent with spaces removed and the password trimmed. The checkbox
                // becomes the remember flag, and passwordAutoFilled tells requestLogin whether the
                // value is already hashed.
                submitLogin(phoneInput.getText().toString().replace(" ", ""), passwordInput.getText().toString().trim(), rememberPasswordCheckBox.isChecked(), passwordAutoFilled);
                break;
            case com.belrebex.uban.R.id.clear_phone_number:
                phoneInput.setText("");
                clearPhoneButton.setVisibility(View.GONE);
                break;
            case com.belrebex.uban.R.id.clear_password_content:
                passwordInput.setText("");
                clearPasswordButton.setVisibility(View.GONE);
                break;
            case com.belrebex.uban.R.id.tv_reset_password:
                InputPhoneActivity.startActivity(this, phoneInput.getText().toString(), SET_PASSWORD);
                EventTracker.onEvent(AnalyticsEvents.RESET_PASSWORD);
                break;
            case com.belrebex.uban.R.id.tv_cannot_login:
                InputPhoneActivity.startActivity(this,
                        phoneInput != null && phoneInput.getText() != null ? phoneInput.getText().toString() : "", LOGIN);
                EventTracker.onEvent(AnalyticsEvents.CANNOT_LOGIN);
                break;
            default:
                break;
        }
    }

    /**
     * Reacts to every phone edit: it re-evaluates submit, drops the auto-filled state, and at
     * exactly 11 characters restores a stored password and the avatar. Any other length wipes the
     * password and shows the logo.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable text) {
            String phone = LoginActivity.this.phoneInput.getPhoneNumber();
            updateSubmitButton();
            // Cleared first, so the flag ends up true only if a stored password is found for this
            // exact phone.
            passwordAutoFilled = false;
            if (phone.length() == 11) {

                for (String account : savedPasswords.keySet()) {
                    if (account.equals(phone)) {
                        String aPassword = savedPasswords.get(phone);
                        if (!TextUtils.isEmpty(aPassword)) {
                            passwordInput.setText(aPassword);
                            passwordAutoFilled = true;
                        }
                    }
                }
                loadAvatar(phone);
            } else {
                // Any phone length other than 11 also wipes a typed password, and the password
                // watcher then resets passwordAutoFilled.
                passwordInput.setText("");
                avatarImageView.setImageDrawable(getResources().getDrawable(R.mipmap.logo));
            }
        }
    };

    private TextWatcher passwordTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // When the field becomes empty, passwordAutoFilled is dropped, so a newly typed
            // password is hashed on submit.
            if (text.length() > 0) {
                clearPasswordButton.setVisibility(View.VISIBLE);
            } else {
                clearPasswordButton.setVisibility(View.GONE);
                passwordAutoFilled = false;
            }
            updateSubmitButton();
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable text) {

        }
    };


    /**
     * The clear button shows only while the phone field is focused and non-blank, and the hint is
     * removed while the field has focus.
     */
    private View.OnFocusChangeListener phoneFocusListener = new View.OnFocusChangeListener() {

        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && phoneInput.getText().toString().trim().length() > 0) {
                clearPhoneButton.setVisibility(View.VISIBLE);
            } else {
                clearPhoneButton.setVisibility(View.GONE);
            }

            if (hasFocus) {
                phoneInput.setHint("");
            } else {
                phoneInput.setHint(getString(R.string.hint_plz_enter_phone_number));
            }
        }
    };

    /**
     * Mirrors the phone focus rules for the password field and its clear button.
     */
    private View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && passwordInput.getText().toString().trim().length() > 0) {
                clearPasswordButton.setVisibility(View.VISIBLE);
            } else {
                clearPasswordButton.setVisibility(View.GONE);
            }

            if (hasFocus) {
                passwordInput.setHint("");
            } else {
                passwordInput.setHint(getString(R.string.hint_plz_enter_passwd));
            }
        }
    };
}
