/*
 * Reads event instances from the device calendar provider and turns them into agenda items or
 * single event details. getSchedules and getEvent both go through query, which returns nothing
 * when READ_CALENDAR is not granted. Both run the query on an IO thread when subscribed and
 * deliver on the main thread, and one shared instance is reached through getInstance.
 */
package com.belrebex.qoffice.biz.workbench.data;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;

import com.belrebex.component.ContextHolder;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.systemcalendar.SystemCalendarVo;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's own calendar events (type 999), read through the calendar provider once the user
 * has granted READ_CALENDAR; without the grant there are none.
 */
public class ScheduleApi {

    private static final ScheduleApi INSTANCE = new ScheduleApi();
    /**
     * Column order matters because query reads the cursor by index: 0 is the event id, 3 and 4 the
     * instance begin and end, 5 the all-day flag, and 6 and 7 the event's DTSTART and DTEND.
     */
    private static final String[] PROJECTION = {CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE,
            CalendarContract.Instances.EVENT_LOCATION, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END,
            CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.DTSTART, CalendarContract.Instances.DTEND};

    private final Gson gson = new Gson();

    public static ScheduleApi getInstance() {
        return INSTANCE;
    }

    public Observable<List<WorkbenchDetailVo>> getSchedules(long startTime, long endTime) {
        return Observable.fromCallable(() -> {
            List<WorkbenchDetailVo> list = new ArrayList<>();
            for (SystemCalendarVo event : query(startTime, endTime, null)) {
                WorkbenchDetailVo vo = new WorkbenchDetailVo();
                vo.setWorkbenchType(999);
                vo.setBid(event.getEventId());
                vo.setTitle(event.getTitle());
                vo.setStartTime(event.getStartTime());
                vo.setEndTime(event.getEndTime());
                // The remind time is the instance start. The full event, with its location and
                // DTSTART/DTEND, is kept as JSON in extra, since only the fields set here are
                // copied onto the item.
                vo.setRemindTime(event.getStartTime());
                vo.setAllDay(event.getAllDay());
                vo.setExtra(gson.toJson(event));
                list.add(vo);
            }
            return list;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<SystemCalendarVo> getEvent(long eventId) {
        return Observable.fromCallable(() -> {
            // Looks over every instance from 0 to Long.MAX_VALUE / 2 that has this event id.
            // Results sort by begin time, so a recurring event yields its earliest instance; no
            // match, including a denied permission, ends the stream with an IllegalStateException.
            List<SystemCalendarVo> events = query(0, Long.MAX_VALUE / 2, eventId);
            if (events.isEmpty()) {
                throw new IllegalStateException("no calendar event " + eventId);
            }
            return events.get(0);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private List<SystemCalendarVo> query(long startTime, long endTime, Long eventId) {
        List<SystemCalendarVo> events = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(ContextHolder.getContext(), Manifest.permission.READ_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            return events;
        }
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, startTime);
        ContentUris.appendId(builder, endTime);
        ContentResolver resolver = ContextHolder.getContext().getContentResolver();
        // With an event id the query filters on EVENT_ID; without one, the selection and its
        // arguments stay null and every instance in the range comes back.
        String selection = eventId == null ? null : CalendarContract.Instances.EVENT_ID + "=?";
        String[] args = eventId == null ? null : new String[]{String.valueOf(eventId)};
        try (Cursor cursor = resolver.query(builder.build(), PROJECTION, selection, args, CalendarContract.Instances.BEGIN)) {
            // A null cursor ends the loop at once and leaves the result empty; try-with-resources
            // closes a non-null cursor even when a getter throws.
            while (cursor != null && cursor.moveToNext()) {
                SystemCalendarVo vo = new SystemCalendarVo();
                vo.setEventId(cursor.getLong(0));
                vo.setTitle(cursor.getString(1));
                vo.setLocation(cursor.getString(2));
                vo.setStartTime(cursor.getLong(3));
                vo.setEndTime(cursor.getLong(4));
                vo.setAllDay(cursor.getInt(5) == 1);
                vo.setOriginalStartTime(cursor.getLong(6));
                vo.setOriginalEndTime(cursor.getLong(7));
                events.add(vo);
            }
        }
        return events;
    }
}
