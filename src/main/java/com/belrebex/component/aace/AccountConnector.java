package com.belrebex.component.aace;

public class AccountConnector {
    private static AccountConnector instance;

    public static synchronized AccountConnector getInstance() {
        if (instance == null) {
            instance = new AccountConnector();
        }
        return instance;
    }

    /**
     * Opens the session in the background, logging in again when the account holds a token.
     */
    public void connect() {
        AaceManager.getInstance().connectAsync();
    }
}
