/*
 * Runs the editing screen's three write requests, creating a team and creating or modifying a
 * schedule, and passes each result to a TeamScheduleCreateView. Each request is a Maybe moved onto
 * the schedulers from RxSchedulers and kept in one composite. A value goes to the view, an empty
 * completion sends null instead, and an error becomes a toast. Only modifySchedule treats code
 * 1003 differently: it deletes the local copy and closes the screen.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import com.belrebex.component.AppContext;
import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.protocol.remindstruct.ConflictInfo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.qoffice.biz.workbench.data.TeamScheduleService;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.belrebex.uban.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableMaybeObserver;

import java.util.ArrayList;

public class TeamScheduleEditPresenter {

    private CompositeDisposable disposable;
    private TeamScheduleService scheduleModel;
    private TeamScheduleCreateContract.TeamScheduleCreateView view;


    TeamScheduleEditPresenter(TeamScheduleCreateContract.TeamScheduleCreateView view) {
        scheduleModel = ServiceManager.getInstance().getTeamScheduleService();
        disposable = RxUtils.getCompositeDisposable(disposable);
        this.view = view;
    }

    /**
     * Uses the application's base context, so the toast does not depend on any activity.
     */
    private void showToast(String msg) {
        ToastUtils.show(AppContext.getInstance().getBaseContext(), msg);
    }

    public void createTeam(TeamMemberDetailVo vo) {
        disposable.add(scheduleModel.createTeam(vo)
                .compose(RxSchedulers.applyMaybeSchedulers())
                .subscribeWith(new DisposableMaybeObserver<ArrayList<MemberVo>>() {
                    @Override
                    public void onSuccess(ArrayList<MemberVo> existedMembers) {
                        view.onCreateTeam(existedMembers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.handleError(e, (i, s) -> showToast(s));
                    }

                    // An empty result reaches the view as null, so onCreateTeam must accept null
                    // as well as a list.
                    @Override
                    public void onComplete() {
                        view.onCreateTeam(null);
                    }
                }));
    }

    /**
     * checkConflict is passed straight to the service. Whatever ConflictInfo the service emits
     * goes to the view, and an empty result goes as null, so the view tells the two cases apart by
     * null.
     */
    public void createSchedule(TeamScheduleVo vo, boolean checkConflict) {
        disposable.add(scheduleModel.createTeamSchedule(vo, checkConflict)
                .compose(RxSchedulers.applyMaybeSchedulers())
                .subscribeWith(new DisposableMaybeObserver<ConflictInfo>() {
                    @Override
                    public void onSuccess(ConflictInfo conflictInfo) {
                        view.onCreateOrModTeamSchedule(conflictInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.handleError(e, (i, s) -> showToast(s));
                    }

                    @Override
                    public void onComplete() {
                        view.onCreateOrModTeamSchedule(null);
                    }
                }));
    }

    public void modifySchedule(TeamScheduleVo vo, boolean checkConflict) {
        disposable.add(scheduleModel.modifyTeamSchedule(vo, checkConflict)
                .compose(RxSchedulers.applyMaybeSchedulers())
                .subscribeWith(new DisposableMaybeObserver<ConflictInfo>() {
                    @Override
                    public void onSuccess(ConflictInfo conflictInfo) {
                        view.onCreateOrModTeamSchedule(conflictInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.handleError(e, (errorCode, errorMsg) -> {
                            // 1003 is handled as the schedule being gone: its local row is deleted
                            // and the screen is closed, and onCreateOrModTeamSchedule is not
                            // called.
                            if (errorCode == 1003) {
                                showToast(AppContext.getInstance().getResources().getString(R.string.teamschedule_no_schedule));
                                DatabaseManager.getInstance().getTeamScheduleManager().delete(vo.getScheduleId());
                                view.finishActivity();
                            } else {
                                showToast(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        view.onCreateOrModTeamSchedule(null);
                    }
                }));
    }

    /**
     * Call when the view is destroyed: pending requests no longer reach it.
     */
    public void detach() {
        // clear, unlike dispose, leaves the composite usable, so requests started after detach are
        // still collected.
        disposable.clear();
    }
}
