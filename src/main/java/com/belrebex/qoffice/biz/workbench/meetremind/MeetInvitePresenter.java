/*
 * The presenter keeps the loaded comments in its own list and hands the view a fresh copy each
 * time, with lastCommentId as the cursor for the next page. signWithCode signs in first when a
 * code is given, then loads the detail and the first comment page together; loadComments pages on
 * or refreshes. The cancel, delete, refuse, remind and comment-delete actions go through run,
 * which shows loading and changes the invite locally only after the request completes. All
 * subscriptions share one CompositeDisposable, which detach clears.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.text.TextUtils;

import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.workbench.data.MeetInviteApi;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentListVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a meeting invite with its comments page by page, and carries out the detail screen's
 * actions: sign-in, answers, reminders, cancel and delete.
 */
public class MeetInvitePresenter {

    /**
     * Ten minutes in milliseconds, 10 * 60 * 1000 = 600000, which markBigSignUp adds to the
     * current time.
     */
    private static final long POSTPONE_SIGN = 10 * 60 * 1000L;

    private final MeetInviteApi api = AppContext.getInstance().getMeetInviteApi();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Comments loaded so far, in page order; only this class changes the list, and the view always
     * gets copies.
     */
    private final List<MeetCommentListVo> comments = new ArrayList<>();
    private MeetInviteActionContract.View2 view;
    /**
     * Page size used by loadComments; it starts at 20 and is replaced by the value given to
     * signWithCode.
     */
    private int pageSize = 20;
    /**
     * Id of the last comment in comments, or 0 when the list is empty; loadComments resumes from
     * it when given -1.
     */
    private long lastCommentId;

    public MeetInvitePresenter(MeetInviteActionContract.View2 view) {
        this.view = view;
    }

    /**
     * Shows no loading state; an error still goes through showError, which hides it.
     */
    public void loadDetail(long meetingId) {
        disposables.add(api.getDetail(meetingId).subscribe(invite -> {
            if (view != null) {
                view.onGetDetailSuccess(invite);
            }
        }, this::showError));
    }

    /**
     * An empty or null code skips the sign-in. A failed sign-in is reported with needClose true
     * and turned into completion, so the detail and comments still load. After that the list is
     * replaced by the page that starts at 0.
     */
    public void signWithCode(long meetingId, int pageSize, String signCode) {
        this.pageSize = pageSize;
        Completable sign = TextUtils.isEmpty(signCode) ? Completable.complete()
                : api.sign(meetingId, signCode).ignoreElements().doOnComplete(() -> {
                    if (view != null) {
                        view.onSignMeetingInviteSuccess();
                    }
                }).onErrorResumeNext(e -> {
                    ErrorUtils.handleError(e, (code, message) -> {
                        if (view != null) {
                            view.onSignMeetingInviteFailed(message, true);
                        }
                    });
                    return Completable.complete();
                });
        // zip waits for both requests, and if either fails the whole load fails and the error goes
        // to showError.
        disposables.add(sign.andThen(Observable.zip(api.getDetail(meetingId), api.getComments(meetingId, 0, pageSize),
                (invite, page) -> {
                    comments.clear();
                    comments.addAll(page);
                    return invite;
                })).subscribe(invite -> {
            updateLastId();
            if (view != null) {
                // The more-data flag compares the list size with pageSize: with pageSize 20, a
                // first page of 20 gives true and a page of 7 gives false.
                view.onGetMeetInviteVoAndCommentsVoSuccess(invite, new ArrayList<>(comments), comments.size() >= this.pageSize);
            }
        }, this::showError));
    }

    public void loadComments(long meetingId, long fromCommentId, boolean isRefresh) {
        // Picking the cursor: a refresh starts at 0; otherwise -1 means continue after
        // lastCommentId, and any other value is used as given. For example, isRefresh false,
        // fromCommentId -1 and lastCommentId 512 give from = 512.
        long from = isRefresh ? 0 : fromCommentId == -1 ? lastCommentId : fromCommentId;
        disposables.add(api.getComments(meetingId, from, pageSize).subscribe(page -> {
            if (isRefresh) {
                comments.clear();
            }
            comments.addAll(page);
            updateLastId();
            if (view != null) {
                // This flag looks at the page just fetched, not the whole list: 40 stored comments
                // plus a last page of 5 with pageSize 20 give false.
                view.showCommentList(new ArrayList<>(comments), isRefresh, page.size() >= pageSize);
            }
        }, this::showError));
    }

