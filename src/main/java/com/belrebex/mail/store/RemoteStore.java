/*
 * Talks to an account's mail servers through JavaMail, keeping no connection between calls. Each
 * method builds a fresh Session from the account's URI and connects anew; connect() hands its open
 * Store to the caller, who must close it. sync writes fetched mail as raw bytes into a local
 * Folder, keyed by the IMAP UIDFolder uid or the POP3 uid. setFlag and delete find messages again
 * by those same uids through withMessages. On POP3, setFlag and append return at once.
 */
package com.belrebex.mail.store;

import com.belrebex.mail.Account;
import com.fsck.k9.mail.Flag;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.UIDFolder;
import javax.mail.internet.MimeMessage;

import com.sun.mail.pop3.POP3Folder;

/**
 * An account's servers through JavaMail: the IMAP or POP3 store its mail comes from and the SMTP
 * server it is sent through. A URI scheme "imap+ssl+" connects over SSL, "imap+tls+" with
 * STARTTLS, and "imap" in the clear.
 */
public class RemoteStore {
    /**
     * How many mails a folder sync fetches: the newest, or on a load of older mail the next ones.
     */
    private static final int SYNC_WINDOW = 50;

    private final Account account;

    public RemoteStore(Account account) {
        this.account = account;
    }

    /**
     * Sets timeouts of 15000 ms to connect and 30000 ms per read; peek keeps an IMAP body fetch
     * from marking the mail seen. A "+tls" scheme requires STARTTLS, and SMTP always logs in.
     */
    private static Session session(String protocol, String scheme, String[] uri) {
        Properties props = new Properties();
        props.put("mail." + protocol + ".connectiontimeout", "15000");
        props.put("mail." + protocol + ".timeout", "30000");
        props.put("mail." + protocol + ".peek", "true");
        if (scheme.contains("+tls")) {
            props.put("mail." + protocol + ".starttls.enable", "true");
            props.put("mail." + protocol + ".starttls.required", "true");
        }
        if (protocol.startsWith("smtp")) {
            props.put("mail." + protocol + ".auth", "true");
        }
        return Session.getInstance(props);
    }

    /**
     * Takes the scheme up to its first '+' and adds "s" for "+ssl": "imap+ssl+" gives "imaps",
     * "smtp+tls+" gives "smtp", and "pop3" stays "pop3".
     */
    private static String protocol(String scheme) {
        String base = scheme.substring(0, scheme.contains("+") ? scheme.indexOf('+') : scheme.length());
        return scheme.contains("+ssl") ? base + "s" : base;
    }

    public Store connect() throws MessagingException {
        // parseUri yields scheme, user, password, host and port at indexes 0 to 4, in the order
        // connect(host, port, user, password) needs; a port that is not a number throws
        // NumberFormatException.
        String[] uri = Account.parseUri(account.getStoreUri());
        String protocol = protocol(uri[0]);
        Store store = session(protocol, uri[0], uri).getStore(protocol);
        store.connect(uri[3], Integer.parseInt(uri[4]), uri[1], uri[2]);
        return store;
    }

    /**
     * Connects to the SMTP server and logs in, to check the settings.
     */
    public void checkTransport() throws MessagingException {
        String[] uri = Account.parseUri(account.getTransportUri());
        String protocol = protocol(uri[0]);
        Transport transport = session(protocol, uri[0], uri).getTransport(protocol);
        transport.connect(uri[3], Integer.parseInt(uri[4]), uri[1], uri[2]);
        transport.close();
    }

    public void send(MimeMessage message) throws MessagingException {
        String[] uri = Account.parseUri(account.getTransportUri());
        String protocol = protocol(uri[0]);
        Transport transport = session(protocol, uri[0], uri).getTransport(protocol);
        transport.connect(uri[3], Integer.parseInt(uri[4]), uri[1], uri[2]);
        try {
            // saveChanges updates headers such as Message-ID before the mail goes to every
            // recipient the message lists.
            message.saveChanges();
            transport.sendMessage(message, message.getAllRecipients());
        } finally {
            transport.close();
        }
    }

    /**
     * The folder names on the server; a POP3 server has only INBOX.
     */
    public List<String> listFolders() throws MessagingException {
        List<String> names = new ArrayList<>();
        Store store = connect();
        try {
            // Lists folders at every depth; folders that hold only subfolders are left out.
            for (javax.mail.Folder folder : store.getDefaultFolder().list("*")) {
                if ((folder.getType() & javax.mail.Folder.HOLDS_MESSAGES) != 0) {
                    names.add(folder.getFullName());
                }
            }
        } finally {
            store.close();
        }
        return names;
    }

