/*
 * Screen contract that adds, on top of BaseView, the callback receiving a loaded holiday.
 */
package com.belrebex.qoffice.biz.workbench.holiday;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.workbench.model.holiday.HolidayVo;

public interface HolidayDetailView extends BaseView {

    void onGetDetailSuccess(HolidayVo holidayVo);
}
