/*
 * Eager singleton whose getUidString asks AccountManager.getInstance() afresh on each call, so it
 * returns the uid of the account signed in at that moment.
 */
package com.belrebex.qoffice.biz.login.data;

/**
 * The signed-in account; AccountManager holds it.
 */
public class LoginAccountManager {

    private static final LoginAccountManager instance = new LoginAccountManager();

    public static LoginAccountManager getInstance() {
        return instance;
    }

    public String getUidString() {
        return AccountManager.getInstance().getUid();
    }
}
