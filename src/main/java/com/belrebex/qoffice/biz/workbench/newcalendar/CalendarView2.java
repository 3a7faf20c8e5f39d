/*
 * Callbacks CalendarPresenter2 invokes: one per successful operation, plus onWriteRemarkFail
 * carrying the error code, and onFinish for closing the screen.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;

public interface CalendarView2 extends BaseView {

    void onGetDetail(CalendarVo vo);

    void onCancel();

    void onDelete();

    void onOpenWarm();

    void onCloseWarm();

    void onWriteRemark();

    void onWriteRemarkFail(int code, String message);

    void onFinish();
}
