/*
 * Singleton facade that forwards user id and user name lookups to AccountInfo. getUserId and
 * getName are plain aliases of getUid and getUserName.
 */
package com.belrebex.core.util;

public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public String getUid() {
        return AccountInfo.getInstance().getUid();
    }

    public String getUserId() {
        return getUid();
    }

    public String getUserName() {
        return AccountInfo.getInstance().getUserName();
    }

    public String getName() {
        return getUserName();
    }
}
