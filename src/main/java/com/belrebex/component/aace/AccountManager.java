/*
 * setServer stores the new address and then closes the current session. needsInit is true while no
 * open channel exists. init connects synchronously through AaceConnector, which can block for its
 * 10 s connect timeout, and ignores the result.
 */
package com.belrebex.component.aace;

import com.belrebex.component.aace.network.NetworkSignal;

/**
 * The account's server: choosing one drops the connection to the previous server.
 */
public class AccountManager {
    private static AccountManager instance;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void setServer(String host, int port, long id) {
        ServerAddressManager.getInstance().setServer(host, port, id);
        AaceManager.getInstance().close();
    }

    public boolean needsInit() {
        return AaceManager.getInstance().getChannel() == null;
    }

    public void init() {
        AaceConnector.getInstance().connect(false, new NetworkSignal());
    }
}
