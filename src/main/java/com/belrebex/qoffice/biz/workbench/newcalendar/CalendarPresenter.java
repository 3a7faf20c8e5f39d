/*
 * Sends a CalendarVo to CalendarApi to create or update it, shows loading on the view while the
 * request runs, and reports success or the error message through CalendarView; each request's
 * subscription goes into the inherited mCompositeSubscription.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.workbench.data.CalendarApi;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;

/**
 * Saves a new or edited calendar entry.
 */
public class CalendarPresenter extends BasePresenter<CalendarView> {

    private final CalendarApi calendarApi = AppContext.getInstance().getCalendarApi();

    public void createCalendar(CalendarVo calendar) {
        getView().showLoading();
        // The new id is written into the caller's CalendarVo before the view is told, and the view
        // is checked for null again because it may have detached while the request ran.
        mCompositeSubscription.add(calendarApi.create(calendar).subscribe(id -> {
            calendar.setCalendarId(id);
            if (getView() != null) {
                getView().hideLoading();
                getView().onCreateSuccess();
            }
        }, this::showError));
    }

    public void editCalendar(CalendarVo calendar) {
        getView().showLoading();
        mCompositeSubscription.add(calendarApi.edit(calendar).subscribe(() -> {
            if (getView() != null) {
                getView().hideLoading();
                getView().onEditSuccess();
            }
        }, this::showError));
    }

    private void showError(Throwable e) {
        ErrorUtils.handleError(e, (code, message) -> {
            if (getView() != null) {
                getView().hideLoading();
                getView().showError(message);
            }
        });
    }
}
