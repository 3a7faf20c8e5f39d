/*
 * Builds the compose form from intent extras. The account comes from the extra, else the first
 * stored account, else the login screen opens. The form is then prefilled with addresses, subject,
 * text, an attachment, contacts' emails, and, for a reply or forward, fields taken from the
 * original message by prepareFromOriginal. send splits the addresses, appends the signature, turns
 * the text into HTML, adds any quoted HTML, and sends everything with the attachments on a
 * background task. The screen closes only on success.
 */
package com.belrebex.mail.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.component.thread.task.BackgroundTask;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.mail.helper.MailIconHelper;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.manager.MailSettingManager;
import com.belrebex.mail.message.AttachmentViewInfo;
import com.belrebex.mail.message.MailMessage;
import com.belrebex.mail.message.MessageViewInfoExtractor;
import com.belrebex.mail.model.QuotedMessage;
import com.belrebex.mail.vo.MessageViewInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;
import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Writes and sends a mail: a new one (optionally to given addresses or contacts, with a text or a
 * file), a reply (to the sender, or to everyone) or a forward. A forward quotes the original, a
 * reply only when the account's setting to quote the original is on.
 */
public class MailWriteActivity extends MailBaseActivity {
    /**
     * The reply and forward prefixes a subject may already carry.
     */
    public static final Pattern PREFIX = Pattern.compile("^((re|fw|fwd|aw|wg)\\s*[:：]\\s*|回复[:：]\\s*|转发[:：]\\s*)+",
            Pattern.CASE_INSENSITIVE);

    /**
     * prepareFromOriginal uses HEADER for forwards and PREFIX for replies.
     */
    public enum QuoteStyle {
        PREFIX, HEADER
    }

    /**
     * Values for the "action" extra; onCreate reads it only when a "uid" extra is present and
     * defaults to ACTION_COMPOSE.
     */
    private static final int ACTION_COMPOSE = 0;
    private static final int ACTION_REPLY = 1;
    private static final int ACTION_REPLY_ALL = 2;
    private static final int ACTION_FORWARD = 3;

    private Account account;
    private EditText toView;
    private EditText ccView;
    private EditText subjectView;
    private EditText contentView;
    /**
     * Each file to attach with the name it goes out under.
     */
    private final Map<File, String> attachments = new LinkedHashMap<>();
    /**
     * Null unless prepareFromOriginal built a quote; when set, send appends its html after the
     * body.
     */
    private QuotedMessage quoted;

