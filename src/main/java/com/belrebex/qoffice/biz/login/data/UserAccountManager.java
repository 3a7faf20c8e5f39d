package com.belrebex.qoffice.biz.login.data;

/**
 * The signed-in account; AccountManager holds it.
 */
public class UserAccountManager {

    public static AccountManager getInstance() {
        return AccountManager.getInstance();
    }
}
