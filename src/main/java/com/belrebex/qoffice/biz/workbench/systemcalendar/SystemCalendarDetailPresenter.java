/*
 * Loads one system-calendar event through the shared WorkbenchRepository and reports the result to
 * its view on the main thread. Each load is added to a disposable container so that release can
 * cancel it. release also clears the view, so it must be the last call made on the presenter.
 */
package com.belrebex.qoffice.biz.workbench.systemcalendar;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.biz.workbench.data.WorkbenchRepository;
import com.belrebex.qoffice.biz.workbench.model.systemcalendar.SystemCalendarVo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public class SystemCalendarDetailPresenter {

    private SystemCalendarDetailView view;
    private CompositeDisposable disposables;

    public SystemCalendarDetailPresenter(SystemCalendarDetailView view) {
        this.view = view;
        // disposables is still null at this point, so the container comes wholly from
        // RxUtils.ensure.
        disposables = RxUtils.ensure(disposables);
    }

    public void loadDetail(long eventId) {
        disposables.add(WorkbenchRepository.getInstance().getSystemCalendarDetail(eventId)
                .compose(RxSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The observer is raw, so each item arrives as an Object and is cast; an
                        // item that is not a SystemCalendarVo would throw ClassCastException.
                        handleSuccess((SystemCalendarVo) o);
                    }

                    public void handleSuccess(SystemCalendarVo systemCalendarVo) {
                        view.hideLoading();
                        view.onGetDetailSuccess(systemCalendarVo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // ErrorUtils decides the code and the message, and only the message
                        // reaches the view.
                        ErrorUtils.handleError(e, (code, message) -> view.showError(message));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void release() {
        RxUtils.dispose(disposables);
        view = null;
    }
}
