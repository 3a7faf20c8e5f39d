package com.belrebex.mail.manager;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.mail.Account;

/**
 * Mail settings: per account (quote the original in replies, when to load pictures, what to
 * receive, automatic mode) and for all accounts (update interval, one signature for all).
 */
public class MailSettingManager {
    /**
     * Minutes between syncs for each entry of R.array.updata_time_select; 0 is manual.
     */
    public static final int[] UPDATE_MINUTES = {0, 5, 15, 30, 60};

    private final String prefix;

    public MailSettingManager(Account account) {
        prefix = "mail_" + account.getEmail() + "_";
    }

    private static PreferenceStore prefs() {
        return PreferenceStore.getInstance();
    }

    public boolean isReplyingEnabled() {
        return prefs().getBoolean(prefix + "quote_original", true);
    }

    public void setReplyingEnabled(boolean enabled) {
        prefs().putBoolean2(prefix + "quote_original", enabled);
    }

    public boolean isQuoteOriginal() {
        return isReplyingEnabled();
    }

    /**
     * 0 on any network, 1 on Wi-Fi only (the default), 2 never.
     */
    public int getLoadImageMode() {
        return prefs().getInt(prefix + "load_image", 1);
    }

    public int getImageLoadMode() {
        return getLoadImageMode();
    }

    public void setLoadImageMode(int mode) {
        prefs().putInt2(prefix + "load_image", mode);
    }

    /**
     * 0 headers only, 1 whole mail; -1 while not chosen.
     */
    public int getReceiveMode() {
        return prefs().getInt(prefix + "receive_mode", -1);
    }

    public void setReceiveMode(int mode) {
        prefs().putInt2(prefix + "receive_mode", mode);
    }

    public boolean isAutoMode() {
        return prefs().getBoolean(prefix + "auto_mode", true);
    }

    public void setAutoMode(boolean autoMode) {
        prefs().putBoolean2(prefix + "auto_mode", autoMode);
    }

    public static int getUpdateInterval() {
        return prefs().getInt("mail_update_interval", 2);
    }

    public static int getUpdateTimeIndex() {
        return getUpdateInterval();
    }

    public static void setUpdateInterval(int index) {
        prefs().putInt2("mail_update_interval", index);
    }

    public static boolean isSameSignatureForAll() {
        return prefs().getBoolean("mail_same_signature", false);
    }

    public static void setSameSignatureForAll(boolean same) {
        prefs().putBoolean2("mail_same_signature", same);
    }

    public static String getAllAccountSignature() {
        return prefs().getString("mail_all_signature", null);
    }

    public static void setAllAccountSignature(String signature) {
        prefs().putString2("mail_all_signature", signature);
    }
}
