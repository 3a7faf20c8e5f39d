/*
 * Wraps the team API calls and triggers a data store sync after each successful create or rename.
 * Each write passes the Observable from TeamApiWrapper through, so the sync runs only for emitted
 * values and only once someone subscribes.
 */
package com.belrebex.qoffice.biz.open.team;

import com.belrebex.protocol.teamsrv.OrgTeamInfo;
import com.belrebex.protocol.teamsrv.PIndustry;
import com.belrebex.qoffice.analytics.AppContext;

import io.reactivex.Observable;

import java.util.List;

public class TeamRepository {
    private TeamApiWrapper api;

    public TeamRepository(TeamApiWrapper api) {
        this.api = api;
    }

    /**
     * The doOnNext lambda runs doSync(false), so the data store is synced after a team is
     * created or renamed.
     */
    public Observable<Long> createTeam(OrgTeamInfo team) {
        return api.createTeam(team).doOnNext(aLong -> {
            AppContext.getCore().getDataStore().doSync(false);
        });
    }

    public Observable<Long> updateTeam(long orgId, String teamName) {
        return api.updateTeam(orgId, teamName).doOnNext(aLong -> {
            AppContext.getCore().getDataStore().doSync(false);
        });
    }

    /**
     * Read-only, so no sync is attached; the API Observable is returned unchanged.
     */
    public Observable<List<PIndustry>> listIndustries() {
        return api.listIndustries();
    }
}
