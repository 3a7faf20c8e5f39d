package com.belrebex.qoffice.biz.workbench.holiday;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.workbench.data.HolidayManager;
import com.belrebex.qoffice.biz.workbench.model.holiday.HolidayVo;

import io.reactivex.b.a_2;
import io.reactivex.b.b_2;
import io.reactivex.e.c_2;

/**
 * Loads one holiday through HolidayManager and reports the result to the view. dispose must be
 * called when the view is destroyed.
 */
public class HolidayDetailPresenter {

    private HolidayDetailView view;

    private HolidayManager service;
    private a_2 disposable;

    public HolidayDetailPresenter(HolidayDetailView view) {
        this.view = view;
        service = AppContext.getInstance().getHolidayManager();
        disposable = RxUtils.ensureComposite(disposable);
    }

    public void loadHoliday(long holidayId) {
        // The subscription is registered with disposable, which dispose() releases.
        disposable.a(service.getHolidayDetail(holidayId)
                .a(RxSchedulers.applySchedulers())
                .c(new c_2<HolidayVo>() {
                    @Override
                    public void onNext(HolidayVo holidayVo) {
                        view.hideLoading();
                        view.onGetDetailSuccess(holidayVo);
                    }

                    @Override
                    public void onError(Throwable cause) {
                        view.hideLoading();
                        // Only the message reaches the view; the error code is ignored.
                        ErrorUtils.handleError(cause, (code, msg) -> view.showError(msg));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void dispose() {
        RxUtils.dispose((b_2) disposable);
        // The view reference is dropped so the presenter no longer holds the activity.
        view = null;
    }
}
