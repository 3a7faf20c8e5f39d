/*
 * Process-wide singleton that caches the token and user id in memory, loading each from the
 * key-value store on its first read. The mobile number is read from the store on every call and
 * never cached, while the user name and org names live only in memory.
 */
package com.belrebex.core.util;

import com.belrebex.component.util.storage.KeyValueStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in account. What login stores ("token", "userid", "phone" in the fallback store) is read
 * back after a restart.
 */
public class AccountInfo {

    private static final AccountInfo INSTANCE = new AccountInfo();

    private String token;
    private String userId;
    private String userName;
    private final Map<Long, String> orgNames = new HashMap<>();

    public static AccountInfo getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        // Only a null field triggers a store read, so a value set through setToken is returned
        // without consulting the store.
        if (token == null) {
            token = KeyValueStore.getInstance().readString("token");
        }
        return token;
    }

    /**
     * Updates only the in-memory cache; nothing is written to the store.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        if (userId == null) {
            userId = KeyValueStore.getInstance().readString("userid");
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Reads the store on every call, so a change there shows up immediately.
     */
    public String getMobile() {
        return KeyValueStore.getInstance().readString("phone");
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOrgName(long id, String name) {
        orgNames.put(id, name);
    }

    /**
     * Empties only the in-memory fields and leaves the store untouched, so the next getToken or
     * getUid call reloads the stored values.
     */
    public void clear() {
        token = null;
        userId = null;
        userName = null;
        orgNames.clear();
    }
}
