/*
 * Fetches agenda items for a time range from the Workbench service and files them by day in a
 * TreeMap, so the days come out in ascending order. getSchedules and getTeamSchedules differ only
 * in the method they call, and TeamScheduleService also uses groupByDay for team weeks. System
 * calendar details are handed to ScheduleApi.
 */
package com.belrebex.qoffice.biz.workbench.data;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.systemcalendar.SystemCalendarVo;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The agenda items of a time range, read from the server and filed under the start of the day
 * each item begins on.
 */
public class WorkbenchRepository {

    private static final String SERVICE = "Workbench";
    private static final WorkbenchRepository INSTANCE = new WorkbenchRepository();

    private final WorkbenchClient client = WorkbenchClient.get();

    public static WorkbenchRepository getInstance() {
        return INSTANCE;
    }

    public Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> getSchedules(long startTime, long endTime) {
        return load("getSchedules", startTime, endTime);
    }

    public Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> getTeamSchedules(long startTime, long endTime) {
        return load("getTeamSchedules", startTime, endTime);
    }

    /**
     * Sends the item's type, bid and remind time; nothing else of the item goes to the server.
     */
    public Completable dismiss(WorkbenchDetailVo workbench) {
        return client.send(SERVICE, "dismiss", WorkbenchClient.args("workbenchType", workbench.getWorkbenchType(),
                "bid", workbench.getBid(), "remindTime", workbench.getRemindTime()));
    }

    public Observable<SystemCalendarVo> getSystemCalendarDetail(long eventId) {
        return ScheduleApi.getInstance().getEvent(eventId);
    }

    private Observable<TreeMap<Long, ArrayList<WorkbenchDetailVo>>> load(String method, long startTime, long endTime) {
        Observable<List<WorkbenchDetailVo>> items = client.request(SERVICE, method,
                WorkbenchClient.args("startTime", startTime, "endTime", endTime),
                new TypeToken<List<WorkbenchDetailVo>>() {
                }.getType());
        return items.map(WorkbenchRepository::groupByDay);
    }

    /**
     * Keys each item by TimeUtils.getDayStart of its start time, so an item spanning several days
     * is listed only under its first day. Items keep their input order within a day, and an empty
     * input gives an empty map. For example, items starting at 09:00 and 15:00 on one day and at
     * 10:00 the next give two keys, holding two items and one.
     */
    static TreeMap<Long, ArrayList<WorkbenchDetailVo>> groupByDay(List<WorkbenchDetailVo> items) {
        TreeMap<Long, ArrayList<WorkbenchDetailVo>> days = new TreeMap<>();
        for (WorkbenchDetailVo item : items) {
            long day = TimeUtils.getDayStart(item.getStartTime());
            ArrayList<WorkbenchDetailVo> list = days.get(day);
            if (list == null) {
                list = new ArrayList<>();
                days.put(day, list);
            }
            list.add(item);
        }
        return days;
    }
}
