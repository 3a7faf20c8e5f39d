/*
 * Callbacks that CalendarPresenter invokes once a calendar create or edit succeeds.
 */
package com.belrebex.qoffice.biz.workbench.newcalendar;

import com.belrebex.core.BaseView;

public interface CalendarView extends BaseView {

    void onCreateSuccess();

    void onEditSuccess();
}
