/*
 * Each request shows the loading state and adds its subscription to one CompositeDisposable. When
 * the request ends, the presenter hides loading and reports the result or the error message, but
 * only while a view is attached. detach disposes pending requests and drops the view, so a closed
 * screen gets no callbacks.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.workbench.data.MeetInviteApi;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Loads a meeting invite for its minutes screen and deletes the minutes.
 */
public class MeetInviteDetailPresenter {

    private final MeetInviteApi api = AppContext.getInstance().getMeetInviteApi();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private MeetInviteDetailContract.View2 view;

    public MeetInviteDetailPresenter(MeetInviteDetailContract.View2 view) {
        this.view = view;
    }

    public void loadDetail(long meetingId) {
        view.showLoading();
        disposables.add(api.getDetail(meetingId).subscribe(invite -> {
            if (view != null) {
                view.hideLoading();
                view.onGetDetailSuccess(invite);
            }
        }, this::showError));
    }

    /**
     * When the delete succeeds, the minutes are cleared on the passed invite even if no view is
     * attached, so the caller's object no longer shows them.
     */
    public void deleteMeeting(MeetInviteVo invite) {
        view.showLoading();
        disposables.add(api.deleteMinutes(invite.getMeetingId()).subscribe(() -> {
            invite.setMinutes(null);
            if (view != null) {
                view.hideLoading();
                view.onDeleteSuccess();
            }
        }, this::showError));
    }

    private void showError(Throwable e) {
        ErrorUtils.handleError(e, (code, message) -> {
            if (view != null) {
                view.hideLoading();
                view.showError(message);
            }
        });
    }

    /**
     * Call this from the screen's teardown; clear disposes running requests but leaves the
     * container able to take new ones.
     */
    public void detach() {
        disposables.clear();
        view = null;
    }
}