    /**
     * Fetches the newest mails of a folder that the local folder lacks, and takes the server's
     * flags for the ones it has. With older set (加载更多) it fetches the next mails instead: the
     * newest of the whole folder that the local folder lacks, which lie below those it holds.
     * Returns the uids stored anew.
     */
    public List<String> sync(Folder localFolder, boolean older) throws Exception {
        List<String> added = new ArrayList<>();
        Store store = connect();
        try {
            javax.mail.Folder folder = store.getFolder(localFolder.getName());
            // Opened read-only; with peek set, fetching bodies leaves the server's seen flags
            // alone.
            folder.open(javax.mail.Folder.READ_ONLY);
            try {
                int count = folder.getMessageCount();
                // The local uids are read once, before anything is stored, and are not reread
                // within this call.
                List<String> known = localFolder.getUids();
                Message[] messages = older ? lacking(folder, known)
                        : count == 0 ? new Message[0] : folder.getMessages(Math.max(1, count - SYNC_WINDOW + 1), count);
                FetchProfile profile = new FetchProfile();
                profile.add(FetchProfile.Item.FLAGS);
                profile.add(UIDFolder.FetchProfileItem.UID);
                // Flags and uids for all picked messages are fetched in one batch before the loop
                // reads them.
                folder.fetch(messages, profile);
                // Walks newest first, so added lists the new uids newest first.
                for (int i = messages.length - 1; i >= 0; i--) {
                    Message message = messages[i];
                    String uid = uid(folder, message);
                    boolean seen = message.isSet(Flags.Flag.SEEN);
                    boolean flagged = message.isSet(Flags.Flag.FLAGGED);
                    if (known.contains(uid)) {
                        // Only a UIDFolder (IMAP) refreshes the flags of known mail; on POP3 the
                        // local flags stay as they are.
                        if (folder instanceof UIDFolder) {
                            localFolder.setFlag(uid, Flag.SEEN, seen);
                            localFolder.setFlag(uid, Flag.FLAGGED, flagged);
                        }
                        continue;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The whole raw message, headers and body, is stored as bytes.
                    message.writeTo(out);
                    localFolder.storeMessage(uid, out.toByteArray(), seen, flagged);
                    added.add(uid);
                }
            } finally {
                // Closed without expunge, since nothing on the server was changed.
                folder.close(false);
            }
        } finally {
            store.close();
        }
        return added;
    }

    /**
     * The newest SYNC_WINDOW mails of the folder whose uids are not known, oldest first.
     */
    private static Message[] lacking(javax.mail.Folder folder, List<String> known) throws MessagingException {
        Message[] all = folder.getMessages();
        FetchProfile profile = new FetchProfile();
        profile.add(UIDFolder.FetchProfileItem.UID);
        // Every message's uid is fetched, so the cost grows with the size of the folder.
        folder.fetch(all, profile);
        List<Message> lacking = new ArrayList<>();
        // Going down from the newest, collects unknown mails until SYNC_WINDOW are found;
        // inserting at index 0 leaves them oldest first. For example, with 200 mails of which the
        // newest 50 are known, it returns numbers 101 to 150.
        for (int i = all.length - 1; i >= 0 && lacking.size() < SYNC_WINDOW; i--) {
            if (!known.contains(uid(folder, all[i]))) {
                lacking.add(0, all[i]);
            }
        }
        return lacking.toArray(new Message[0]);
    }

    private static String uid(javax.mail.Folder folder, Message message) throws MessagingException {
        if (folder instanceof UIDFolder) {
            // An IMAP uid is a long, kept as its decimal string.
            return String.valueOf(((UIDFolder) folder).getUID(message));
        }
        // Any folder that is not a UIDFolder is cast to POP3Folder, whose uid is the server's
        // string id.
        return ((POP3Folder) folder).getUID(message);
    }

    private interface MessageAction {
        /**
         * Run on each matched message, and allowed to throw MessagingException.
         */
        void run(javax.mail.Folder folder, Message message) throws MessagingException;
    }

    private void withMessages(String folderName, List<String> uids, MessageAction action) throws MessagingException {
        Store store = connect();
        try {
            javax.mail.Folder folder = store.getFolder(folderName);
            // Opened read-write so that flag changes reach the server.
            folder.open(javax.mail.Folder.READ_WRITE);
            try {
                if (folder instanceof UIDFolder) {
                    for (String uid : uids) {
                        // The uids must be IMAP uids as decimal strings; a uid no longer on the
                        // server gives null and is skipped.
                        Message message = ((UIDFolder) folder).getMessageByUID(Long.parseLong(uid));
                        if (message != null) {
                            action.run(folder, message);
                        }
                    }
                } else {
                    // POP3 offers no lookup by uid, so every message is scanned and its uid
                    // compared.
                    for (Message message : folder.getMessages()) {
                        if (uids.contains(uid(folder, message))) {
                            action.run(folder, message);
                        }
                    }
                }
            } finally {
                // Closing with expunge removes messages marked DELETED, which is how delete takes
                // effect on the server.
                folder.close(true);
            }
        } finally {
            store.close();
        }
    }

    /**
     * POP3 keeps no flags, so there the change stays local.
     */
    public void setFlag(String folderName, List<String> uids, Flag flag, boolean set) throws MessagingException {
        if (!account.isImap()) {
            return;
        }
        // Any flag other than FLAGGED maps to SEEN.
        Flags.Flag mimeFlag = flag == Flag.FLAGGED ? Flags.Flag.FLAGGED : Flags.Flag.SEEN;
        withMessages(folderName, uids, (folder, message) -> message.setFlag(mimeFlag, set));
    }

    public void delete(String folderName, List<String> uids) throws MessagingException {
        // Also runs on POP3, where closing the folder with expunge deletes the marked messages.
        withMessages(folderName, uids, (folder, message) -> message.setFlag(Flags.Flag.DELETED, true));
    }

    /**
     * Puts a copy of a sent mail into the server's folder (IMAP only).
     */
    public void append(String folderName, MimeMessage message) throws MessagingException {
        if (!account.isImap()) {
            return;
        }
        Store store = connect();
        try {
            javax.mail.Folder folder = store.getFolder(folderName);
            // The target folder is created the first time it is used.
            if (!folder.exists()) {
                folder.create(javax.mail.Folder.HOLDS_MESSAGES);
            }
            // The copy is marked seen before it is appended; this also sets the flag on the
            // caller's message object.
            message.setFlag(Flags.Flag.SEEN, true);
            // The folder is never opened; JavaMail allows appendMessages on a closed folder.
            folder.appendMessages(new Message[]{message});
        } finally {
            store.close();
        }
    }
}
