/*
 * Loads one team schedule's detail and deletes schedules through the team-schedule service,
 * reporting each outcome to a TeamScheduleDetailView. Each request first shows the view's loading
 * state and hides it when a result or error arrives. Every subscription goes into one composite,
 * so detachView can end them together. Error code 1003 is handled as the schedule no longer
 * existing: the matching local database row is deleted and a fixed resource message replaces the
 * server's.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.component.AppContext;
import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleService;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.belrebex.uban.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class TeamScheduleDetailPresenter {

    private TeamScheduleDetailView view;
    private TeamScheduleService scheduleModel;
    private CompositeDisposable disposable;

    /**
     * The service comes from the shared ServiceManager, and the view given here receives every
     * callback until detachView.
     */
    public TeamScheduleDetailPresenter(TeamScheduleDetailView view) {
        this.view = view;
        this.scheduleModel = ServiceManager.getInstance().getTeamScheduleService();
        this.disposable = RxUtils.getCompositeDisposable(disposable);
    }

    public void loadDetail(final TeamScheduleVo vo) {
        view.showLoading();
        disposable.add(scheduleModel.getTeamScheduleDetail(vo.getScheduleId())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object result) {
                        handleDetail((TeamScheduleVo) result);
                    }

                    public void handleDetail(TeamScheduleVo vo) {
                        view.hideLoading();
                        view.onGetDetailSuccess(vo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.handleError(e, (errorCode, errorMsg) -> {
                            // For 1003, the local row with the requested schedule id is removed
                            // before the view hears of the failure, so a later local read does not
                            // find it.
                            if (errorCode == 1003) {
                                errorMsg = AppContext.getInstance().getResources().getString(R.string.teamschedule_no_schedule);
                                DatabaseManager.getInstance().getTeamScheduleManager().delete(vo.getScheduleId());
                            }
                            view.hideLoading();
                            view.onGetDetailFailure(errorCode, errorMsg);
                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    public void deleteSchedule(final TeamScheduleVo vo) {
        view.showLoading();
        disposable.add(scheduleModel.deleteTeamSchedule(vo)
                .compose(RxSchedulers.applyCompletableSchedulers())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        view.onDeleteSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.handleError(e, (errorCode, errorMsg) -> {
                            view.hideLoading();
                            // A delete that finds the schedule already gone still ends in
                            // onDeleteSuccess, after the message and the local delete, since the
                            // schedule is gone either way.
                            if (errorCode == 1003) {
                                errorMsg = AppContext.getInstance().getResources().getString(R.string.teamschedule_no_schedule);
                                DatabaseManager.getInstance().getTeamScheduleManager().delete(vo.getScheduleId());
                                view.showError(errorMsg);
                                view.onDeleteSuccess();
                                return;
                            }
                            view.showError(errorMsg);
                        });
                    }
                }));
    }

    public void detachView() {
        RxUtils.dispose((Disposable) disposable);
        view = null;
    }
}
