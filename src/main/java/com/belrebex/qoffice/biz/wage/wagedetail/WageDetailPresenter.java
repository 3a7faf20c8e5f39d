/*
 * Fetches and deletes one salary record through the SalaryService taken from AppContext and
 * reports each outcome to the view. loadDetail turns a response with a non-zero code into an
 * AceException carrying that code, so server errors and transport errors reach the view through
 * the same onError path. deleteWage sets its own threads and checks for a detached view before
 * each callback. detach disposes the stored load subscription, which stops the load's callbacks
 * from reaching a view that is now null.
 */
package com.belrebex.qoffice.biz.wage.wagedetail;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.protocol.salarynote.SalaryDetailCo;
import com.belrebex.qoffice.biz.wage.data.SalaryService;
import com.belrebex.qoffice.common.AppContext;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Presenter for one wage record, fixed by orgId and wageId at construction. View calls go to
 * the view held until detach.
 */
public class WageDetailPresenter {
    /**
     * Holds the subscription from the latest loadDetail call so detach can dispose it; the delete
     * subscription is never stored here.
     */
    private Disposable disposable;

    private WageDetailContract.WageDetailView view;
    private SalaryService repository;
    private long orgId;
    private long wageId;

    public WageDetailPresenter(long orgId, long wageId, WageDetailContract.WageDetailView view) {
        this.orgId = orgId;
        this.wageId = wageId;
        this.view = view;
        repository = AppContext.getInstance().getSalaryService();
    }

    public void loadDetail() {
        view.showLoading();
        // The map step unwraps the response envelope: code 0 passes data on, and any other code is
        // thrown as AceException so onError receives that code.
        disposable = repository.getSalaryDetail(orgId, wageId)
                .map(result -> { if (result.code != 0) throw new com.belrebex.core.exception.AceException(result.code); return result.data; })
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new DisposableObserver<SalaryDetailCo>() {
                    @Override
                    public void onNext(SalaryDetailCo salaryDetailCo) {
                        handleDetail(salaryDetailCo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For a deleted record the view is told first; every error then hides the
                        // loading state and shows the message from ErrorUtils.
                        ErrorUtils.handleError(e, (code, msg) -> {
                            // -8: the wage record has been deleted
                            if (code == -8) {
                                view.wageIsDeleted();
                            }
                            view.hideLoading();
                            view.showError(msg);
                        });
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleDetail(SalaryDetailCo salaryDetailCo) {
                        view.hideLoading();
                        view.showDetail(salaryDetailCo);
                    }
                });
    }

    public void deleteWage() {

        view.showLoading();

        // Threads are set here directly rather than through RxSchedulers: the request runs on the
        // io scheduler and the callbacks run on the Android main thread.
        repository.deleteSalaryRecord(orgId, wageId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        // The delete still goes through when the screen has closed meanwhile;
                        // only the detached view is left alone.
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        view.onDel();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view == null) {
                            return;
                        }
                        ErrorUtils.handleError(e, (code, msg) -> {
                            view.hideLoading();
                            view.showError(msg);
                        });
                    }
                });
    }


    /**
     * Call when the screen closes; once view is null, both delete callbacks return early.
     */
    public void detach() {
        RxUtils.dispose(disposable);
        view = null;
    }
}
