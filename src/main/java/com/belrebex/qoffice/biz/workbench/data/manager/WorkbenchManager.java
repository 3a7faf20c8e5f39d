/*
 * Holds the user's teams in memory in list order and lets callers read, replace or clear them; the
 * first stored team counts as current. getTeamDetailMap hands out a copy, so callers cannot change
 * the map held here.
 */
package com.belrebex.qoffice.biz.workbench.data.manager;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventGetTeamDetail;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The teams the user schedules with (the first one is the current team) and the agenda's local
 * data. clearAll drops both and emits 0.
 */
public class WorkbenchManager {

    private static final WorkbenchManager INSTANCE = new WorkbenchManager();

    private final Map<Long, TeamMemberDetailVo> teams = new LinkedHashMap<>();

    public static WorkbenchManager getInstance() {
        return INSTANCE;
    }

    public synchronized TeamMemberDetailVo getCurrentTeam() {
        return teams.isEmpty() ? null : teams.values().iterator().next();
    }

    public synchronized Map<Long, TeamMemberDetailVo> getTeamDetailMap() {
        return new LinkedHashMap<>(teams);
    }

    public void setTeams(List<TeamMemberDetailVo> list) {
        boolean hadTeam;
        // The map is replaced under the lock and the event is posted outside it, so subscribers do
        // not run while the map is locked. The event is posted only when the map goes from empty
        // to non-empty, and a repeated team id keeps its first position but holds the later
        // object.
        synchronized (this) {
            hadTeam = !teams.isEmpty();
            teams.clear();
            for (TeamMemberDetailVo team : list) {
                teams.put(team.getTeamId(), team);
            }
        }
        if (!hadTeam && !list.isEmpty()) {
            EventBus.getDefault().post(new EventGetTeamDetail());
        }
    }

    public Observable<Integer> clearAll() {
        // Nothing is cleared until the Observable is subscribed; it then runs on the subscribing
        // thread and also empties the team schedule store.
        return Observable.fromCallable(() -> {
            synchronized (this) {
                teams.clear();
            }
            DatabaseManager.getInstance().getTeamScheduleManager().clear();
            return 0;
        });
    }
}
