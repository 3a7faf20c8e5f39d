/*
 * Answers questions about the signed-in account by forwarding each call to the AccountManager
 * instance captured when this class was initialized. It covers tokens, identity, org names and
 * roles. Nothing is stored here, so every answer reflects AccountManager's data at the moment of
 * the call.
 */
package com.belrebex.qoffice.biz.login.data;

import com.belrebex.qoffice.biz.contacts.model.AdminInfo;

import java.util.List;

/**
 * What the shared helpers ask of the signed-in account: its tokens and its roles in the
 * organisations. AccountManager holds the data.
 */
public class AccountDataManager {

    private static final AccountDataManager instance = new AccountDataManager();

    /**
     * Fetched once, when the eager singleton is built, and reused for every call.
     */
    private final AccountManager account = AccountManager.getInstance();

    public static AccountDataManager getInstance() {
        return instance;
    }

    public String getToken() {
        return account.getSignedToken();
    }

    public long getTimeStamp() {
        return account.getLoginTimestamp();
    }

    public String getUserId() {
        return account.getUid();
    }

    public long getCurrentOrgId() {
        return account.getCurrentOrgId();
    }

    /**
     * Checks the signed-in user's own uid, unlike the other role checks, which take a uid.
     */
    public boolean isAdmin(long orgId) {
        return account.hasAdminRole(orgId, account.getUid());
    }

    public boolean isManaged(long orgId, String uid) {
        return account.isOrgManager(orgId, uid);
    }

    public boolean isOrgMember(long orgId, String uid) {
        List<Integer> roles = account.getAdminRoles(orgId, uid);
        // contains(1) boxes to Integer 1, so it tests for the value 1, not the index. A null roles
        // list gives false rather than throwing.
        return roles != null && roles.contains(1);
    }

    public boolean isOrgAdmin(long orgId, String uid) {
        return account.isOrgAdmin(orgId, uid);
    }

    public boolean isPhoneVisible(String uid) {
        return account.isPhoneVisible(uid);
    }

    /**
     * The token string is built by AccountManager from the four arguments. This method only passes
     * them through.
     */
    public String getBsToken(String appId, long siteId, long accountId, long orgId) {
        return account.buildRequestParams(appId, siteId, accountId, orgId);
    }

    public String getOpenIdToken(String appId) {
        return account.encodeAuthParam(appId);
    }

    public String getMobileToken(long siteId, long accountId) {
        return account.buildEncodedHeader(siteId, accountId);
    }

    public String getName() {
        return account.getUserName();
    }

    public String getPhone() {
        return account.getPhone();
    }

    public String getOrgName(long orgId) {
        return account.getOrgName(orgId);
    }

    public AdminInfo getAdminInfo(long orgId, String uid) {
        return account.getAdminInfo(orgId, uid);
    }

    public List<Integer> getAdminRoles(long orgId, String uid) {
        return account.getAdminRoles(orgId, uid);
    }
}
