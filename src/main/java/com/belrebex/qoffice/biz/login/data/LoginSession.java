package com.belrebex.qoffice.biz.login.data;

/**
 * The signed-in session; AccountManager holds it.
 */
public class LoginSession {

    public static AccountManager getInstance() {
        return AccountManager.getInstance();
    }
}
