package com.belrebex.qoffice.biz.login.data;

/**
 * The organisation the user works in; AccountManager stores it.
 */
public class SmartGroupPreference {

    private static final SmartGroupPreference instance = new SmartGroupPreference();

    public static SmartGroupPreference getInstance() {
        return instance;
    }

    public void setCurrentOrg(long orgId) {
        AccountManager.getInstance().setCurrentOrgId(orgId);
    }
}
