/*
 * Reads and writes one folder's rows in the LocalStore messages table, and parses the stored raw
 * MIME into MailMessage objects with JavaMail. Every statement is built from where() and args(),
 * which must agree. An ordinary folder filters on its name through a bound parameter; the flag box
 * filters on flagged = 1 across all folders and binds no name. Rows read through the flag box are
 * attached to the Folder named in their own folder column, so later flag changes and deletes on
 * them act on that folder.
 */
package com.belrebex.mail.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrebex.component.ContextHolder;
import com.belrebex.mail.message.MailMessage;
import com.belrebex.uban.R;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.MessagingException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A folder of a LocalStore. The folder named mail_flag_box is not on the server: it holds the
 * flagged mail of every folder.
 */
public class Folder {
    /**
     * A Session with no properties, used only to parse stored bytes into MimeMessage.
     */
    private static final Session SESSION = Session.getInstance(new Properties());

    private final LocalStore store;
    private final String name;

    /**
     * Package-private: folders come from LocalStore, which does not check that the name is stored.
     */
    Folder(LocalStore store, String name) {
        this.store = store;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public LocalStore getStore() {
        return store;
    }

    /**
     * The name is looked up from the string resource on each call.
     */
    public boolean isFlagBox() {
        return name.equals(ContextHolder.getContext().getString(R.string.mail_flag_box));
    }

    private String where() {
        return isFlagBox() ? "flagged = 1" : "folder = ?";
    }

    /**
     * Builds bind values in placeholder order: the folder name first when where() has its
     * placeholder, then the extra values. For the flag box, args("7") gives {"7"}; for INBOX it
     * gives {"INBOX", "7"}.
     */
    private String[] args(String... more) {
        List<String> args = new ArrayList<>();
        if (!isFlagBox()) {
            args.add(name);
        }
        for (String arg : more) {
            args.add(arg);
        }
        return args.toArray(new String[0]);
    }

    public int getUnreadMessageCount() throws MessagingException {
        try (Cursor cursor = store.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM messages WHERE " + where() + " AND seen = 0", args())) {
            // COUNT(*) always yields one row, so moveToFirst needs no check.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (RuntimeException e) {
            // Database errors are rethrown as the k9 MessagingException that callers handle.
            throw new MessagingException("Cannot count the unread mail", e);
        }
    }

    /**
     * type 1 all, 2 unread, 3 with attachments; newest first.
     */
    public List<MailMessage> getMessages(int type) throws MessagingException {
        // Type 2 adds seen = 0 and type 3 adds attachment = 1; any other value, 1 included, adds
        // no filter.
        String filter = type == 2 ? " AND seen = 0" : type == 3 ? " AND attachment = 1" : "";
        return query("SELECT folder, uid, content, seen, flagged FROM messages WHERE " + where() + filter + " ORDER BY date DESC", args());
    }

    /**
     * Mail whose subject, sender or recipients contain the keyword; type as in getMessages, and 4
     * matches the subject only.
     */
    public List<MailMessage> search(String keyword, int type) throws MessagingException {
        // The keyword is bound as a parameter, but a % or _ inside it still acts as a LIKE
        // wildcard.
        String like = "%" + keyword + "%";
        // Type 4 drops the unread and attachment filters and matches the subject alone.
        if (type == 4) {
            return query("SELECT folder, uid, content, seen, flagged FROM messages WHERE " + where() + " AND subject LIKE ? ORDER BY date DESC", args(like));
        }
        String filter = type == 2 ? " AND seen = 0" : type == 3 ? " AND attachment = 1" : "";
        return query("SELECT folder, uid, content, seen, flagged FROM messages WHERE " + where() + filter
                + " AND (subject LIKE ? OR sender LIKE ? OR recipients LIKE ?) ORDER BY date DESC", args(like, like, like));
    }

    public MailMessage getMessage(String uid) throws MessagingException {
        // (folder, uid) is unique, so an ordinary folder has at most one match; the flag box can
        // match the same uid in several folders, and then the first row read is returned. Returns
        // null when nothing matches.
        List<MailMessage> messages = query("SELECT folder, uid, content, seen, flagged FROM messages WHERE " + where() + " AND uid = ?", args(uid));
        return messages.isEmpty() ? null : messages.get(0);
    }

    public List<String> getUids() {
        List<String> uids = new ArrayList<>();
        // Unlike the other readers, this one does not wrap database errors; they reach the caller
        // as RuntimeException.
        try (Cursor cursor = store.getReadableDatabase().rawQuery("SELECT uid FROM messages WHERE " + where(), args())) {
            while (cursor.moveToNext()) {
                uids.add(cursor.getString(0));
            }
        }
        return uids;
    }

    private List<MailMessage> query(String sql, String[] args) throws MessagingException {
        List<MailMessage> messages = new ArrayList<>();
        try (Cursor cursor = store.getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                // Column 2 is the raw content blob; the other columns give folder, uid, and the
                // seen and flagged flags stored as 1 or 0.
                MimeMessage mimeMessage = new MimeMessage(SESSION, new ByteArrayInputStream(cursor.getBlob(2)));
                Folder folder = isFlagBox() ? store.getFolder(cursor.getString(0)) : this;
                messages.add(new MailMessage(store.getAccount(), folder, cursor.getString(1), mimeMessage,
                        cursor.getInt(3) == 1, cursor.getInt(4) == 1));
            }
        } catch (javax.mail.MessagingException e) {
            // One malformed stored mail aborts the whole list; it is not skipped.
            throw new MessagingException("Cannot read a stored mail", e);
        }
        return messages;
    }

