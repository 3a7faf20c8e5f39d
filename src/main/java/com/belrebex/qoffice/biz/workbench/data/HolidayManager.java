/*
 * Returns a holiday from an in-memory map when present, otherwise asks the Holiday service and
 * stores what arrives. A failed call stores nothing, and two misses for one id before the first
 * reply both reach the server.
 */
package com.belrebex.qoffice.biz.workbench.data;

import com.belrebex.qoffice.biz.workbench.model.holiday.HolidayVo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Public holidays, read from the server once and then kept.
 */
public class HolidayManager {

    private final Map<Long, HolidayVo> holidays = new HashMap<>();

    public Observable<HolidayVo> getHolidayDetail(long holidayId) {
        HolidayVo cached = holidays.get(holidayId);
        if (cached != null) {
            return Observable.just(cached);
        }
        Observable<HolidayVo> remote = WorkbenchClient.get().request("Holiday", "getDetail",
                WorkbenchClient.args("holidayId", holidayId), HolidayVo.class);
        return remote.doOnNext(holiday -> holidays.put(holidayId, holiday));
    }
}
