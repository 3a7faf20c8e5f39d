package com.belrebex.mail;

import android.content.Context;

import com.belrebex.mail.manager.MailSettingManager;
import com.belrebex.mail.store.LocalStore;
import com.belrebex.mail.vo.MailConfig;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * A mail account: its address, the store URI of its incoming server (imap or pop3) and the
 * transport URI of its SMTP server, both as "scheme://user:password@host:port" with user and
 * password URL-encoded, e.g. "imap+ssl+://a%40b.com:secret@imap.b.com:993". Its mail is kept in a
 * local store of its own.
 */
public class Account implements Serializable {
    private String uuid = UUID.randomUUID().toString();
    private String email;
    private String storeUri;
    private String transportUri;
    private String signature;
    private boolean haveLoginSMTP;
    public MailConfig config;

    public Account(String email, String storeUri, String transportUri) {
        this.email = email;
        this.storeUri = storeUri;
        this.transportUri = transportUri;
        this.config = new MailConfig(serverPart(storeUri), serverPart(transportUri));
    }

    public static String buildUri(String scheme, String user, String password, String host, int port) {
        try {
            return scheme + "://" + URLEncoder.encode(user, "UTF-8") + ":" + URLEncoder.encode(password, "UTF-8") + "@" + host + ":" + port;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The parts of a URI: scheme, user, password, host, port.
     */
    public static String[] parseUri(String uri) {
        int schemeEnd = uri.indexOf("://");
        String rest = uri.substring(schemeEnd + 3);
        int at = rest.lastIndexOf('@');
        String userInfo = rest.substring(0, at);
        String hostPort = rest.substring(at + 1);
        int colon = userInfo.indexOf(':');
        int portColon = hostPort.lastIndexOf(':');
        try {
            return new String[]{uri.substring(0, schemeEnd), URLDecoder.decode(userInfo.substring(0, colon), "UTF-8"),
                    URLDecoder.decode(userInfo.substring(colon + 1), "UTF-8"), hostPort.substring(0, portColon),
                    hostPort.substring(portColon + 1)};
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String serverPart(String uri) {
        String[] parts = parseUri(uri);
        return parts[0] + "://" + parts[3] + ":" + parts[4];
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEmail() {
        return email;
    }

    public String getStoreUri() {
        return storeUri;
    }

    public String getTransportUri() {
        return transportUri;
    }

    public boolean isImap() {
        return storeUri.startsWith("imap");
    }

    public boolean isHaveLoginSMTP() {
        return haveLoginSMTP;
    }

    public void setHaveLoginSMTP(boolean haveLoginSMTP) {
        this.haveLoginSMTP = haveLoginSMTP;
    }

    /**
     * With shared set and one signature chosen for all accounts, that one is returned.
     */
    public String getSignature(boolean shared) {
        if (shared && MailSettingManager.isSameSignatureForAll()) {
            return MailSettingManager.getAllAccountSignature();
        }
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getInboxFolderName() {
        return "INBOX";
    }

    public String getSentFolderName() {
        return "Sent";
    }

    public String getDraftsFolderName() {
        return "Drafts";
    }

    public LocalStore getLocalStore() {
        return LocalStore.getInstance(this);
    }

    public void delDBFile(Context context) {
        LocalStore.removeInstance(this);
        context.deleteDatabase(LocalStore.databaseName(this));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Account && ((Account) o).uuid.equals(uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
}
