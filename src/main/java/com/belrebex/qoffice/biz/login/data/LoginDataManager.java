package com.belrebex.qoffice.biz.login.data;

/**
 * The signed-in user's data (uid, phone, orgs); AccountManager holds it.
 */
public class LoginDataManager {

    public static AccountManager getInstance() {
        return AccountManager.getInstance();
    }
}