    private void updateLastId() {
        lastCommentId = comments.isEmpty() ? 0 : comments.get(comments.size() - 1).getCommentId();
    }

    /**
     * The comment object is taken before the request, so the removal hits that same item even if
     * the list changes meanwhile. A position outside the list throws from get at once, and the
     * view receives the original position.
     */
    public void deleteComment(long meetingId, int position) {
        MeetCommentListVo comment = comments.get(position);
        run(api.deleteComment(meetingId, comment.getCommentId()), () -> {
            comments.remove(comment);
            view.deleteCommentSuccess(position);
        });
    }

    public void openSignModel(MeetInviteVo invite) {
        view.showLoading();
        // The returned code is stored on the caller's invite, and signModel is set to 1, before
        // the view is told.
        disposables.add(api.openSign(invite.getMeetingId(), invite.getSignType()).subscribe(code -> {
            invite.setSignCode(code);
            invite.setSignModel(1);
            if (view != null) {
                view.hideLoading();
                view.onOpenSignModelSuccess();
            }
        }, this::showError));
    }

    public void signMeeting(MeetInviteVo invite) {
        view.showLoading();
        // Unlike run, a failure here skips showError and goes to onSignMeetingInviteFailed;
        // needClose is true only for error codes 1007 and 1015.
        disposables.add(api.sign(invite.getMeetingId(), invite.getSignCode()).subscribe(result -> {
            invite.setSign(true);
            if (view != null) {
                view.hideLoading();
                view.onSignMeetingInviteSuccess();
            }
        }, e -> ErrorUtils.handleError(e, (code, message) -> {
            if (view != null) {
                view.hideLoading();
                view.onSignMeetingInviteFailed(message, code == 1007 || code == 1015);
            }
        })));
    }

    public void markBigSignUp(MeetInviteVo invite) {
        // The new time is set on the invite before the request and kept even if the request fails;
        // onErrorComplete drops any error, and the view is never told. Example: a current time of
        // 1000000 gives 1600000.
        long remindAgainTime = System.currentTimeMillis() + POSTPONE_SIGN;
        invite.setRemindAgainTime(remindAgainTime);
        disposables.add(api.postponeSign(invite.getMeetingId(), remindAgainTime).onErrorComplete().subscribe());
    }

    public void cancelMeeting(MeetInviteVo invite) {
        run(api.cancel(invite.getMeetingId()), () -> {
            // The invite's status becomes 2 only after the cancel request completes.
            invite.setStatus(2);
            view.onCancelSuccess();
        });
    }

    public void deleteMeeting(MeetInviteVo invite) {
        run(api.delete(invite.getMeetingId()), () -> view.onDeleteSuccess());
    }

    public void refuseMeeting(MeetInviteVo invite, String reason) {
        run(api.refuse(invite.getMeetingId(), reason), () -> {
            // personStatus becomes 3 only after the refuse request completes; the reason is sent
            // as given.
            invite.setPersonStatus(3);
            view.onRefuseSuccess();
        });
    }

    public void openRemind(MeetInviteVo invite) {
        run(api.setRemind(invite.getMeetingId(), true), () -> {
            invite.setPersonRemind(true);
            view.onOpenRemindSuccess();
        });
    }

    public void closeRemind(MeetInviteVo invite) {
        run(api.setRemind(invite.getMeetingId(), false), () -> {
            invite.setPersonRemind(false);
            view.onCloseRemindSuccess();
        });
    }

    /**
     * Shows loading at once. On completion it hides loading and runs onSuccess only while a view
     * is attached, which is why the success blocks can call view without a null check. Errors go
     * to showError.
     */
    private void run(Completable action, Runnable onSuccess) {
        view.showLoading();
        disposables.add(action.subscribe(() -> {
            if (view != null) {
                view.hideLoading();
                onSuccess.run();
            }
        }, this::showError));
    }

    /**
     * Shared error path for every request except signMeeting and markBigSignUp: it hides loading
     * and shows the message when a view is attached.
     */
    private void showError(Throwable e) {
        ErrorUtils.handleError(e, (code, message) -> {
            if (view != null) {
                view.hideLoading();
                view.showError(message);
            }
        });
    }

    /**
     * Disposes pending requests so their callbacks do not fire, then drops the view.
     */
    public void detach() {
        disposables.clear();
        view = null;
    }
}
