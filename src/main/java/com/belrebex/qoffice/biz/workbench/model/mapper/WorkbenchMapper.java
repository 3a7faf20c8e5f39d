/*
 * A MapStruct mapper for member and user conversion, whose abstract methods are implemented by
 * WorkbenchMapperImpl and reached through INSTANCE. Two hand-written methods fold a map of day
 * timestamps to items into calendar data. The month view gets the days that have items, plus
 * holiday titles by day of month. The week view gets one WorkbenchEvent per day index counted from
 * the week's start. Items of type 6 are taken as holiday names and are never counted as items.
 */
package com.belrebex.qoffice.biz.workbench.model.mapper;

import com.belrebex.core.widget.calendar.CalendarMonth;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.MonthData;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchEvent;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@Mapper
public abstract class WorkbenchMapper {

    /**
     * Mappers.getMapper loads the implementation class named after this class with an Impl suffix.
     */
    public static WorkbenchMapper INSTANCE = Mappers.getMapper(WorkbenchMapper.class);

    public abstract ArrayList<UserVo> memberVoToUserVos(List<MemberVo> members);

    public abstract ArrayList<MemberVo> userVotoMemberVos(List<UserVo> users);

    public abstract UserVo memberVoToUserVo(MemberVo member);

    public abstract MemberVo userVoToMemberVo(UserVo user);

    public MonthData convertToMonthData(TreeMap<Long, ArrayList<WorkbenchDetailVo>> workbenchMap) {
        MonthData monthData = new MonthData();
        if (workbenchMap == null) {
            return monthData;
        }
        // One Calendar in the default time zone is reused for every key.
        Calendar calendar = Calendar.getInstance();
        for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry : workbenchMap.entrySet()) {
            calendar.setTimeInMillis(entry.getKey());
            // Only the day of the month is kept, so keys from different months that share a day
            // number land on the same day.
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            for (WorkbenchDetailVo item : entry.getValue()) {
                if (item.getWorkbenchType() == 6) {
                    // A later holiday on the same day replaces the earlier one.
                    monthData.putFestival(day, item.getTitle());
                } else {
                    monthData.addEventDay(day);
                }
            }
        }
        return monthData;
    }

    public Map<Integer, WorkbenchEvent> convertToWeekData(TreeMap<Long, ArrayList<WorkbenchDetailVo>> workbenchMap, CalendarMonth week) {
        Map<Integer, WorkbenchEvent> events = new TreeMap<>();
        // A null map gives an empty result instead of null.
        if (workbenchMap == null) {
            return events;
        }
        for (Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry : workbenchMap.entrySet()) {
            if (!week.contains(entry.getKey())) {
                continue;
            }
            // Whole days since the week's start: a key 2 days and 5 hours after week.startTime
            // gives index 2.
            int index = (int) ((entry.getKey() - week.startTime) / (24 * 60 * 60 * 1000L));
            WorkbenchEvent event = new WorkbenchEvent();
            for (WorkbenchDetailVo item : entry.getValue()) {
                if (item.getWorkbenchType() == 6) {
                    event.setFestival(item.getTitle());
                } else {
                    event.add(item);
                }
            }
            // Each key gets a fresh event; if two keys fall on the same index, the later one
            // replaces the earlier.
            events.put(index, event);
        }
        return events;
    }
}
