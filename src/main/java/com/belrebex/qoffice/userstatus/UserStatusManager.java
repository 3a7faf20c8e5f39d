package com.belrebex.qoffice.userstatus;

import com.belrebex.component.util.JsonUtils;
import com.belrebex.qoffice.biz.contacts.data.AaceCall;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgHelper;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The absence status (leave, out, trip, vacation) of the members of the user's organizations,
 * from the server's UserStatus service: org id to uid to status, kept after the first load.
 */
public class UserStatusManager {
    private volatile Map<Long, Map<String, UserStatusVO>> statusMap = new HashMap<>();

    public Observable<Map<Long, Map<String, UserStatusVO>>> loadAllStatus() {
        return Observable.fromCallable(() -> {
            Map<Long, Map<String, UserStatusVO>> map = new HashMap<>();
            for (Long orgId : OrgHelper.getInstance().getOrgIds()) {
                String json = (String) AaceCall.call("UserStatus", "getAllUserStatus", orgId);
                Map<String, UserStatusVO> users = json == null ? null : JsonUtils.fromJson(json, new TypeToken<Map<String, UserStatusVO>>() {
                }.getType());
                map.put(orgId, users == null ? new HashMap<>() : users);
            }
            statusMap = map;
            return map;
        });
    }

    public Observable<Map<Long, Map<String, UserStatusVO>>> getAllUserStatus() {
        return statusMap.isEmpty() ? loadAllStatus() : Observable.just(statusMap);
    }

    public Observable<Map<Long, Map<String, UserStatusVO>>> getStatusMap() {
        return getAllUserStatus();
    }

    /**
     * Emits nothing when the user has no status in the organization.
     */
    public Observable<UserStatusVO> getUserStatus(long orgId, String uid) {
        return getAllUserStatus().flatMap(map -> {
            Map<String, UserStatusVO> users = map.get(orgId);
            UserStatusVO status = users == null ? null : users.get(uid);
            return status == null ? Observable.<UserStatusVO>empty() : Observable.just(status);
        });
    }

    /**
     * The status in the current organization, from what is already loaded.
     */
    public UserStatusVO getUserStatus(String uid) {
        Map<String, UserStatusVO> users = statusMap.get(AccountManager.getInstance().getCurrentOrgId());
        return users == null ? null : users.get(uid);
    }
}
