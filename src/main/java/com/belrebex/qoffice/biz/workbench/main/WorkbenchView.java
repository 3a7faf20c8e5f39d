/*
 * Callbacks that a workbench screen implements. They deliver entries grouped under Long keys,
 * which the TreeMap keeps in ascending order, together with team remarks, the displayed time
 * range, toast text and a signal that refreshing has finished.
 */
package com.belrebex.qoffice.biz.workbench.main;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public interface WorkbenchView extends BaseView {
    /**
     * 重载工作台列表
     */
    void showWorkbenches(TreeMap<Long, ArrayList<WorkbenchDetailVo>> workbenchMap, List<TeamRemarkVo> remarkVos);

    void showTimeRange(int showType, long from, long to);

    void showToast(String str);

    void finishRefresh();
}
