package com.belrebex.core.util;

import java.util.HashMap;
import java.util.Map;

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
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOrgName(long id, String name) {
        orgNames.put(id, name);
    }

    public void clear() {
        token = null;
        userId = null;
        userName = null;
        orgNames.clear();
    }
}
