/*
 * Serializable data for one holiday: a numeric id, a name, a description and a time stored as a
 * long. It has no logic; each field is only read and written through its own getter and setter.
 */
package com.belrebex.qoffice.biz.workbench.model.holiday;

import java.io.Serializable;

public class HolidayVo implements Serializable {

    private long holidayId;
    private String holidayName;
    private String holidayDesc;
    private long holidayTime;

    public long getHolidayId() {
        return holidayId;
    }

    public void setHolidayId(long holidayId) {
        this.holidayId = holidayId;
    }

    public String getHolidayName() {
        return holidayName;
    }

    public void setHolidayName(String holidayName) {
        this.holidayName = holidayName;
    }

    public String getHolidayDesc() {
        return holidayDesc;
    }

    public void setHolidayDesc(String holidayDesc) {
        this.holidayDesc = holidayDesc;
    }

    public long getHolidayTime() {
        return holidayTime;
    }

    public void setHolidayTime(long holidayTime) {
        this.holidayTime = holidayTime;
    }
}
