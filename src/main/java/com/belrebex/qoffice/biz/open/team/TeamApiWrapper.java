/*
 * Each method wraps a blocking AaceCall.call in Observable.fromCallable, so the call runs on
 * whichever scheduler subscribes, and an exception it throws reaches subscribers as onError.
 */
package com.belrebex.qoffice.biz.open.team;

import com.belrebex.component.util.JsonUtils;
import com.belrebex.protocol.teamsrv.OrgTeamInfo;
import com.belrebex.protocol.teamsrv.PIndustry;
import com.belrebex.qoffice.biz.contacts.data.AaceCall;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Rx calls of the server's TeamSrv service: creating a team (the new org's id comes back),
 * renaming it, and the industries to choose from.
 */
public class TeamApiWrapper {
    private static final String SERVICE = "TeamSrv";

    public Observable<Long> createTeam(OrgTeamInfo team) {
        // The result is cast to Long; if it is null, fromCallable signals an error, because RxJava
        // 2 does not allow null values.
        return Observable.fromCallable(() -> (Long) AaceCall.call(SERVICE, "createTeam", team));
    }

    public Observable<Long> updateTeam(long orgId, String teamName) {
        return Observable.fromCallable(() -> {
            // The call's return value is ignored and the orgId passed in is emitted.
            AaceCall.call(SERVICE, "updateTeam", orgId, teamName);
            return orgId;
        });
    }

    public Observable<List<PIndustry>> listIndustries() {
        return Observable.fromCallable(() -> {
            String json = (String) AaceCall.call(SERVICE, "getIndustryList");
            // A null response or a null parse result both become an empty list, so subscribers
            // never receive null.
            List<PIndustry> list = json == null ? null : JsonUtils.fromJson(json, new TypeToken<List<PIndustry>>() {
            }.getType());
            return list == null ? new ArrayList<PIndustry>() : list;
        });
    }
}
