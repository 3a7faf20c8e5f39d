/*
 * Keeps the mail accounts as Gson JSON rows in a SQLite table, with an in-memory list that every
 * write drops so the next read reloads it, and restarts mail sync after each save or delete.
 * Server work goes through RemoteStore and each account's local store. The callback-style methods
 * run it on the background executor and post the outcome to the main thread, while the methods
 * that throw run on the caller's thread. Sending builds a MIME message whose copy ends up in Sent
 * after success or in Outbox after failure.
 */
package com.belrebex.mail.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;

import com.belrebex.component.ContextHolder;
import com.belrebex.component.aace.model.KfUrlResult;
import com.belrebex.component.async.executor.BackgroundExecutor;
import com.belrebex.component.thread.task.BackgroundTask;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventMail;
import com.belrebex.core.exception.NetworkConnectionException;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.ErrorMessages;
import com.belrebex.mail.Account;
import com.belrebex.mail.helper.MailIconHelper;
import com.belrebex.mail.message.MailMessage;
import com.belrebex.mail.model.QuotedMessage;
import com.belrebex.mail.protocol.MailConfClient;
import com.belrebex.mail.store.Folder;
import com.belrebex.mail.store.RemoteStore;
import com.belrebex.mail.vo.MailConfig;
import com.belrebex.mail.vo.MailConfigResult;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.LoginDataManager;
import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * The mail accounts (kept in the app's mail database) and the work on their mail: checking and
 * saving server settings, syncing folders from the server into each account's local store,
 * flags, deletes and sending, and the server-side config and organization bindings.
 */
public class AccountManager extends SQLiteOpenHelper {
    /**
     * Only canAddAccount compares against this; saveAccount writes whatever it is given.
     */
    private static final int MAX_ACCOUNT_COUNT = 5;
    /**
     * Created lazily from the application context held by ContextHolder; getInstance is
     * synchronized so two threads cannot build two helpers on one database.
     */
    private static AccountManager instance;

    /**
     * Every result or error from the background executor is posted through this to the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Cache of the rows; null means the next getAccounts reads the table again.
     */
    private List<Account> accounts;

    public interface LoadListener {
        void onGetMsgCount(int count);

        void onLoad(com.belrebex.mail.model.MailMessage mailMessage);

        void onLoadCompleted();
    }

    private AccountManager(Context context) {
        super(context, "mail.db", null, 1);
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager(ContextHolder.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getAccounts rebuilds each Account from the JSON in data alone, and uuid is the key that
        // the REPLACE in saveAccount matches.
        db.execSQL("CREATE TABLE accounts (uuid TEXT PRIMARY KEY, email TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized List<Account> getAccounts() {
        if (accounts == null) {
            accounts = new ArrayList<>();
            // The table is read under the lock, so concurrent callers wait for one load instead of
            // each querying.
            try (Cursor cursor = getReadableDatabase().rawQuery("SELECT data FROM accounts ORDER BY rowid", null)) {
                while (cursor.moveToNext()) {
                    accounts.add(gson.fromJson(cursor.getString(0), Account.class));
                }
            }
        }
        // Returns a copy, so callers can sort or remove from it without touching the cache.
        return new ArrayList<>(accounts);
    }

    public synchronized void refreshCurrentAccount() {
        // Drops the cache only; the next getAccounts reloads from the table.
        accounts = null;
    }

    public Account getAccount(String email) {
        return findAccount(email);
    }

    public Account findAccount(String email) {
        for (Account account : getAccounts()) {
            // Matches case-insensitively and returns the first hit, or null when none matches,
            // including when email is null.
            if (account.getEmail().equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    public boolean canAddAccount() {
        return getAccounts().size() < MAX_ACCOUNT_COUNT;
    }

    public int getMaxAccountCount() {
        return MAX_ACCOUNT_COUNT;
    }

    public synchronized void saveAccount(Account account) {
        ContentValues values = new ContentValues();
        values.put("uuid", account.getUuid());
        values.put("email", account.getEmail());
        values.put("data", gson.toJson(account));
        // REPLACE keyed on uuid makes this both an insert and an update: saving an account again
        // overwrites its row.
        getWritableDatabase().insertWithOnConflict("accounts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Cleared after the write so the next getAccounts sees the new row.
        accounts = null;
        MailSyncManager.getInstance().restartSync();
    }

    public void saveAccounts(List<Account> list) {
        for (Account account : list) {
            // Each call writes one row and restarts sync, so a list of n accounts restarts it n
            // times.
            saveAccount(account);
        }
    }

    public synchronized void deleteAccount(Account account) {
        // Matched by uuid, so an Account with the same email but a different uuid leaves the row
        // in place.
        getWritableDatabase().delete("accounts", "uuid = ?", new String[]{account.getUuid()});
        accounts = null;
        MailSyncManager.getInstance().restartSync();
    }

    private <T> void runAsync(Callable<T> work, DataCallback2<T> callback) {
        // Runs work on the background executor. Its value goes to onDataReceived, and any
        // Exception goes to onException with the code from MailIconHelper.fromThrowable and the
        // message, both on the main thread; the callback must be non-null.
        BackgroundExecutor.execute(() -> {
            try {
                T result = work.call();
                mainHandler.post(() -> callback.onDataReceived(result));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onException(MailIconHelper.fromThrowable(e), e.getMessage()));
            }
        });
    }

    private <T> void runTask(Callable<T> work, BackgroundTask<T> task) {
        // onBeforeCall runs on the calling thread before the work is queued. onComplete or
        // onException then runs on the main thread, followed by onAfterCall in both cases.
        if (task != null) {
            task.onBeforeCall();
        }
        BackgroundExecutor.execute(() -> {
            try {
                T result = work.call();
                // Without a task the work still runs, but its result and any exception are
                // dropped.
                if (task != null) {
                    mainHandler.post(() -> {
                        task.onComplete(result);
                        task.onAfterCall();
                    });
                }
            } catch (Exception e) {
                if (task != null) {
                    mainHandler.post(() -> {
                        task.onException(e);
                        task.onAfterCall();
                    });
                }
            }
        });
    }

    /**
     * The addresses bound to the user in their organizations, for the login screen to offer.
     */
    public void loadAccountEmails(DataCallback2<List<String>> callback) {
        runAsync(() -> {
            List<String> emails = new ArrayList<>();
            for (OrganizationVo org : LoginDataManager.getInstance().getMyOrgs()) {
                String email = DatabaseManager.getInstance().getOrgDao().getMyOrgEmail(org.id);
                // Skips empty entries and exact duplicates, so the same address bound in two
                // organizations is offered once; the list keeps the order of getMyOrgs.
                if (!TextUtils.isEmpty(email) && !emails.contains(email)) {
                    emails.add(email);
                }
            }
            return emails;
        }, callback);
    }

    /**
     * The servers shared for the address's domain; without one the config is null.
     */
    public Observable<MailConfigResult> fetchMailConfig(String email) {
        // Nothing runs until the Observable is subscribed, and the subscriber chooses the thread.
        return Observable.fromCallable(() -> {
            // With no network the Observable fails with NetworkConnectionException instead of
            // asking the server.
            if (!DensityUtil.isNetworkAvailable()) {
                throw new NetworkConnectionException();
            }
            KfUrlResult incoming = new KfUrlResult();
            KfUrlResult outgoing = new KfUrlResult();
            int result = MailConfClient.get().getMailConfig(email.substring(email.indexOf('@') + 1), incoming, outgoing);
            // A non-zero result or an empty incoming URI is not an error: the result carries a
            // null config, which login treats as having none.
            if (result != 0 || TextUtils.isEmpty(incoming.getValue())) {
                return new MailConfigResult(null);
            }
            return new MailConfigResult(new MailConfig(incoming.getValue(), outgoing.getValue()));
        });
    }

    /**
     * Builds an account for the address from the config (or from the usual imap./pop./smtp. host
     * names of its domain when there is none), checks both servers and saves it.
     */
    public void login(String email, String password, int protocolType, Context context, MailConfigResult config,
                      DataCallback2<Void> callback) {
        runAsync(() -> {
            String domain = email.substring(email.indexOf('@') + 1);
            // protocolType 1 picks IMAP on port 993 and anything else picks POP3 on 995; the
            // default SMTP is SSL on 465.
            MailConfig mailConfig = config == null || config.getMailConfig() == null
                    ? new MailConfig(protocolType == 1 ? "imap+ssl+://imap." + domain + ":993" : "pop3+ssl+://pop." + domain + ":995",
                    "smtp+ssl+://smtp." + domain + ":465")
                    : config.getMailConfig();
            // Both URIs get the address as the user and the given password.
            Account account = new Account(email, withLogin(mailConfig.getIncoming(), email, password),
                    withLogin(mailConfig.getOutgoing(), email, password));
            // Incoming is checked before outgoing. If either throws, the account's local database
            // file is deleted and the exception rethrown, so runAsync reports it through
            // onException and nothing is saved.
            try {
                checkIncoming(account);
                checkOutgoing(account);
            } catch (Exception e) {
                account.delDBFile(context);
                throw e;
            }
            // Reached only when both checks passed, and the account is saved with this set.
            account.setHaveLoginSMTP(true);
            saveAccount(account);
            return null;
        }, callback);
    }

    private static String withLogin(String serverUri, String user, String password) {
        // Splits "imap+ssl+://imap.example.com:993" into scheme "imap+ssl+", host
        // "imap.example.com" and port 993, then rebuilds the URI with the login. The URI must end
        // in :port, or parseInt throws.
        int hostStart = serverUri.indexOf("://") + 3;
        int portColon = serverUri.lastIndexOf(':');
        return Account.buildUri(serverUri.substring(0, hostStart - 3), user, password,
                serverUri.substring(hostStart, portColon), Integer.parseInt(serverUri.substring(portColon + 1)));
    }

    /**
     * Logs in to the incoming server and keeps its folder list.
     */
    public void checkIncoming(Account account) throws Exception {
        // Listing the folders serves as the check: whatever RemoteStore throws while listing
        // reaches the caller, and on success the list is stored in the account's local store.
        loadFolders(account);
    }

    public void checkOutgoing(Account account) throws Exception {
        // Whatever RemoteStore.checkTransport throws reaches the caller unchanged.
        new RemoteStore(account).checkTransport();
    }

    public void loadFolders(Account account) throws Exception {
        account.getLocalStore().saveFolders(new RemoteStore(account).listFolders());
    }

    public void uploadConfig(String key, MailConfig config) throws Exception {
        // Blocks on the caller's thread; a non-zero server result becomes a MessagingException.
        check(MailConfClient.get().uploadMailConfig(key, config.getIncoming(), config.getOutgoing()));
    }

    public void modifyUserEmail(long orgId, String email) throws Exception {
        check(MailConfClient.get().modifyUserEmail(orgId, email));
    }

    private static void check(int result) throws MessagingException {
        // 0 is success; any other code is turned into its message by ErrorMessages.
        if (result != 0) {
            throw new MessagingException(ErrorMessages.getMessage(result));
        }
    }

    public void bindAccounts(List<Long> orgIds, String email, DataCallback2<Void> callback) {
        bindOrgs(orgIds, email, callback);
    }

    public void bindOrgs(List<Long> orgIds, String email, DataCallback2<Void> callback) {
        runAsync(() -> {
            // Runs in order: the first failing organization stops the loop, and the ones before it
            // stay changed.
            for (long orgId : orgIds) {
                modifyUserEmail(orgId, email);
            }
            return null;
        }, callback);
    }

    /**
     * Fetches the folder's new mail from the server; the listener, if any, gets each new mail and
     * then the end of the load.
     */
    public void syncFolder(Account account, String folderName, boolean cleanCache, BackgroundTask<Void> task, LoadListener listener) {
        runTask(() -> {
            Folder folder = account.getLocalStore().getFolder(folderName);
            // The flagged box is not synced with the server. Any other folder is synced with
            // false, and the uids it added are returned.
            List<String> added = folder.isFlagBox() ? new ArrayList<>() : new RemoteStore(account).sync(folder, false);
            if (listener != null) {
                List<com.belrebex.mail.model.MailMessage> messages = new ArrayList<>();
                for (String uid : added) {
                    // The messages are read from the local store here on the background thread, so
                    // the main thread only hands them over.
                    messages.add(folder.getMessage(uid));
                }
                // Posted inside the work, before runTask posts onComplete, so the listener gets
                // the count, each message and onLoadCompleted before the task finishes.
                mainHandler.post(() -> {
                    listener.onGetMsgCount(messages.size());
                    for (com.belrebex.mail.model.MailMessage message : messages) {
                        listener.onLoad(message);
                    }
                    listener.onLoadCompleted();
                });
            }
            return null;
        }, task);
    }

    /**
     * Fetches the folder's next mails below those stored (a list's 加载更多).
     */
    public void loadOlder(Account account, String folderName, BackgroundTask<Void> task) {
        runTask(() -> {
            Folder folder = account.getLocalStore().getFolder(folderName);
            if (!folder.isFlagBox()) {
                // Calls sync with true, where syncFolder passes false; the uids it returns are not
                // used here.
                new RemoteStore(account).sync(folder, true);
            }
            return null;
        }, task);
    }

    public MailMessage getMessage(Account account, String folderName, String uid) throws MessagingException {
        // Reads the local store only, on the caller's thread; loadMessage returns the same.
        return account.getLocalStore().getFolder(folderName).getMessage(uid);
    }

    public MailMessage loadMessage(Account account, String folderName, String uid) throws MessagingException {
        return getMessage(account, folderName, uid);
    }

    public List<com.belrebex.mail.model.MailMessage> getLocalMessages(Account account, String folderName, int type) throws MessagingException {
        // Returns a copy, so the caller may change it freely.
        return new ArrayList<>(account.getLocalStore().getFolder(folderName).getMessages(type));
    }

    public List<com.belrebex.mail.model.MailMessage> searchMessages(Account account, String keyword, int type, String folderName) {
        try {
            return new ArrayList<>(account.getLocalStore().getFolder(folderName).search(keyword, type));
        } catch (MessagingException e) {
            return new ArrayList<>();
        }
    }

    public void markAsRead(Account account, String folderName, String uid, BackgroundTask<Void> task) {
        setSeen(account, folderName, uid, true, task);
    }

    public void markAsUnread(Account account, com.belrebex.mail.model.MailMessage message, String folderName, BackgroundTask<Void> task)
            throws MessagingException {
        // Changes the message object first; the folder name sent on is taken from the message
        // itself.
        message.setFlag(Flag.SEEN, false);
        setSeen(account, message.getFolder().getName(), message.getUid(), false, task);
    }

    private void setSeen(Account account, String folderName, String uid, boolean seen, BackgroundTask<Void> task) {
        // The local flag is set on the calling thread before the server call is queued, and a
        // failing server call does not undo it.
        account.getLocalStore().getFolder(folderName).setFlag(uid, Flag.SEEN, seen);
        runTask(() -> {
            new RemoteStore(account).setFlag(folderName, Collections.singletonList(uid), Flag.SEEN, seen);
            return null;
        }, task);
    }

    /**
     * Turns the flag over, here and on the server.
     */
    public void setFlag(Account account, com.belrebex.mail.model.MailMessage message, String folderName, Flag flag) throws Exception {
        // Toggles the flag: a set flag is cleared and a clear one set. The local store, the
        // message object and then the server are updated in that order on the caller's thread, so
        // a server error leaves the local change in place.
        boolean set = !message.isSet(flag);
        String folder = message.getFolder().getName();
        account.getLocalStore().getFolder(folder).setFlag(message.getUid(), flag, set);
        message.setFlag(flag, set);
        new RemoteStore(account).setFlag(folder, Collections.singletonList(message.getUid()), flag, set);
    }

    public void setAllRead(Account account, String folderName) throws Exception {
        Folder folder = account.getLocalStore().getFolder(folderName);
        List<String> unread = new ArrayList<>();
        // The uids from getMessages(2) are collected before setAllRead changes the local folder,
        // and only those are marked seen on the server.
        for (com.belrebex.mail.model.MailMessage message : folder.getMessages(2)) {
            unread.add(message.getUid());
        }
        folder.setAllRead();
        new RemoteStore(account).setFlag(folderName, unread, Flag.SEEN, true);
    }

    public void deleteMessages(List<? extends com.belrebex.mail.model.MailMessage> messages) throws MessagingException {
        for (com.belrebex.mail.model.MailMessage message : messages) {
            try {
                // Deletes on the server first, then locally, one message at a time. A server
                // failure stops the loop, so that message and the later ones stay on the device
                // while the earlier ones are gone from both.
                new RemoteStore(message.getAccount()).delete(message.getFolder().getName(), Collections.singletonList(message.getUid()));
            } catch (javax.mail.MessagingException e) {
                throw new MessagingException("Cannot delete on the server", e);
            }
            message.getFolder().deleteMessage(message.getUid());
        }
    }

    /**
     * Gives an address without a display name the name of the contact who has it.
     */
    public Address resolveAddress(Address address) {
        // Null, or an address that already has a name, comes back as it is. Otherwise the contact
        // with that address supplies the name, and an unknown address is returned unchanged.
        if (address == null || !TextUtils.isEmpty(address.getPersonal())) {
            return address;
        }
        UserVo user = DatabaseManager.getInstance().getContactManager().getUserByMail(address.getAddress());
        return user == null ? address : new Address(address.getAddress(), user.name);
    }

    /**
     * Sends a reply to the given addresses: the text, the signature when withSignature is set,
     * and the quoted original when there is one.
     */
    public void sendReply(Context context, String subject, String content, Account account, Address[] to,
                          QuotedMessage quoted, boolean withSignature) throws Exception {
        String signature = account.getSignature(true);
        if (withSignature && !TextUtils.isEmpty(signature)) {
            // The signature is separated from the text by a blank line, and it is skipped when
            // empty even if asked for.
            content += "\n\n" + signature;
        }
        // Escaping turns each newline into "&#10;", which becomes <br>; the quoted html is
        // appended as it is.
        StringBuilder html = new StringBuilder(Html.escapeHtml(content).replace("&#10;", "<br>"));
        if (quoted != null) {
            html.append(quoted.html);
        }
        List<String> recipients = new ArrayList<>();
        for (Address address : to) {
            recipients.add(address.getAddress());
        }
        // Replies go to the given addresses only, with no CC and no attachments.
        send(account, recipients, new ArrayList<>(), subject, html.toString(), Collections.emptyMap());
    }

    /**
     * Sends an HTML mail with file attachments, each under the name it is mapped to, and keeps a
     * copy in the Sent folder. A mail that could not be sent is kept in the Outbox folder, and
     * EventMail 4 tells of the failure.
     */
    public void send(Account account, List<String> to, List<String> cc, String subject, String html, Map<java.io.File, String> files)
            throws Exception {
        // The session only builds the MIME message; delivery is done by RemoteStore.
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setFrom(new InternetAddress(account.getEmail()));
        message.setRecipients(javax.mail.Message.RecipientType.TO, InternetAddress.parse(TextUtils.join(",", to)));
        // An empty CC list leaves the header out.
        if (!cc.isEmpty()) {
            message.setRecipients(javax.mail.Message.RecipientType.CC, InternetAddress.parse(TextUtils.join(",", cc)));
        }
        message.setSubject(subject, "UTF-8");
        message.setSentDate(new Date());
        javax.mail.internet.MimeMultipart multipart = new javax.mail.internet.MimeMultipart();
        javax.mail.internet.MimeBodyPart body = new javax.mail.internet.MimeBodyPart();
        // The body is the first part, and the attachments follow in the map's iteration order.
        body.setText(html, "UTF-8", "html");
        multipart.addBodyPart(body);
        for (Map.Entry<java.io.File, String> file : files.entrySet()) {
            javax.mail.internet.MimeBodyPart attachment = new javax.mail.internet.MimeBodyPart();
            attachment.attachFile(file.getKey());
            // The recipient sees the name from the map, not the file's own name; encodeText leaves
            // ASCII names as they are and encodes others in UTF-8.
            attachment.setFileName(javax.mail.internet.MimeUtility.encodeText(file.getValue(), "UTF-8", null));
            multipart.addBodyPart(attachment);
        }
        message.setContent(multipart);
        // saveChanges updates the headers before the message is written out, so the stored copy
        // matches what is sent.
        message.saveChanges();
        // One uid and one serialized copy serve either outcome: Outbox on failure or Sent on
        // success.
        String uid = "local-" + System.currentTimeMillis();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        message.writeTo(out);
        RemoteStore remote = new RemoteStore(account);
        try {
            // On failure the copy goes to Outbox, EventMail(4) is posted and the exception is
            // rethrown to the caller.
            remote.send(message);
        } catch (javax.mail.MessagingException e) {
            account.getLocalStore().getFolder("Outbox").storeMessage(uid, out.toByteArray(), true, false);
            EventBus.getDefault().post(new EventMail(4));
            throw e;
        }
        // The local Sent copy is stored before the server append, and a failed append is ignored
        // because the mail has already gone out.
        account.getLocalStore().getFolder(account.getSentFolderName()).storeMessage(uid, out.toByteArray(), true, false);
        try {
            remote.append(account.getSentFolderName(), message);
        } catch (javax.mail.MessagingException ignored) {
        }
    }

    /**
     * Sends a mail kept in the Outbox again; once sent it moves to the Sent folder.
     */
    public void resend(com.belrebex.mail.model.MailMessage message) throws Exception {
        Account account = message.getAccount();
        // If sending throws, nothing else runs and the message stays in its folder.
        new RemoteStore(account).send(message.getMimeMessage());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        message.getMimeMessage().writeTo(out);
        account.getLocalStore().getFolder(account.getSentFolderName()).storeMessage(message.getUid(), out.toByteArray(), true, false);
        // Stored in Sent under the same uid, then deleted from the folder it was in.
        message.getFolder().deleteMessage(message.getUid());
    }

    /**
     * Mail is stored whole, so an attachment's content is already at hand.
     */
    public void loadAttachment(Account account, com.belrebex.mail.model.MailMessage message, Part part, BackgroundTask task) {
        // Completes with a null result, so the task's callbacks still run on the main thread.
        runTask(() -> null, task);
    }

    public void downloadAttachment(Account account, com.belrebex.mail.model.MailMessage message, Part part, BackgroundTask task) {
        // Reports full progress at once on the calling thread; the task must not be null.
        task.onProgress(100, 100);
    }
}
