/*
 * Wraps AaceCall in RxJava sources. Each server call runs only when subscribed, on the
 * subscriber's thread, and runs again on every new subscription.
 */
package com.belrebex.qoffice.biz.contacts.data;

import com.belrebex.protocol.orgadminapplycenter.OAApplyUserInfo;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * Rx calls of the server's contacts services: the "show my org info to strangers" setting, admin
 * applications and activation SMS.
 */
public class ContactClientWrapper {
    private static final ContactClientWrapper INSTANCE = new ContactClientWrapper();

    public static ContactClientWrapper getInstance() {
        return INSTANCE;
    }

    public Observable<Boolean> getSelfPersonalSetting() {
        // A null or non-boolean reply counts as false.
        return Observable.fromCallable(() -> Boolean.TRUE.equals(AaceCall.call("Contacts", "getPersonalSetting")));
    }

    public Completable setPersonalSetting(boolean showOrgInfo) {
        // The primitive is boxed to Boolean and so goes through AaceCall's boolean branch.
        return Completable.fromAction(() -> AaceCall.call("Contacts", "setPersonalSetting", showOrgInfo));
    }

    /**
     * Each uid maps to whether that user shows their org info.
     */
    public Observable<Map<String, Boolean>> getPersonalSettingBatch(List<String> uids) {
        // Sends one request per uid, one after another. A non-numeric uid throws
        // NumberFormatException and fails the whole result. Repeated uids collapse to one TreeMap
        // entry, ordered by uid string.
        return Observable.fromCallable(() -> {
            Map<String, Boolean> map = new TreeMap<>();
            for (String uid : uids) {
                map.put(uid, Boolean.TRUE.equals(AaceCall.call("Contacts", "getPersonalSetting", Long.valueOf(uid))));
            }
            return map;
        });
    }

    public Completable applyAdmin(long orgId, String reason, OAApplyUserInfo info) {
        // orgId travels as a long, reason as a string, and info through the struct branch.
        return Completable.fromAction(() -> AaceCall.call("OrgAdminApplyCenter", "addApply", orgId, reason, info));
    }

    public Completable sendActiveSmsByMobile(long orgId, String mobile) {
        return Completable.fromAction(() -> AaceCall.call("Contacts", "sendActiveSms", orgId, mobile));
    }
}
