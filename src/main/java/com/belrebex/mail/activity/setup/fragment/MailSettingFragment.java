/*
 * Shows one server-settings form and keeps its host told whether every required field is filled.
 * newInstance puts the address, password, protocol, account and config in the arguments.
 * onCreateView binds the fields, fills them from those arguments, then watches six text fields and
 * reports through the callback after each change. getAccount reads the form back into a new
 * Account whose store and transport URIs carry the typed login.
 */
package com.belrebex.mail.activity.setup.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belrebex.core.MBaseFragment;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.setup.AccountSetting;
import com.belrebex.mail.vo.MailConfig;
import com.belrebex.uban.R;

/**
 * The form for one protocol's servers (IMAP or POP3 in, SMTP out), filled from the account being
 * edited, from the provider's config, or from the usual host names of the address's domain.
 */
public class MailSettingFragment extends MBaseFragment {
    public interface MailSettingFragmentCallback {
        void btnCanClick(boolean can);
    }

    /**
     * Set by newInstance but not saved in the arguments, so after the fragment is recreated it is
     * null until onCreateView looks for it.
     */
    private MailSettingFragmentCallback callback;
    private EditText username;
    private EditText password;
    private EditText incomingHost;
    private EditText incomingPort;
    private CheckBox incomingSsl;
    private EditText outgoingHost;
    private EditText outgoingPort;
    private CheckBox outgoingSsl;

    public static MailSettingFragment newInstance(String address, String password, int type, Account account, MailConfig config,
                                                  MailSettingFragmentCallback callback) {
        MailSettingFragment fragment = new MailSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("address", address);
        bundle.putString("password", password);
        bundle.putInt("type", type);
        bundle.putSerializable("Account", account);
        bundle.putSerializable("config", config);
        fragment.setArguments(bundle);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mail_setting, container, false);
        // Falls back to a parent fragment, then the activity, that implements the callback; if
        // neither does, updateButton does nothing.
        if (callback == null) {
            if (getParentFragment() instanceof MailSettingFragmentCallback) {
                callback = (MailSettingFragmentCallback) getParentFragment();
            } else if (getActivity() instanceof MailSettingFragmentCallback) {
                callback = (MailSettingFragmentCallback) getActivity();
            }
        }
        username = view.findViewById(R.id.mail_setting_username);
        password = view.findViewById(R.id.mail_setting_password);
        incomingHost = view.findViewById(R.id.mail_setting_incoming_host);
        incomingPort = view.findViewById(R.id.mail_setting_incoming_port);
        incomingSsl = view.findViewById(R.id.mail_setting_incoming_ssl);
        outgoingHost = view.findViewById(R.id.mail_setting_outgoing_host);
        outgoingPort = view.findViewById(R.id.mail_setting_outgoing_port);
        outgoingSsl = view.findViewById(R.id.mail_setting_outgoing_ssl);
        fill();
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButton();
            }
        };
        // The SSL boxes are not watched because they never decide whether the button can be used.
        for (EditText editText : new EditText[]{username, password, incomingHost, incomingPort, outgoingHost, outgoingPort}) {
            editText.addTextChangedListener(watcher);
        }
        // Reports once right after filling, because the setText calls in fill ran before the
        // watcher was attached.
        updateButton();
        return view;
    }

    private void fill() {
        Bundle args = getArguments();
        String address = args.getString("address", "");
        boolean imap = args.getInt("type") == AccountSetting.type_imap;
        Account account = (Account) args.getSerializable("Account");
        MailConfig config = (MailConfig) args.getSerializable("config");
        // Takes everything after the first '@'; an address without one gives indexOf -1, so the
        // whole address is taken as the domain.
        String domain = address.substring(address.indexOf('@') + 1);
        String incoming = imap ? "imap+ssl+://imap." + domain + ":993" : "pop3+ssl+://pop." + domain + ":995";
        String outgoing = "smtp+ssl+://smtp." + domain + ":465";
        // An existing account wins over a fetched config, which wins over the guessed hosts.
        if (account != null) {
            incoming = account.getStoreUri();
            outgoing = account.getTransportUri();
        } else if (config != null) {
            incoming = config.getIncoming();
            outgoing = config.getOutgoing();
        }
        username.setText(address);
        password.setText(args.getString("password", ""));
        fillServer(incoming, incomingHost, incomingPort, incomingSsl);
        fillServer(outgoing, outgoingHost, outgoingPort, outgoingSsl);
    }

    private static void fillServer(String uri, EditText host, EditText port, CheckBox ssl) {
        String server = uri.substring(uri.lastIndexOf('@') + 1 > 0 ? uri.lastIndexOf('@') + 1 : uri.indexOf("://") + 3);
        // The host is everything before the last ':' and the port everything after it, so the port
        // must come last. The SSL box is ticked when the URI contains "+ssl".
        host.setText(server.substring(0, server.lastIndexOf(':')));
        port.setText(server.substring(server.lastIndexOf(':') + 1));
        ssl.setChecked(uri.contains("+ssl"));
    }

    private void updateButton() {
        if (callback != null) {
            // True only when all six text fields are non-empty; whitespace counts as filled.
            callback.btnCanClick(!TextUtils.isEmpty(username.getText()) && !TextUtils.isEmpty(password.getText())
                    && !TextUtils.isEmpty(incomingHost.getText()) && !TextUtils.isEmpty(incomingPort.getText())
                    && !TextUtils.isEmpty(outgoingHost.getText()) && !TextUtils.isEmpty(outgoingPort.getText()));
        }
    }

    /**
     * An account from the form's values.
     */
    public Account getAccount() {
        // The type argument decides between imap and pop3, and a ticked SSL box adds "+ssl+" to
        // the scheme, as in the defaults that fill uses.
        String scheme = getArguments().getInt("type") == AccountSetting.type_imap ? "imap" : "pop3";
        String user = username.getText().toString().trim();
        String pass = password.getText().toString();
        String store = Account.buildUri(scheme + (incomingSsl.isChecked() ? "+ssl+" : ""), user, pass,
                incomingHost.getText().toString().trim(), Integer.parseInt(incomingPort.getText().toString().trim()));
        String transport = Account.buildUri("smtp" + (outgoingSsl.isChecked() ? "+ssl+" : ""), user, pass,
                outgoingHost.getText().toString().trim(), Integer.parseInt(outgoingPort.getText().toString().trim()));
        // The account keeps the address it was opened with; the typed username becomes the address
        // only when that argument is absent.
        return new Account(getArguments().getString("address", user), store, transport);
    }
}
