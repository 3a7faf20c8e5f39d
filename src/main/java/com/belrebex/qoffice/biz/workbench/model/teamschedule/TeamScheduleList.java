/*
 * Pairs grouped schedule entries with a list of TeamRemarkVo remarks and carries no logic of its
 * own.
 */
package com.belrebex.qoffice.biz.workbench.model.teamschedule;

import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import java.util.ArrayList;
import java.util.TreeMap;

public class TeamScheduleList {

    /**
     * A TreeMap, so iterating its keys or entries always yields the Long keys in ascending order.
     */
    private TreeMap<Long,ArrayList<WorkbenchDetailVo>> schedules;
    private ArrayList<TeamRemarkVo> remarks;

    public TreeMap<Long,ArrayList<WorkbenchDetailVo>> getSchedules() {
        return schedules;
    }

    public void setSchedules(TreeMap<Long,ArrayList<WorkbenchDetailVo>> schedules) {
        this.schedules = schedules;
    }

    public ArrayList<TeamRemarkVo> getRemarks() {
        return remarks;
    }

    public void setRemarks(ArrayList<TeamRemarkVo> remarks) {
        this.remarks = remarks;
    }
}
