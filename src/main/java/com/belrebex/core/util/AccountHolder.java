package com.belrebex.core.util;

/**
 * The signed-in account, as the preference store reaches it.
 */
public class AccountHolder {

    public static AccountInfo getInstance() {
        return AccountInfo.getInstance();
    }
}
