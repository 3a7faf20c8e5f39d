/*
 * Callback contract through which the presenter hands a loaded event to the screen.
 */
package com.belrebex.qoffice.biz.workbench.systemcalendar;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.workbench.model.systemcalendar.SystemCalendarVo;

public interface SystemCalendarDetailView extends BaseView{

    void onGetDetailSuccess(SystemCalendarVo detail);
}
