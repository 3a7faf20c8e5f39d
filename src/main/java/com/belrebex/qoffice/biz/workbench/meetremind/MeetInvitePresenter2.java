/*
 * Creates or edits a meeting invite as a chain of asynchronous steps, where each step receives a
 * Runnable and runs it only when the next step should start. Both public entry points book or
 * reuse a room, upload local attachments, upload a voice recording that is still local, cache the
 * invite, save or update it remotely, mail the members and then notify the view. The steps write
 * their results into the one shared MeetInviteVo (room ids, attachment URLs, voice URL, meeting
 * id), so later steps send what earlier ones produced. Every subscription goes into one
 * CompositeDisposable, which destroy disposes. Most failures hide the loading state, show an error
 * and end the chain; cache and mail failures let it continue.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import android.text.TextUtils;

import com.fsck.k9.mail.Address;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.PathUtils;
import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.exception.AceException;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomChoiceVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.workbench.data.MeetInviteApi;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteMemberVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MeetInvitePresenter2 {

    /**
     * Collects every step's subscription so that destroy can dispose all pending work at once.
     */
    private CompositeDisposable subscription;
    /**
     * Cast to android.content.Context when sending mails and locating the voice directory, so the
     * implementation passed in must also be a Context.
     */
    private MeetBookContract.View2 view;
    private MeetInviteApi meetingService;

    MeetInvitePresenter2(MeetBookContract.View2 view) {
        this.view = view;
        meetingService = AppContext.getInstance().getMeetInviteApi();
        subscription = RxUtils.getCompositeDisposable(subscription);
    }

    /**
     * 根据新旧会议邀请，向新增、保留、移除的成员分别发送邮件
     */
    private void sendMemberMails(MeetInviteVo invite, MeetInviteVo oldInvite) {
        // With push mail turned off, no member gets any mail, on create or on edit.
        if (!invite.isPushMail()) return;
        android.content.Context context = (android.content.Context) view;
        // A null old invite means the meeting is being created, so every current member gets the
        // invite mail.
        if(oldInvite == null) { //创建会议
            Map<Long, Address> map = MeetSignCodeUtil.getAddressMap(invite.getMembers());
            if(CollectionUtils.isEmpty(map)) return;
            MeetSignCodeUtil.sendInviteMail(context, invite, map.values().toArray(
                    new Address[map.size()]));
        } else {
            // On edit, mails go out only when needSendMail reports a relevant change between the
            // two versions.
            if(MeetSignCodeUtil.needSendMail(invite, oldInvite)) { //编辑会议
                // Old and new members are merged so the address map covers people who were removed
                // as well as those added; being keyed by uid, the map holds each uid once.
                List<MeetInviteMemberVo> newList = new ArrayList<>(invite.getMembers());
                if(!CollectionUtils.isEmpty(oldInvite.getMembers())) {
                    newList.addAll(oldInvite.getMembers());
                }
                Map<Long, Address> map = MeetSignCodeUtil.getAddressMap(newList);
                if(CollectionUtils.isEmpty(map)) return;
                // Uids are parsed with Long.parseLong; a non-numeric uid throws, and inside
                // Completable.create that reaches onError in pushMemberChanges, which still
                // finishes the chain.
                List<Long> newUidList = new ArrayList<>(invite.getMembers().size());
                for(MeetInviteMemberVo memberVo : invite.getMembers()) {
                    newUidList.add(Long.parseLong(memberVo.getUid()));
                }
                List<Long> oldUidList = new ArrayList<>(oldInvite.getMembers().size());
                for(MeetInviteMemberVo memberVo : oldInvite.getMembers()) {
                    oldUidList.add(Long.parseLong(memberVo.getUid()));
                }
                // Example: old {1,2,3} and new {2,3,4} give same {2,3}; old minus new leaves {1}
                // to cancel, and new minus same leaves {4} to invite.
                List<Long> sameUidList = new ArrayList<>(oldUidList);
                sameUidList.retainAll(newUidList);
                oldUidList.removeAll(newUidList);
                newUidList.removeAll(sameUidList);
                List<Address> newAddress = new ArrayList<>();
                List<Address> updateAddress = new ArrayList<>();
                List<Address> cancelAddress = new ArrayList<>();
                // Each address lands in at most one list, checking invite first, then cancel, then
                // update; a uid in none of the three lists gets no mail.
                for(Map.Entry<Long, Address> entry : map.entrySet()) {
                    if(newUidList.contains(entry.getKey())) {
                        newAddress.add(entry.getValue());
                    } else if(oldUidList.contains(entry.getKey())) {
                        cancelAddress.add(entry.getValue());
                    } else if(sameUidList.contains(entry.getKey())) {
                        updateAddress.add(entry.getValue());
                    }
                }
                if(!CollectionUtils.isEmpty(newAddress)) {
                    MeetSignCodeUtil.sendInviteMail(context, invite, newAddress.toArray(new Address[newAddress.size()]));
                }
                // Members kept in the meeting get an update mail only when needSendUpdateMail also
                // agrees.
                if(!CollectionUtils.isEmpty(updateAddress) && MeetSignCodeUtil.needSendUpdateMail(invite, oldInvite)) {
                    MeetSignCodeUtil.sendUpdateMail(context, invite, updateAddress.toArray(new Address[updateAddress.size()]));
                }
                if(!CollectionUtils.isEmpty(cancelAddress)) {
                    MeetSignCodeUtil.sendCancelMail(context, invite, cancelAddress.toArray(new Address[cancelAddress.size()]));
                }

            }
        }
    }

    /**
     * Sends the mails on the schedulers applied by applyCompletable and runs the next step on
     * success and on error alike, so a mail failure never blocks finishing.
     */
    private void pushMemberChanges(MeetInviteVo invite, MeetInviteVo oldInvite, Runnable action) {
        subscription.add(Completable.create(e -> {
            sendMemberMails(invite, oldInvite);
            e.onComplete();
        }).compose(RxSchedulers.applyCompletable()).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                if (action != null) {
                    action.run();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (action != null) {
                    action.run();
                }
            }
        }));
    }

    /**
     * 预定会议室
     */
    private void bookRoom(MeetInviteVo invite, RoomChoiceVo roomChoice, Runnable action) {
        // Without a room choice, both room ids on the invite are reset to 0 and the chain goes on.
        if (roomChoice == null) {
            invite.setMeetingRoomId(0L);
            invite.setRoomOrgId(0L);
            if (action != null) {
                action.run();
            }
            return;
        }

        // Any type other than 4 is booked anew for the current user over the invite's begin and
        // end times, with isPushed set to true.
        if (roomChoice.getType() != 4) {
            RoomVo roomVo = roomChoice.getRoomVo();

            BookRoomVo bookRoomVo = new BookRoomVo();
            bookRoomVo.setRoomId(roomVo.getRoomId());
            bookRoomVo.setRoomName(roomVo.getName());
            bookRoomVo.setUid(AccountManager.getInstance().getUserId());
            bookRoomVo.setUserName(AccountManager.getInstance().getUserName());
            bookRoomVo.setBeginTime(invite.getBeginTime());
            bookRoomVo.setEndTime(invite.getEndTime());
            bookRoomVo.setIsPushed(true);
            createRoomBooking(invite, bookRoomVo, action);
        } else {
            /**
             * 对于已预定过的会议室，如果已预定的会议室时间包含会议时间
             * 则不再重新预约，直接使用即可
             */
            MyBookRoomVo roomVo = roomChoice.getMyBookRoomVo();

            // The booking is extended unless it already covers the meeting. Example: booked
            // 9:00–10:00, meeting 9:30–10:30; the end 10:00 is before 10:30, so modifyBookTime is
            // called.
            if (roomVo.getBeginTime() > invite.getBeginTime() || roomVo.getEndTime() < invite.getEndTime()) {
                applyExistingRoom(invite, roomVo, action);
                return;
            }

            // The existing booking covers the meeting, so its bid and org id are used directly.
            invite.setMeetingRoomId(roomVo.getBid());
            invite.setRoomOrgId(roomVo.getOrgId());
            // An existing booking whose isPushed flag is false goes through pushBookRoom before
            // the chain continues.
            if (!roomVo.getIsPushed()) {
                releaseRoom(roomVo, action);
            } else if (action != null) {
                action.run();
            }
        }
    }

    /**
     * Changes the existing booking's times to the invite's times through modifyBookTime; the chain
     * continues only from onNext.
     */
    private void applyExistingRoom(MeetInviteVo invite, MyBookRoomVo roomVo, Runnable action) {
        subscription.add(
                AppContext.getInstance().getMeetingRoomManager().modifyBookTime(roomVo.getOrgId(), roomVo.getBid(), invite.getBeginTime(), invite.getEndTime())
                        .compose(RxSchedulers.applyObservable())
                        .subscribeWith(new DisposableObserver<Long>() {
                            @Override
                            public void onNext(Long meetingRoomId) {
                                // The room id from the response is stored together with the org
                                // id of the existing booking.
                                invite.setMeetingRoomId(meetingRoomId);
                                invite.setRoomOrgId(roomVo.getOrgId());
                                if (action != null) {
                                    action.run();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ErrorUtils.handleBookError(e, (code, message) -> {
                                    // The listed codes go to onBookError and every other code to
                                    // showError; in both cases the chain stops here.
                                    if (code == 1302 || code == 1303 || code == 1305 || code == 1306 || code == 1309) {
                                        view.hideLoading();
                                        view.onBookError(code, message);
                                    } else {
                                        view.hideLoading();
                                        view.showError(message);
                                    }
                                });
                            }

                            @Override
                            public void onComplete() {
                            }
                        }));
    }

    /**
     * Books under the current org id, and that same org id is stored on the invite as the room's
     * org.
     */
    private void createRoomBooking(MeetInviteVo invite, BookRoomVo bookRoomVo, Runnable action) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // The returned room id is written onto the invite before completion, so later steps send
        // it.
        subscription.add(AppContext.getInstance().getMeetingRoomManager().bookRoom(orgId, bookRoomVo).flatMapCompletable(meetingRoomId -> {
            invite.setMeetingRoomId(meetingRoomId);
            invite.setRoomOrgId(orgId);
            return Completable.complete();
        }).compose(RxSchedulers.applyCompletable()).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                if (action != null) {
                    action.run();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Same error split as for changing a booking: listed codes reach onBookError,
                // others showError, and the chain stops.
                ErrorUtils.handleBookError(e, (code, message) -> {
                    if (code == 1302 || code == 1303 || code == 1305 || code == 1306 || code == 1309) {
                        view.hideLoading();
                        view.onBookError(code, message);
                    } else {
                        view.hideLoading();
                        view.showError(message);
                    }
                });
            }
        }));
    }

    /**
     * Calls pushBookRoom for the existing booking's org id and bid.
     */
    private void releaseRoom(MyBookRoomVo roomVo, Runnable action) {
        subscription.add(
                AppContext.getInstance().getMeetingRoomManager().pushBookRoom(roomVo.getOrgId(), roomVo.getBid())
                        .compose(RxSchedulers.applyCompletable())
                        .subscribeWith(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                if (action != null) {
                                    action.run();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ErrorUtils.handleBookError(e, (code, message) -> {
                                    // Only the listed codes stop the chain here; any other error
                                    // is passed over and the next step runs as if the call had
                                    // succeeded.
                                    if (code == 1302 || code == 1303 || code == 1305 || code == 1306 || code == 1309) {
                                        view.hideLoading();
                                        view.onBookError(code, message);
                                    } else {
                                        if (action != null) {
                                            action.run();
                                        }
                                    }
                                });
                            }
                        })
        );
    }

    /**
     * 处理附件上传
     */
    private void uploadAttachments(MeetInviteVo invite, Runnable action) {
        // Nothing to upload: no attachments, or a null list as judged by CollectionUtils.
        if (CollectionUtils.isEmpty(invite.getAttachments())) {
            if (action != null) {
                action.run();
            }
            return;
        }

        List<AttachmentVO> localFiles = new ArrayList<>();
        for (AttachmentVO attachmentVO : invite.getAttachments()) {
            // Only attachments with source 1 and no original URL are uploaded; all others are kept
            // unchanged.
            if (attachmentVO.getSource() == 1) {
                if (attachmentVO.getOriginalUrl() == null || attachmentVO.getOriginalUrl().length() == 0) {
                    localFiles.add(attachmentVO);
                }
            }
        }
        if (CollectionUtils.isEmpty(localFiles)) {
            if (action != null) {
                action.run();
            }
        } else {
            List<Observable<String>> observables = new ArrayList<>();

            for (int i = 0; i < localFiles.size(); i++) {
                AttachmentVO attachmentVO = localFiles.get(i);
                Observable<String> observable = AppContext.getInstance().getUploadManager().uploadFile(attachmentVO.getLocalPath());
                // Each upload's result is written back as the attachment's original URL, so the
                // remote save sends URLs instead of local paths.
                Observable<String> observableMapper = observable.doOnNext(attachmentVO::setOriginalUrl);
                observables.add(observableMapper.compose(RxSchedulers.applyIoObservable()));
            }

            // flatMap's concurrency limit equals the number of uploads, so all of them run
            // together; the next step starts only once every upload has completed, and the first
            // error ends the whole chain.
            subscription.add(Observable.fromIterable(observables)
                    .flatMap(Functions.identity(), observables.size())
                    .compose(RxSchedulers.applyObservable())
                    .subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String s) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ErrorUtils.handleError(e, (code, message) -> {
                                view.hideLoading();
                                view.showError(message);
                            });
                        }

                        @Override
                        public void onComplete() {
                            if (action != null) {
                                action.run();
                            }
                        }
                    }));
        }
    }

    /**
     * 如果录音文件还没有上传，现在上传
     */
    private void downloadVoice(MeetInviteVo invite, Runnable action) {
        // A non-empty voice URL that does not start with "http" is treated as a local file path
        // that still needs uploading.
        if (!TextUtils.isEmpty(invite.getVoiceUrl()) && !invite.getVoiceUrl().startsWith("http")) {
            subscription.add(AppContext.getInstance().getUploadManager().uploadVoice(invite.getVoiceUrl(), false)
                    .subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String url) {
                            // The local recording is moved into the voice directory under the file
                            // name taken from the returned URL, then the invite switches to that
                            // URL.
                            File newFile = new File(FileUtils.getVoiceDir((android.content.Context) view), PathUtils.getFileName(url));
                            File oldFile = new File(invite.getVoiceUrl());
                            oldFile.renameTo(newFile);
                            invite.setVoiceUrl(url);
                            if (action != null) {
                                action.run();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.hideLoading();
                            // Every error hides the loading state and ends the chain, but only an
                            // AceException shows its message.
                            if (e instanceof AceException) {
                                view.showError(e.getMessage());
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    }));
        } else if (action != null) {
            action.run();
        }
    }

    /**
     * 更新本地数据
     */
    private void cacheInvite(MeetInviteVo invite, Runnable action) {
        // Saves the invite locally on the schedulers from applyCompletable; the next step runs
        // even if saving fails.
        subscription.add(Completable.create(e -> {
            MeetSignCodeUtil.saveToLocal(invite);
            e.onComplete();
        }).compose(RxSchedulers.applyCompletable()).subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                if (action != null) {
                    action.run();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (action != null) {
                    action.run();
                }
            }
        }));
    }

    /**
     * 保存会议邀请远程数据
     */
    private void saveMeeting(MeetInviteVo invite, Runnable action) {
        // The meeting id from the response is stored on the invite, and onCreateFinished later
        // hands it to the view.
        subscription.add(meetingService.createMeetInvite(invite, null)
                .compose(RxSchedulers.applyObservable())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long meetingId) {
                        invite.setMeetingId(meetingId);
                        if (action != null) {
                            action.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.handleError(e, (code, message) -> {
                            view.hideLoading();
                            view.showError(message);
                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * 编辑会议邀请
     */
    private void updateMeeting(MeetInviteVo invite, Runnable action) {
        // Edits send the invite as it stands after the earlier steps, including the new room ids
        // and uploaded URLs.
        subscription.add(meetingService.editMeetInvite(invite, true)
                .compose(RxSchedulers.applyCompletable())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (action != null) {
                            action.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.handleError(e, (code, message) -> {
                            view.hideLoading();
                            view.showError(message);
                        });
                    }
                }));
    }

    /**
     * 创建结束
     */
    private void onCreateFinished(MeetInviteVo invite) {
        view.hideLoading();
        view.finishCreate(invite.getMeetingId());
    }

    /**
     * The order matters: room ids, attachment URLs and the voice URL must be on the invite before
     * it is cached and saved, and mails go out only after a successful save.
     */
    public void createMeeting(MeetInviteVo invite, RoomChoiceVo roomChoiceVo) {
        view.showLoading();
        bookRoom(invite, roomChoiceVo,
                () -> uploadAttachments(invite,
                        () -> downloadVoice(invite,
                                () -> cacheInvite(invite,
                                        () -> saveMeeting(invite,
                                                () -> pushMemberChanges(invite, null,
                                                        () -> onCreateFinished(invite)))))));
    }

    /**
     * 编辑结束
     */
    private void onEditFinished() {
        view.hideLoading();
        view.finishEdit();
    }

    /**
     * Runs the same chain as createMeeting, but updates instead of creating and compares the mails
     * against oldInvite to choose who is invited, updated or cancelled.
     */
    public void editMeeting(MeetInviteVo invite, MeetInviteVo oldInvite, RoomChoiceVo roomVo) {
        view.showLoading();
        bookRoom(invite, roomVo,
                () -> uploadAttachments(invite,
                        () -> downloadVoice(invite,
                                () -> cacheInvite(invite,
                                        () -> updateMeeting(invite,
                                                () -> pushMemberChanges(invite, oldInvite,
                                                        this::onEditFinished))))));

    }

    /**
     * Disposing cancels any step still pending, so no later callback runs; the view is then
     * cleared.
     */
    public void destroy() {
        RxUtils.dispose(subscription);
        view = null;
    }
}
