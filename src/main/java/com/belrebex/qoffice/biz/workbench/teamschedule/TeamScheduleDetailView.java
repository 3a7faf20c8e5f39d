/*
 * Callbacks through which TeamScheduleDetailPresenter reports a loaded detail, a failed load, or a
 * finished delete.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;

public interface TeamScheduleDetailView extends BaseView {
    void onGetDetailSuccess(TeamScheduleVo vo);
    void onGetDetailFailure(int errCode, String msg);
    void onDeleteSuccess();
}
