/*
 * SQLite helper holding one account's folders and messages, with one cached instance per account
 * uuid. getInstance and removeInstance share the INSTANCES map under the class lock. Folder
 * objects read and write the messages table through this helper, and saveFolders replaces the
 * folder list as a whole.
 */
package com.belrebex.mail.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrebex.component.ContextHolder;
import com.belrebex.mail.Account;
import com.fsck.k9.mail.MessagingException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One account's mail on the phone: its folders, and each message as the raw MIME the server sent,
 * with its flags and the columns the lists sort and search by. Each account has a database file of
 * its own.
 */
public class LocalStore extends SQLiteOpenHelper {
    /**
     * Keyed by account uuid and touched only inside the synchronized static methods.
     */
    private static final Map<String, LocalStore> INSTANCES = new HashMap<>();

    /**
     * Not final: getInstance swaps in the Account it is given.
     */
    private Account account;

    private LocalStore(Context context, Account account) {
        // Database version 1; since onUpgrade is empty, the schema comes only from onCreate on a
        // new file.
        super(context, databaseName(account), null, 1);
        this.account = account;
    }

    public static synchronized LocalStore getInstance(Account account) {
        LocalStore store = INSTANCES.get(account.getUuid());
        if (store == null) {
            store = new LocalStore(ContextHolder.getContext(), account);
            INSTANCES.put(account.getUuid(), store);
        }
        // Replaced even on a cached store, so an Account object edited since the first call takes
        // over from the old one.
        store.account = account;
        return store;
    }

    /**
     * Closes the helper and forgets it; the database file stays, and a later getInstance opens it
     * again.
     */
    public static synchronized void removeInstance(Account account) {
        LocalStore store = INSTANCES.remove(account.getUuid());
        if (store != null) {
            store.close();
        }
    }

    /**
     * For example, uuid "a1" gives "mail_a1.db".
     */
    public static String databaseName(Account account) {
        return "mail_" + account.getUuid() + ".db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE folders (name TEXT PRIMARY KEY)");
        // UNIQUE (folder, uid) is what lets Folder.storeMessage replace an earlier copy; seen,
        // flagged and attachment hold 0 or 1.
        db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, folder TEXT, uid TEXT, date INTEGER,"
                + " subject TEXT, sender TEXT, recipients TEXT, seen INTEGER, flagged INTEGER, attachment INTEGER,"
                + " content BLOB, UNIQUE (folder, uid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Every folder the server listed, in the order it listed them.
     */
    public List<Folder> getPersonalNamespaces(boolean forceListAll) throws MessagingException {
        List<Folder> folders = new ArrayList<>();
        // rowid follows insertion order, and saveFolders inserts in the order it is given.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT name FROM folders ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                folders.add(new Folder(this, cursor.getString(0)));
            }
        } catch (RuntimeException e) {
            throw new MessagingException("Cannot read the folders", e);
        }
        return folders;
    }

    public Folder getFolder(String name) {
        return new Folder(this, name);
    }

    public void saveFolders(List<String> names) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The old list is cleared and the new one written in a single transaction, so a
            // failure leaves the old list in place. An empty list removes all folders, and message
            // rows are not touched.
            db.delete("folders", null, null);
            for (String name : names) {
                // A duplicate name is ignored, so it keeps its first position.
                db.execSQL("INSERT OR IGNORE INTO folders (name) VALUES (?)", new Object[]{name});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