    /**
     * The account may be null here; onCreate then falls back to the first stored account.
     */
    private static Intent intent(Context context, Account account) {
        Intent intent = new Intent(context, MailWriteActivity.class);
        intent.putExtra("Account", account);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startActivity(Context context, Account account) {
        context.startActivity(intent(context, account));
    }

    public static void startActivity(Context context, String subject, String to) {
        context.startActivity(intent(context, null).putExtra("subject", subject).putExtra("to", to));
    }

    /**
     * Only the folder name and uid are passed, and onCreate loads the message again by them.
     */
    public static void startActionReply(Activity activity, Account account, MailMessage message, boolean replyAll, String text) {
        activity.startActivity(intent(activity, account).putExtra("action", replyAll ? ACTION_REPLY_ALL : ACTION_REPLY)
                .putExtra("folder", message.getFolder().getName()).putExtra("uid", message.getUid()).putExtra("text", text));
    }

    public static void startActionForward(Activity activity, Account account, MailMessage message, String text) {
        activity.startActivity(intent(activity, account).putExtra("action", ACTION_FORWARD)
                .putExtra("folder", message.getFolder().getName()).putExtra("uid", message.getUid()).putExtra("text", text));
    }

    /**
     * To the contacts with these uids.
     */
    public static void startActivityWithUid(Context context, List<?> uids) {
        // String.valueOf accepts uids of any type, but emailsOf later parses each one with
        // Long.parseLong, so each must be numeric text.
        ArrayList<String> list = new ArrayList<>();
        for (Object uid : uids) {
            list.add(String.valueOf(uid));
        }
        context.startActivity(intent(context, null).putStringArrayListExtra("uids", list));
    }

    public static void startActivityAddAttachment(Context context, Account account, String filePath, String fileName) {
        context.startActivity(intent(context, account).putExtra("filePath", filePath).putExtra("fileName", fileName));
    }

    public static void startActivityAddAttachment(Context context, String filePath, String fileName) {
        startActivityAddAttachment(context, null, filePath, fileName);
    }

    public static void startActivityAddtext(Context context, String text) {
        context.startActivity(intent(context, null).putExtra("text", text));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = (Account) getIntent().getSerializableExtra("Account");
        // With no account extra, the first stored account is used; with none stored, the login
        // screen opens instead.
        if (account == null) {
            List<Account> accounts = AccountManager.getInstance().getAccounts();
            if (accounts.isEmpty()) {
                LoginForMailActivity.startActivity(this, true, false);
                finish();
                // Returning here skips setContentView, so no view of this screen is touched.
                return;
            }
            account = accounts.get(0);
        }
        setContentView(R.layout.activity_mail_write);
        toView = findViewById(R.id.mail_write_to);
        ccView = findViewById(R.id.mail_write_cc);
        subjectView = findViewById(R.id.mail_write_subject);
        contentView = findViewById(R.id.mail_write_content);
        ((TextView) findViewById(R.id.mail_write_from)).setText(account.getEmail());
        findViewById(R.id.mail_write_back).setOnClickListener(v -> finish());
        findViewById(R.id.mail_write_send).setOnClickListener(v -> send());
        Intent intent = getIntent();
        // Extras are applied in this order, and later ones overwrite earlier ones: "uids" replaces
        // "to", and a reply or forward replaces subject and To, while "text" stays as the body.
        if (intent.hasExtra("to")) {
            toView.setText(intent.getStringExtra("to"));
        }
        if (intent.hasExtra("subject")) {
            subjectView.setText(intent.getStringExtra("subject"));
        }
        if (intent.hasExtra("text")) {
            contentView.setText(intent.getStringExtra("text"));
        }
        if (intent.hasExtra("filePath")) {
            File file = new File(intent.getStringExtra("filePath"));
            // An empty fileName falls back to the file's own name, e.g. path /x/report.pdf with no
            // name gives "report.pdf".
            attachments.put(file, TextUtils.isEmpty(intent.getStringExtra("fileName")) ? file.getName() : intent.getStringExtra("fileName"));
        }
        if (intent.hasExtra("uids")) {
            toView.setText(emailsOf(intent.getStringArrayListExtra("uids")));
        }
        if (intent.hasExtra("uid")) {
            prepareFromOriginal(intent.getIntExtra("action", ACTION_COMPOSE), intent.getStringExtra("folder"), intent.getStringExtra("uid"));
        }
        showAttachments();
    }

    private String emailsOf(List<String> uids) {
        List<String> emails = new ArrayList<>();
        for (String uid : uids) {
            // Contacts not found or without an email are skipped; two found contacts give
            // "a@x,b@y".
            UserVo user = DatabaseManager.getInstance().getContactManager().getUserByUid(Long.parseLong(uid));
            if (user != null && !TextUtils.isEmpty(user.email)) {
                emails.add(user.email);
            }
        }
        return TextUtils.join(",", emails);
    }

    private void prepareFromOriginal(int action, String folder, String uid) {
        try {
            MailMessage original = AccountManager.getInstance().getMessage(account, folder, uid);
            // Only the first view container is used. An empty container list throws here, and the
            // catch below reports it.
            MessageViewInfo.MessageViewContainer container = MessageViewInfoExtractor.extract(this, original).containers.get(0);
            // Strips any run of leading reply or forward prefixes before adding this screen's own,
            // e.g. "Re: Fwd: Plan" becomes "Plan". A null subject becomes "".
            String subject = original.getSubject() == null ? "" : PREFIX.matcher(original.getSubject()).replaceFirst("");
            if (action == ACTION_FORWARD) {
                subjectView.setText(getString(R.string.mail_forward_pre) + subject);
                for (AttachmentViewInfo attachment : container.attachments) {
                    // Each forwarded attachment is taken from its local copy's path and goes out
                    // under that file's name.
                    File file = new File(attachment.internalUri.getPath());
                    attachments.put(file, file.getName());
                }
                quoted = MailIconHelper.buildReplyMessage(this, original, container.text, QuoteStyle.HEADER);
            } else {
                subjectView.setText(getString(R.string.reply_pre) + subject);
                List<String> to = new ArrayList<>();
                // Both reply kinds go to every From address.
                for (Address address : original.getFrom()) {
                    to.add(address.getAddress());
                }
                if (action == ACTION_REPLY_ALL) {
                    for (Address address : original.getRecipients(Message.RecipientType.TO)) {
                        // Skips the account's own address, compared without case, and addresses
                        // already listed, compared with case. From a@x and To me@x, b@x therefore
                        // give "a@x,b@x".
                        if (!address.getAddress().equalsIgnoreCase(account.getEmail()) && !to.contains(address.getAddress())) {
                            to.add(address.getAddress());
                        }
                    }
                    List<String> cc = new ArrayList<>();
                    for (Address address : original.getRecipients(Message.RecipientType.CC)) {
                        // Cc drops only the account's own address and is not checked against To.
                        if (!address.getAddress().equalsIgnoreCase(account.getEmail())) {
                            cc.add(address.getAddress());
                        }
                    }
                    ccView.setText(TextUtils.join(",", cc));
                }
                toView.setText(TextUtils.join(",", to));
                // A reply quotes the original only when the account's quote setting is on; a
                // forward always does.
                if (new MailSettingManager(account).isQuoteOriginal()) {
                    quoted = MailIconHelper.buildReplyMessage(this, original, container.text, QuoteStyle.PREFIX);
                }
            }
            if (quoted != null) {
                ((TextView) findViewById(R.id.mail_write_quoted)).setText(Html.fromHtml(quoted.html));
            }
        } catch (Exception e) {
            // Any failure, such as a missing message, shows an error; fields already filled before
            // the failure stay as they are.
            toast(R.string.mail_setting_error);
        }
    }

    private void showAttachments() {
        ((TextView) findViewById(R.id.mail_write_attachments)).setText(TextUtils.join("\n", attachments.values()));
    }

    private static List<String> split(String text) {
        List<String> list = new ArrayList<>();
        // Splits on commas, semicolons (ASCII and full-width) and whitespace. Empty pieces, such
        // as the one before a leading separator, are dropped, so " a@x, b@y;;c@z" gives three
        // addresses.
        for (String item : Arrays.asList(text.split("[,;，；\\s]+"))) {
            if (!TextUtils.isEmpty(item)) {
                list.add(item);
            }
        }
        return list;
    }

    private void send() {
        List<String> to = split(toView.getText().toString());
        // At least one To address is required; Cc may be empty.
        if (to.isEmpty()) {
            toast(R.string.mail_write_no_to);
            return;
        }
        List<String> cc = split(ccView.getText().toString());
        String subject = subjectView.getText().toString();
        String text = contentView.getText().toString();
        String signature = account.getSignature(true);
        if (!TextUtils.isEmpty(signature)) {
            // The signature follows the body after one blank line.
            text += "\n\n" + signature;
        }
        // escapeHtml writes each newline as "&#10;", which is swapped for <br> so line breaks
        // survive, e.g. "Hi\nBob" becomes "Hi<br>Bob".
        StringBuilder html = new StringBuilder(Html.escapeHtml(text).replace("&#10;", "<br>"));
        if (quoted != null) {
            html.append(quoted.html);
        }
        submitTask("sendMail", new BackgroundTask<Void>() {
            @Override
            public void onBeforeCall() {
                showProgressDialog(getString(R.string.mail_write_sending));
            }

            @Override
            public Void doBackground() throws Exception {
                // The message is sent with every entry of the attachments map in doBackground, off
                // the main thread.
                AccountManager.getInstance().send(account, to, cc, subject, html.toString(), attachments);
                return null;
            }

            @Override
            public void onComplete(Void result) {
                toast(R.string.mail_write_sent);
                // Closes only on success; on failure the draft stays on screen for another try.
                finish();
            }

            @Override
            public void onException(Throwable throwable) {
                toast(R.string.mail_write_failed);
            }

            @Override
            public void onAfterCall() {
                hideProgressDialog();
            }
        });
    }
}
