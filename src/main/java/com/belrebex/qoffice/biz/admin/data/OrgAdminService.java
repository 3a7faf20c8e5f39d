/*
 * Wraps two OrgAdmin server calls in RxJava types, so the blocking call runs only on subscription.
 * fetchAdminInfo also stores its result in AccountManager.
 */
package com.belrebex.qoffice.biz.admin.data;

import com.belrebex.component.util.JsonUtils;
import com.belrebex.qoffice.biz.contacts.data.AaceCall;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * The org admin calls of the server's OrgAdmin service: renaming an organization, and fetching the
 * admins of the user's organizations (kept by AccountManager under "orgadmininfo").
 */
public class OrgAdminService {
    private static final String SERVICE = "OrgAdmin";

    public Completable updateOrgName(Long orgId, String name) {
        // Nothing is sent until subscription, and an exception from AaceCall becomes the
        // Completable's error.
        return Completable.fromAction(() -> AaceCall.call(SERVICE, "updateOrgName", orgId, name));
    }

    public Observable<Map<String, List<AdminInfo>>> fetchAdminInfo(ArrayList<Long> orgIds) {
        return Observable.fromCallable(() -> {
            Map<String, List<AdminInfo>> map = new HashMap<>();
            for (Long orgId : orgIds) {
                // One blocking call per org, in list order.
                String json = (String) AaceCall.call(SERVICE, "getAdminInfo", orgId);
                List<AdminInfo> admins = json == null ? null : JsonUtils.fromJson(json, new TypeToken<List<AdminInfo>>() {
                }.getType());
                // Keys are the ids as strings, so orgId 42 is stored under "42". A null reply
                // becomes an empty list, so every requested id gets a key. A repeated id keeps its
                // last reply.
                map.put(String.valueOf(orgId), admins == null ? new ArrayList<>() : admins);
            }
            // Reached only after every call succeeded. A failing call ends the callable with an
            // error before this line, so AccountManager is not updated.
            AccountManager.getInstance().setAdminInfoMap(map);
            return map;
        });
    }
}
