/*
 * The API is fetched from AppContext on each send rather than kept in a field. A send shows
 * loading; on completion it hides loading and calls onPromptSuccess, and on failure it hides
 * loading and shows the message. Callbacks run only while a view is attached, and detach disposes
 * a pending prompt and drops the view.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Nudges the invitees who have not read a meeting invite yet.
 */
public class MeetPromptPresenter {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private MeetMembersView view;

    public MeetPromptPresenter(MeetMembersView view) {
        this.view = view;
    }

    /**
     * Only the meeting id is sent; the invite object itself is left unchanged.
     */
    public void sendPrompt(MeetInviteVo invite) {
        view.showLoading();
        disposables.add(AppContext.getInstance().getMeetInviteApi().prompt(invite.getMeetingId()).subscribe(() -> {
            if (view != null) {
                view.hideLoading();
                view.onPromptSuccess();
            }
        }, e -> ErrorUtils.handleError(e, (code, message) -> {
            if (view != null) {
                view.hideLoading();
                view.showError(message);
            }
        })));
    }

    public void detach() {
        disposables.clear();
        view = null;
    }
}
