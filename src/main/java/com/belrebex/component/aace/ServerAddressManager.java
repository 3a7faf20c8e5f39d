package com.belrebex.component.aace;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrebex.component.ContextHolder;

/**
 * The AACE server address, remembered for the next start. The system property "aace.server" ("host:port")
 * overrides it, so runs and tests can point the app at a server on this machine.
 */
public class ServerAddressManager {
    private static ServerAddressManager instance;

    private String host;
    private int port;

    public static synchronized ServerAddressManager getInstance() {
        if (instance == null) {
            instance = new ServerAddressManager();
        }
        return instance;
    }

    private static SharedPreferences store() {
        return ContextHolder.getContext().getSharedPreferences("aace_server", Context.MODE_PRIVATE);
    }

    public void setServer(String host, int port, long id) {
        this.host = host;
        this.port = port;
        store().edit().putString("host", host).putInt("port", port).apply();
    }

    /**
     * Takes back the server that was set when the stored allot config was saved.
     */
    public void setServer(String allotServer) {
        SharedPreferences store = store();
        host = store.getString("host", null);
        port = store.getInt("port", 0);
    }

    public String getHost() {
        String override = System.getProperty("aace.server");
        return override != null ? override.substring(0, override.lastIndexOf(':')) : host;
    }

    public int getPort() {
        String override = System.getProperty("aace.server");
        return override != null ? Integer.parseInt(override.substring(override.lastIndexOf(':') + 1)) : port;
    }
}
