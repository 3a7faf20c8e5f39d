package com.belrebex.qoffice.biz.workbench.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a month page marks: the days of the month that have items, and the holiday names shown
 * in place of the lunar date.
 */
public class MonthData {

    private final List<Integer> hasEventDay = new ArrayList<>();
    private final Map<Integer, String> festivals = new HashMap<>();

    public List<Integer> getHasEventDay() {
        return hasEventDay;
    }

    public String getFestival(int day) {
        return festivals.get(day);
    }

    public void addEventDay(int day) {
        if (!hasEventDay.contains(day)) {
            hasEventDay.add(day);
        }
    }

    public void putFestival(int day, String festival) {
        festivals.put(day, festival);
    }

    public void clear() {
        hasEventDay.clear();
        festivals.clear();
    }
}
