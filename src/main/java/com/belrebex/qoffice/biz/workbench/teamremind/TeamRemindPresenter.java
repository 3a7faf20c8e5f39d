/*
 * Turns the reminder detail screen's actions into RemindService calls: load, turn the personal
 * reminder on or off, recall or cancel, and delete. Every action goes through run, which shows
 * loading, hides it on either outcome, and hands a success to the view. On success the presenter
 * also updates the passed TeamRemindVo in place, so the screen's copy matches the server. detach
 * disposes pending calls and drops the view, so results that arrive later are ignored.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.service.RemindService;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Loads a team notification or event reminder and carries out the detail screen's actions.
 */
public class TeamRemindPresenter {

    private final RemindService service = AppContext.getInstance().getRemindService();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private TeamRemindContract.TeamRemindView view;

    public TeamRemindPresenter(TeamRemindContract.TeamRemindView view) {
        this.view = view;
    }

    public void getDetail(TeamRemindVo remind) {
        run(service.getRemindDetail(remind.getRemindId()), detail -> view.onGetDetailSuccess(detail));
    }

    public void openRemind(TeamRemindVo remind) {
        run(service.openWarm(remind), done -> {
            remind.setPersonRemind(true);
            view.onOpenRemindSuccess();
        });
    }

    public void closeRemind(TeamRemindVo remind) {
        run(service.closeWarm(remind), done -> {
            remind.setPersonRemind(false);
            view.onCloseRemindSuccess();
        });
    }

    public void recallOrCancel(TeamRemindVo remind) {
        run(service.recallOrCancel(remind), done -> {
            // A timed reminder whose send time has not passed gets status 2; every other reminder
            // gets 4. For example, a timed reminder due in an hour becomes 2, and one already sent
            // becomes 4.
            remind.setStatus(remind.getIsTimingSend() && !TimeUtils.isPast(remind.getSendTime()) ? 2 : 4);
            view.onRecallOrCancelSuccess();
        });
    }

    public void delete(TeamRemindVo remind) {
        run(service.deleteRemind(remind.getRemindId(), remind.getRemindTime()), done -> view.onDeleteSuccess());
    }

    /**
     * The view may be null by the time a result arrives, because detach clears it. Each callback
     * checks for null before hiding the loading indicator.
     */
    private <T> void run(Observable<T> call, Consumer<T> onSuccess) {
        view.showLoading();
        disposables.add(call.subscribe(result -> {
            if (view != null) {
                view.hideLoading();
                onSuccess.accept(result);
            }
        }, e -> ErrorUtils.handleError(e, (code, message) -> {
            if (view != null) {
                view.hideLoading();
                view.showError(message);
            }
        })));
    }

    public void detach() {
        // clear disposes every subscription added by run but leaves the container usable, so the
        // presenter can run new calls afterwards.
        disposables.clear();
        view = null;
    }
}
