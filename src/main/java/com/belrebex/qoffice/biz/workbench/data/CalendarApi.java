/*
 * Maps calendar entry actions onto methods of the Calendar service of the shared WorkbenchClient.
 * Each call is a cold stream that runs on an IO thread when subscribed and reports on the main
 * thread; create and getDetail decode a reply, and the rest only complete or fail.
 */
package com.belrebex.qoffice.biz.workbench.data;

import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * Calendar entries (agenda type 10) on the server.
 */
public class CalendarApi {

    private static final String SERVICE = "Calendar";

    private final WorkbenchClient client = WorkbenchClient.get();

    public Observable<Long> create(CalendarVo calendar) {
        return client.request(SERVICE, "create", WorkbenchClient.args("calendar", calendar), Long.class);
    }

    public Completable edit(CalendarVo calendar) {
        return client.send(SERVICE, "edit", WorkbenchClient.args("calendar", calendar));
    }

    public Observable<CalendarVo> getDetail(long calendarId) {
        return client.request(SERVICE, "getDetail", WorkbenchClient.args("calendarId", calendarId), CalendarVo.class);
    }

    /**
     * cancel, openWarm, closeWarm and writeRemark take the whole entry but send only its id, plus
     * the remind flag or its personMark; openWarm and closeWarm reach the same setRemind method
     * with true and false.
     */
    public Completable cancel(CalendarVo calendar) {
        return client.send(SERVICE, "cancel", WorkbenchClient.args("calendarId", calendar.getCalendarId()));
    }

    public Completable delete(long calendarId) {
        return client.send(SERVICE, "delete", WorkbenchClient.args("calendarId", calendarId));
    }

    public Completable openWarm(CalendarVo calendar) {
        return client.send(SERVICE, "setRemind", WorkbenchClient.args("calendarId", calendar.getCalendarId(), "remind", true));
    }

    public Completable closeWarm(CalendarVo calendar) {
        return client.send(SERVICE, "setRemind", WorkbenchClient.args("calendarId", calendar.getCalendarId(), "remind", false));
    }

    public Completable writeRemark(CalendarVo calendar) {
        return client.send(SERVICE, "writeRemark", WorkbenchClient.args("calendarId", calendar.getCalendarId(),
                "personMark", calendar.getPersonMark()));
    }
}
