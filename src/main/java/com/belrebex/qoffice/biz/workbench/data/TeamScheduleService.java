/*
 * Calls the team schedule service through the client and service name the superclass supplies, and
 * keeps local copies in step. Schedules read, created or modified are saved in the
 * TeamScheduleStore, deleted ones are removed from it, and team lists go to WorkbenchManager. The
 * week queries share week, which groups the returned schedules by start day; create and modify
 * share save, which stores only when the server reports no conflict.
 */
package com.belrebex.qoffice.biz.workbench.data;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.qoffice.biz.workbench.data.manager.WorkbenchManager;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleList;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Teams and their schedules on the server. Schedules read or written are kept in the local
 * team-schedule store, and the user's teams in WorkbenchManager.
 */
public class TeamScheduleService extends com.belrebex.qoffice.biz.workbench.service.TeamScheduleService {

    /**
     * Gson fills these reply shapes by field name, so the names must match the keys the server
     * sends; a missing key leaves its field null or zero.
     */
    private static class WeekResult {
        List<WorkbenchDetailVo> schedules;
        ArrayList<TeamRemarkVo> remarks;
    }

    private static class SaveResult {
        long scheduleId;
        ConflictInfo conflict;
    }

    private TeamScheduleStore store() {
        return DatabaseManager.getInstance().getTeamScheduleManager();
    }

    /**
     * Blocks the calling thread when no team is cached: it fetches the team list synchronously,
     * stores it and returns the first team. A null reply becomes an empty list, so with no teams
     * the result is null and the next call fetches again.
     */
    public TeamMemberDetailVo getMemberDetail() throws Exception {
        TeamMemberDetailVo team = WorkbenchManager.getInstance().getCurrentTeam();
        if (team == null) {
            List<TeamMemberDetailVo> teams = client.callSync(SERVICE, "getTeams", WorkbenchClient.args(),
                    new TypeToken<List<TeamMemberDetailVo>>() {
                    }.getType());
            WorkbenchManager.getInstance().setTeams(teams == null ? new ArrayList<>() : teams);
            team = WorkbenchManager.getInstance().getCurrentTeam();
        }
        return team;
    }

    public Observable<TeamScheduleList> getMemberSchedules(long startTime, long endTime, long memberId) {
        return week("getMemberSchedules", WorkbenchClient.args("startTime", startTime, "endTime", endTime, "memberId", memberId));
    }

    public Observable<TeamScheduleList> getTeamSchedule(long startTime, long endTime, long teamId) {
        return week("getTeamSchedule", WorkbenchClient.args("startTime", startTime, "endTime", endTime, "teamId", teamId));
    }

    public Observable<TeamScheduleList> getSchedulesByKeyword(long teamId, String keyword, long startTime, long endTime) {
        return week("getSchedulesByKeyword", WorkbenchClient.args("teamId", teamId, "keyword", keyword,
                "startTime", startTime, "endTime", endTime));
    }

    private Observable<TeamScheduleList> week(String method, Object params) {
        Observable<WeekResult> result = client.request(SERVICE, method, params, WeekResult.class);
        return result.map(week -> {
            TeamScheduleList list = new TeamScheduleList();
            // Null lists in the reply become empty ones, so a week with no schedules still yields
            // an empty day map and an empty remarks list.
            list.setSchedules(WorkbenchRepository.groupByDay(week.schedules == null ? new ArrayList<>() : week.schedules));
            list.setRemarks(week.remarks == null ? new ArrayList<>() : week.remarks);
            return list;
        });
    }

    public Observable<TeamScheduleVo> getTeamScheduleDetail(long scheduleId) {
        Observable<TeamScheduleVo> detail = client.request(SERVICE, "getDetail", WorkbenchClient.args("scheduleId", scheduleId), TeamScheduleVo.class);
        // The local copy is written only when a detail arrives; a failed call leaves any earlier
        // copy in place.
        return detail.doOnNext(schedule -> store().save(schedule));
    }

    public Completable delete(long scheduleId) {
        return client.send(SERVICE, "delete", WorkbenchClient.args("scheduleId", scheduleId))
                .doOnComplete(() -> store().delete(scheduleId));
    }

    public Completable deleteTeamSchedule(TeamScheduleVo schedule) {
        return delete(schedule.getScheduleId());
    }

    public Maybe<ConflictInfo> createTeamSchedule(TeamScheduleVo schedule, boolean checkConflict) {
        return save("create", schedule, checkConflict);
    }

    public Maybe<ConflictInfo> modifyTeamSchedule(TeamScheduleVo schedule, boolean checkConflict) {
        return save("modify", schedule, checkConflict);
    }

    private Maybe<ConflictInfo> save(String method, TeamScheduleVo schedule, boolean checkConflict) {
        Observable<SaveResult> result = client.request(SERVICE, method,
                WorkbenchClient.args("schedule", schedule, "checkConflict", checkConflict), SaveResult.class);
        // Only the first reply is used. A reply with a conflict emits it and stores nothing;
        // otherwise the server id is written into the caller's schedule object, which is then
        // stored, and the Maybe completes empty. For example, a reply with id 42 and no conflict
        // sets the schedule's id to 42 and saves it under 42.
        return result.firstElement().flatMap(saved -> {
            if (saved.conflict != null) {
                return Maybe.just(saved.conflict);
            }
            schedule.setScheduleId(saved.scheduleId);
            store().save(schedule);
            return Maybe.empty();
        });
    }

    public Maybe<ArrayList<MemberVo>> createTeam(TeamMemberDetailVo team) {
        Observable<ArrayList<MemberVo>> refused = client.request(SERVICE, "createTeam", WorkbenchClient.args("team", team),
                new TypeToken<ArrayList<MemberVo>>() {
                }.getType());
        // An empty member list clears the cached teams and completes empty, so the next
        // getMemberDetail reads the teams from the server again; a non-empty list is emitted and
        // the cached teams stay as they were.
        return refused.firstElement().flatMap(members -> {
            if (members.isEmpty()) {
                WorkbenchManager.getInstance().setTeams(new ArrayList<>());
                return Maybe.empty();
            }
            return Maybe.just(members);
        });
    }
}
