/*
 * Loads one holiday for a HolidayDetailView. loadHoliday subscribes to the manager's detail stream
 * and forwards each value or the error to the view, keeping the subscription in a composite.
 * dispose must run when the screen is destroyed; it cancels outstanding loads and drops the view
 * reference.
 */
package com.belrebex.qoffice.biz.workbench.holiday;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.workbench.data.HolidayManager;
import com.belrebex.qoffice.biz.workbench.model.holiday.HolidayVo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public class HolidayDetailPresenter {

    private HolidayDetailView view;

    private HolidayManager service;
    private CompositeDisposable disposable;

    public HolidayDetailPresenter(HolidayDetailView view) {
        this.view = view;
        service = AppContext.getInstance().getHolidayManager();
        disposable = RxUtils.ensureComposite(disposable);
    }

    public void loadHoliday(long holidayId) {
        disposable.add(service.getHolidayDetail(holidayId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new DisposableObserver<HolidayVo>() {
                    @Override
                    public void onNext(HolidayVo holidayVo) {
                        // Loading is hidden on both the value path and the error path before the
                        // view is updated.
                        view.hideLoading();
                        view.onGetDetailSuccess(holidayVo);
                    }

                    @Override
                    public void onError(Throwable cause) {
                        view.hideLoading();
                        // ErrorUtils turns the throwable into a code and a message, and only the
                        // message reaches the view.
                        ErrorUtils.handleError(cause, (code, msg) -> view.showError(msg));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void dispose() {
        RxUtils.dispose(disposable);
        // Releasing the view lets the destroyed activity be collected. It follows the dispose so
        // that no live subscription still uses the view.
        view = null;
    }
}
