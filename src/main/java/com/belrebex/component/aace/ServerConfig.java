/*
 * Returns the AACE host from ServerAddressManager, so the aace.server property override applies
 * here too.
 */
package com.belrebex.component.aace;

public class ServerConfig {
    private static final ServerConfig instance = new ServerConfig();

    public static ServerConfig getInstance() {
        return instance;
    }

    public String getHost() {
        return ServerAddressManager.getInstance().getHost();
    }
}
