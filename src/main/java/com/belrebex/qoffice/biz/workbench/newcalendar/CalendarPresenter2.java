/*
 * Drives the calendar detail screen. Each public method makes one CalendarApi call through
 * BasePresenter's subscribe or subscribeCompletable. On success it updates the passed CalendarVo
 * where the server change has a local field, then calls the matching CalendarView2 callback. Every
 * error goes through ErrorUtils.handleError, whose callback hides the loading state and then
 * reports the code or message to the view.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.BasePresenter;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.workbench.data.CalendarApi;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;

public class CalendarPresenter2 extends BasePresenter<CalendarView2> {
    /**
     * Taken from the AppContext singleton once, in the constructor, and shared by every request
     * this presenter makes.
     */
    private CalendarApi calendarService;

    public CalendarPresenter2() {
        calendarService = AppContext.getInstance().getCalendarApi();
    }

    /**
     * On success the fetched CalendarVo goes to onGetDetail. Error code 1003 is handled apart from
     * the others: it shows a fixed message and then calls onFinish, so the view can close instead
     * of staying on a detail it could not load.
     */
    public void loadDetail(long calendarId) {
        subscribe(calendarService.getDetail(calendarId), new Callback<CalendarVo>() {
            @Override
            public void onSuccess(CalendarVo calendarVo) {
                getView().onGetDetail(calendarVo);
            }

            @Override
            public void onError(Throwable e) {
                // handleError gives back a numeric code and a message. hideLoading runs before
                // either error branch, so the loading indicator is cleared whatever the code is.
                ErrorUtils.handleError(e, (code, message) -> {
                    getView().hideLoading();
                    if (code == 1003) {
                        getView().showError("该日程已删除");
                        getView().onFinish();
                    } else {
                        getView().showError(message);
                    }
                });
            }
        });
    }

    /**
     * Only after the server confirms does this set status 2 on the caller's own CalendarVo, so the
     * screen's copy matches without reloading the detail. A failed cancel leaves the object as it
     * was.
     */
    public void cancelCalendar(CalendarVo calendarVo) {
        subscribeCompletable(calendarService.cancel(calendarVo), new Callback() {
            @Override
            public void onSuccess(Object o) {
                calendarVo.setStatus(2);
                getView().onCancel();
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, message) -> {
                    getView().hideLoading();
                    getView().showError(message);
                });
            }
        });
    }

    /**
     * Only the calendar id is sent here, and nothing is changed locally. The view learns of the
     * result through onDelete alone.
     */
    public void deleteCalendar(CalendarVo calendarVo) {
        subscribeCompletable(calendarService.delete(calendarVo.getCalendarId()), new Callback() {
            @Override
            public void onSuccess(Object o) {
                getView().onDelete();
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, message) -> {
                    getView().hideLoading();
                    getView().showError(message);
                });
            }
        });
    }

    /**
     * personRemind is set to true only once the request succeeds. closeWarm below mirrors this
     * with false, so the local flag follows the last call that succeeded.
     */
    public void openWarm(CalendarVo calendarVo) {
        subscribeCompletable(calendarService.openWarm(calendarVo), new Callback() {
            @Override
            public void onSuccess(Object o) {
                calendarVo.setPersonRemind(true);
                getView().onOpenWarm();
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, message) -> {
                    getView().hideLoading();
                    getView().showError(message);
                });
            }
        });
    }

    public void closeWarm(CalendarVo calendarVo) {
        subscribeCompletable(calendarService.closeWarm(calendarVo), new Callback() {
            @Override
            public void onSuccess(Object o) {
                calendarVo.setPersonRemind(false);
                getView().onCloseWarm();
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, message) -> {
                    getView().hideLoading();
                    getView().showError(message);
                });
            }
        });
    }

    /**
     * Unlike the other operations, a failure here goes to onWriteRemarkFail with the raw code, not
     * to showError. This lets the view choose how each code is shown. None of the success paths in
     * this class call hideLoading.
     */
    public void writeRemark(CalendarVo calendarVo) {
        subscribeCompletable(calendarService.writeRemark(calendarVo), new Callback() {
            @Override
            public void onSuccess(Object o) {
                getView().onWriteRemark();
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, message) -> {
                    getView().hideLoading();
                    getView().onWriteRemarkFail(code, message);
                });
            }
        });
    }
}