    /**
     * Stores the raw mail under its uid, replacing an earlier copy.
     */
    public void storeMessage(String uid, byte[] content, boolean seen, boolean flagged) throws MessagingException {
        try {
            MimeMessage mimeMessage = new MimeMessage(SESSION, new ByteArrayInputStream(content));
            ContentValues values = new ContentValues();
            values.put("folder", name);
            values.put("uid", uid);
            // A mail with no Date header is dated now, so it sorts at the top of the newest-first
            // lists.
            values.put("date", mimeMessage.getSentDate() == null ? System.currentTimeMillis() : mimeMessage.getSentDate().getTime());
            values.put("subject", mimeMessage.getSubject());
            // The From addresses and all recipients are flattened to comma-separated text for the
            // LIKE search; a null array gives null.
            values.put("sender", InternetAddress.toString(mimeMessage.getFrom()));
            values.put("recipients", InternetAddress.toString(mimeMessage.getAllRecipients()));
            values.put("seen", seen ? 1 : 0);
            values.put("flagged", flagged ? 1 : 0);
            // The attachment column is computed once, when the mail is stored; the type 3 filters
            // depend on it.
            values.put("attachment", MailMessage.hasAttachments(mimeMessage) ? 1 : 0);
            values.put("content", content);
            // The UNIQUE (folder, uid) constraint makes this replace any row with the same folder
            // and uid; SQLite's REPLACE deletes the old row, so the new copy gets a new id.
            store.getWritableDatabase().insertWithOnConflict("messages", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (javax.mail.MessagingException | java.io.IOException e) {
            throw new MessagingException("Cannot store a mail", e);
        }
    }

    public void setFlag(String uid, Flag flag, boolean set) {
        // Any flag other than FLAGGED updates the seen column.
        String column = flag == Flag.FLAGGED ? "flagged" : "seen";
        // Bound by hand in the same order as where() plus the uid, with no folder name for the
        // flag box.
        Object[] bind = isFlagBox() ? new Object[]{set ? 1 : 0, uid} : new Object[]{set ? 1 : 0, name, uid};
        store.getWritableDatabase().execSQL("UPDATE messages SET " + column + " = ? WHERE " + where() + " AND uid = ?", bind);
    }

    public void setAllRead() {
        // On the flag box this marks all flagged mail read, whatever folder it is in.
        store.getWritableDatabase().execSQL("UPDATE messages SET seen = 1 WHERE " + where(), args());
    }

    public void deleteMessage(String uid) {
        // Deleting through the flag box removes every flagged row with that uid, whatever its
        // folder.
        store.getWritableDatabase().execSQL("DELETE FROM messages WHERE " + where() + " AND uid = ?", args(uid));
    }
}
