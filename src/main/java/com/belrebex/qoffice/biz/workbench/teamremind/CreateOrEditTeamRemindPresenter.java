/*
 * Each save first passes the reminder through uploadVoice, then sends it to RemindService and
 * reports to the view. disposables holds every running request, so destroy can cancel them and
 * drop the view.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.text.TextUtils;

import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.service.RemindService;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Saves a new or edited team notification or event reminder; a recorded voice clip is uploaded
 * first and its URL saved in its place.
 */
public class CreateOrEditTeamRemindPresenter {

    private final RemindService service = AppContext.getInstance().getRemindService();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private CreateOrEditTeamRemindContract.EditView view;

    public CreateOrEditTeamRemindPresenter(CreateOrEditTeamRemindContract.EditView view) {
        this.view = view;
    }

    private Observable<TeamRemindVo> uploadVoice(TeamRemindVo remind) {
        String voice = remind.getVoiceUrl();
        // An empty value, or one already starting with "http", counts as uploaded and is passed on
        // unchanged; anything else is treated as a local clip and uploaded.
        if (TextUtils.isEmpty(voice) || voice.startsWith("http")) {
            return Observable.just(remind);
        }
        return AppContext.getInstance().getUploadManager().uploadVoice(voice, false).map(url -> {
            // The URL replaces the local path on the same object, so the caller's reminder changes
            // too.
            remind.setVoiceUrl(url);
            return remind;
        });
    }

    public void createTeamRemind(TeamRemindVo remind) {
        // view is used here without a null check, so a save must not start after destroy.
        view.showLoading();
        disposables.add(uploadVoice(remind).flatMap(service::createRemind).subscribe(id -> {
            remind.setRemindId(id);
            if (view != null) {
                view.hideLoading();
                view.finishCreate(System.currentTimeMillis());
            }
        }, this::showError));
    }

    public void editTeamRemind(TeamRemindVo remind, TeamRemindVo original) {
        if (original != null) {
            // The edit targets the original reminder's id; with no original, whatever id remind
            // already has is used.
            remind.setRemindId(original.getRemindId());
        }
        view.showLoading();
        disposables.add(uploadVoice(remind).flatMap(service::editRemind).subscribe(done -> {
            if (view != null) {
                view.hideLoading();
                view.finishEdit();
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

    public void destroy() {
        // clear disposes the pending requests but leaves the container usable.
        disposables.clear();
        view = null;
    }
}
