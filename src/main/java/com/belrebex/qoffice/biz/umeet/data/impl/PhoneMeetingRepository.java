/*
 * Wraps the phone meeting client's calls for creating, managing and closing phone meetings and
 * two-party business calls behind the PhoneMeetingDataSource interface. Most operations are
 * callback based: each builds CallUser objects from the signed-in account and the given members,
 * calls an async client method, and posts the result to the main handler so DataCallback receivers
 * run there. fetchOrgLeftTime and the two prepare methods instead wrap blocking client calls in
 * RxJava Observables that do their work on subscription. The members list is the one piece of
 * shared state: createMeeting replaces it, addPeople merges into it, both save it to
 * PhoneMeetingCache under the meeting id, and getMembers hands it out.
 */
package com.belrebex.qoffice.biz.umeet.data.impl;

import android.text.TextUtils;

import com.belrebex.component.ComponentManager;
import com.belrebex.component.aace.model.SignInResultHolder;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.BaseService;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataResult;
import com.belrebex.core.util.ErrorMessages;
import com.belrebex.protocol.phonemeeting.AddPeopleCallback;
import com.belrebex.protocol.phonemeeting.CallUser;
import com.belrebex.protocol.phonemeeting.CancelMuteCallback;
import com.belrebex.protocol.phonemeeting.CloseMeetingCallback;
import com.belrebex.protocol.phonemeeting.CreateMeetingCallback;
import com.belrebex.protocol.phonemeeting.DelPeopleCallback;
import com.belrebex.protocol.phonemeeting.FinishBusinessCallCallback;
import com.belrebex.protocol.phonemeeting.GetMeeetingStatusCallback;
import com.belrebex.protocol.phonemeeting.MuteCallback;
import com.belrebex.protocol.phonemeeting.NewBusinessCallCallback;
import com.belrebex.protocol.phonemeeting.PhoneMeetingClient;
import com.belrebex.protocol.phonemeeting.SetUserRoleCallback;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderMemberVo;
import com.belrebex.qoffice.biz.umeet.PhoneMeetingCache;
import com.belrebex.qoffice.biz.umeet.data.PhoneMeetingDataSource;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.uban.AppUrls;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * Member state lives in this instance, so getMembers reflects only the createMeeting and addPeople
 * calls made on the same object.
 */
public class PhoneMeetingRepository extends BaseService implements PhoneMeetingDataSource {

    /**
     * Members of the current meeting as the caller gave them, which after createMeeting can
     * include the account's own entry; resetMeetingState does not clear it.
     */
    private List<PhoneMemberVo> members = new ArrayList<>();

    /**
     * Starts a multi-party phone meeting with the account as creator and every other member as
     * attender; on success the callback receives the meeting id and the uid list the server
     * returns, unless the in-progress flag has been cleared in the meantime.
     */
    @Override
    public void createMeeting(final long orgId, int meetingType, final List<PhoneMemberVo> phoneMembers,
                              final DataCallback<DataResult.Pair2<String, List<String>>> callback) {
        // When CollectionUtils.isEmpty reports the list empty, the method returns at once: no
        // request is made, members keeps its old content and the callback is never called.
        if (CollectionUtils.isEmpty(phoneMembers)) {
            return;
        }
        // The full input replaces the shared list before the request is sent, so it keeps the
        // account's own entry too if the caller passed one.
        members.clear();
        members.addAll(phoneMembers);

        // The creator is always the signed-in account, read from AccountManager.
        CallUser creator = new CallUser();
        creator.setUsername(AccountManager.getInstance().getUserName());
        creator.setMobile(AccountManager.getInstance().getPhone());
        creator.setUid(AccountManager.getInstance().getUid());
        final ArrayList<CallUser> attenderList = new ArrayList<>();
        for (int i = 0; i < phoneMembers.size(); i++) {
            // Self is skipped by exact string equality on the phone before normalization, so only
            // a number written identically to the account's phone counts as the account's own.
            if (!phoneMembers.get(i).getPhone().equals(AccountManager.getInstance().getPhone())) {
                String mobile = phoneMembers.get(i).getPhone();
                // Normalizes the number: a leading +86 is cut, then every dash and space is
                // removed; for example "+86 123-4567" becomes " 123-4567", then " 1234567", then
                // "1234567".
                if (mobile.startsWith("+86")) {
                    mobile = mobile.substring(3, mobile.length());
                }
                mobile = mobile.replace("-", "");
                mobile = mobile.replace(" ", "");
                CallUser user = new CallUser();
                user.setMobile(mobile);
                user.setUsername(phoneMembers.get(i).getName());
                // The uid is set only when non-empty, so contacts without an account id go out
                // with a mobile and name alone.
                if (!TextUtils.isEmpty(phoneMembers.get(i).getUserId())) {
                    user.setUid(phoneMembers.get(i).getUserId());
                }
                attenderList.add(user);
            }
        }
        // The request carries the org id, the creator, the attenders, AppUrls.caiyunType and the
        // caller's meetingType; the reply arrives in process.
        PhoneMeetingClient.get().async_createMeeting(orgId, creator, attenderList, AppUrls.caiyunType, meetingType,
                new CreateMeetingCallback() {
                    @Override
                    protected void process(int errorCode, final String meetingId, final ArrayList<String> uidList) {
                        // Unlike the other methods, the error check and the cache writes run in
                        // the client callback itself, before anything is posted; the meeting id
                        // and member list are cached only when ErrorMessages.check returns true.
                        if (ErrorMessages.check(errorCode, callback)) {
                            PhoneMeetingCache.setPhoneMeetId(meetingId);
                            PhoneMeetingCache.saveGroupPhoneMembers(meetingId, members);
                            // The in-progress flag is read on the main handler; if it is false by
                            // then, for example after resetMeetingState, the fresh meeting is
                            // closed with a null callback and the caller's callback is not
                            // invoked.
                            ComponentManager.getInstance().getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!PhoneMeetingCache.isPhoneInProgress()) {//取消状态
                                        closeMeeting(orgId, meetingId, null);
                                        return;
                                    }
                                    if (callback != null) {
                                        callback.onDataReceived(DataResult.of(meetingId, uidList));
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Closes the meeting on the server; the callback may be null, as on createMeeting's cancel
     * path, and gets null on success.
     */
    @Override
    public void closeMeeting(long orgId, final String meetingId, final DataCallback<Void> callback) {
        PhoneMeetingClient.get().async_closeMeeting(orgId, meetingId, new CloseMeetingCallback() {
            @Override
            protected void process(final int errCode) {
                // This and the remaining callback methods share one shape: process hands over an
                // error code, the main handler runs ErrorMessages.check with it, and only when
                // that returns true and the callback is non-null does the callback receive the
                // result.
                ComponentManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorMessages.check(errCode, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Adds people to a running meeting and passes on the server's uid list; the attenders come
     * from toCallUsers without number normalization, uid or self filtering, while the self filter
     * applies only to the local members merge.
     */
    @Override
    public void addPeople(long orgId, final String meetingId, final ArrayList<PhoneMemberVo> phoneMembers, final DataCallback<List<String>> callback) {
        ArrayList<CallUser> attenderList = toCallUsers(phoneMembers);
        PhoneMeetingClient.get().async_addPeople(orgId, meetingId, attenderList, new AddPeopleCallback() {
            @Override
            protected void process(final int errorCode, final ArrayList<String> uidList) {
                // The merge runs only when the server took the people. The contains check skips
                // members already present by equals, and the account's own phone is never added.
                if (errorCode == 0) {
                    for (PhoneMemberVo phoneMemberVo : phoneMembers) {
                        if (!members.contains(phoneMemberVo) && !phoneMemberVo.getPhone().equals(AccountManager.getInstance().getPhone())) {
                            members.add(phoneMemberVo);
                        }
                    }
                    PhoneMeetingCache.saveGroupPhoneMembers(meetingId, members);
                }
                // The members merge above runs on the client's callback thread; only the callback
                // delivery is posted.
                ComponentManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorMessages.check(errorCode, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(uidList);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Removes one participant, sending both the uid and the phone as given; the local members list
     * is not touched here.
     */
    @Override
    public void delPeople(long orgId, String meetingId, String uid, String phone, final DataCallback<Void> callback) {
        PhoneMeetingClient.get().async_delPeople(orgId, meetingId, uid, phone, new DelPeopleCallback() {
            @Override
            protected void process(final int errorCode) {
                ComponentManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorMessages.check(errorCode, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Mutes the participants named in the uid and phone lists; the callback receives the attender
     * info strings the server returns.
     */
    @Override
    public void mute(long orgId, String meetingId, ArrayList<String> uid, ArrayList<String> phone, final DataCallback<ArrayList<String>> callback) {
        PhoneMeetingClient.get().async_mute(orgId, meetingId, uid, phone, new MuteCallback() {
            @Override
            protected void process(final int errorCode, final ArrayList<String> attenderInfos) {
                ComponentManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorMessages.check(errorCode, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(attenderInfos);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Lifts a mute with the same inputs as mute and delivers the returned attender info strings
     * the same way.
     */
    @Override
    public void cancelMute(long orgId, String meetingId, ArrayList<String> uid, ArrayList<String> phone, final DataCallback<ArrayList<String>> callback) {
        PhoneMeetingClient.get().async_cancelMute(orgId, meetingId, uid, phone, new CancelMuteCallback() {
            @Override
            protected void process(final int errorCode, final ArrayList<String> attenderInfos) {
                ComponentManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorMessages.check(errorCode, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(attenderInfos);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts a two-party business call from the account to one person; the callback receives the
     * new meeting id, and neither PhoneMeetingCache nor members is written here.
     */
    @Override
    public void newBusinessCall(long orgId, String name, String userId, String mobile, final DataCallback<String> callback) {
        // Same normalization as createMeeting, guarded by TextUtils.isEmpty so a null or empty
        // mobile is passed through unchanged.
        if (!TextUtils.isEmpty(mobile)) {
            if (mobile.startsWith("+86")) {
                mobile = mobile.substring(3, mobile.length());
            }
            mobile = mobile.replace("-", "");
            mobile = mobile.replace(" ", "");
        }
        CallUser creator = new CallUser();
        creator.setUid(AccountManager.getInstance().getUid());
        creator.setMobile(AccountManager.getInstance().getPhone());
        creator.setUsername(AccountManager.getInstance().getUserName());
        CallUser attender = new CallUser();
        attender.setUid(userId);
        attender.setMobile(mobile);
        attender.setUsername(name);
        PhoneMeetingClient.get().async_newBusinessCall(orgId, creator, attender, AppUrls.caiyunType, new NewBusinessCallCallback() {
            @Override
            protected void process(final int errorCode, final String meetId) {
                ComponentManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorMessages.check(errorCode, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(meetId);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Ends a business call; the request needs the org's userType, read from the local org table.
     */
    @Override
    public void finishBusinessCall(long orgId, String meetingId, final DataCallback callback) {
        OrganizationVo orgVo = DatabaseManager.getInstance().getOrgDao().getOrgById(orgId);
        // When the org is not found in the database no request is sent and the callback is never
        // called.
        if (orgVo != null) {
            int userType = orgVo.userType;
            PhoneMeetingClient.get().async_finishBusinessCall(orgId, meetingId, userType, new FinishBusinessCallCallback() {
                @Override
                protected void process(final int errorCode) {
                    ComponentManager.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (ErrorMessages.check(errorCode, callback)) {
                                if (callback != null) {
                                    callback.onDataReceived(null);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Asks for a meeting's status; only the meeting id is sent, with no org id, and the callback
     * gets the int status as returned.
     */
    @Override
    public void getMeetingStatus(String meetingId, final DataCallback<Integer> callback) {
        PhoneMeetingClient.get().async_getMeeetingStatus(meetingId, new GetMeeetingStatusCallback() {
            @Override
            protected void process(final int errorCode, final int status) {
                ComponentManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorMessages.check(errorCode, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(status);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets a participant's role and nickname; the role int is passed through unchanged and success
     * delivers null.
     */
    @Override
    public void setUserRole(long orgId, String meetingId, String uid, int role, String nickname, final DataCallback<Void> callback) {
        PhoneMeetingClient.get().async_setUserRole(orgId, meetingId, uid, role, nickname, new SetUserRoleCallback() {
            @Override
            protected void process(final int errorCode) {
                ComponentManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ErrorMessages.check(errorCode, callback)) {
                            if (callback != null) {
                                callback.onDataReceived(null);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Observable.create makes this cold: the blocking client call runs on the subscribing
     * scheduler, once per subscription.
     */
    @Override
    public Observable<Integer> fetchOrgLeftTime(long orgId) {
        return Observable.create((ObservableEmitter<Integer> observableEmitter) -> {
            // When isThereInternetConnection returns false, this lambda emits nothing of its own;
            // the emitter is handed to that BaseService check.
            if (isThereInternetConnection(observableEmitter)) {
                SignInResultHolder resultHolder = new SignInResultHolder();
                // The client fills resultHolder as an out-parameter and returns an error code;
                // only 0 leads to onNext.
                int errorCode = PhoneMeetingClient.get().getOrgLeftTime(orgId, resultHolder);
                if (errorCode == 0) {
                    // The value is cached per org before it is emitted, so PhoneMeetingCache
                    // already holds it when onNext observers run.
                    PhoneMeetingCache.setOrgLeftTime(orgId, resultHolder.getValue());
                    observableEmitter.onNext(resultHolder.getValue());
                    observableEmitter.onComplete();
                } else {
                    // Any non-zero code becomes an AceException carrying that code, ending the
                    // stream with an error.
                    observableEmitter.onError(new AceException(errorCode));
                }
            }
        });
    }

    /**
     * Checks a planned member list with the server before creation and emits the two string lists
     * the client fills in; it starts no meeting and leaves members untouched.
     */
    @Override
    public Observable<DataResult.Pair2<List<String>, List<String>>> prepareCreateMeeting2(long orgId, List<PhoneMemberVo> phoneMembers) {
        return Observable.create((ObservableEmitter<DataResult.Pair2<List<String>, List<String>>> observableEmitter) -> {
            if (isThereInternetConnection(observableEmitter)) {
                CallUser creator = new CallUser();
                creator.setUsername(AccountManager.getInstance().getUserName());
                creator.setMobile(AccountManager.getInstance().getPhone());
                creator.setUid(AccountManager.getInstance().getUid());
                ArrayList<CallUser> attenderList = new ArrayList<>();
                for (int i = 0; i < phoneMembers.size(); i++) {
                    PhoneMemberVo vo = phoneMembers.get(i);
                    // Unlike createMeeting, members with an empty phone are dropped, numbers are
                    // sent without normalization, and the uid is set even when empty.
                    if (!TextUtils.isEmpty(vo.getPhone()) && !vo.getPhone().equals(AccountManager.getInstance().getPhone())) {
                        CallUser user = new CallUser();
                        user.setMobile(vo.getPhone());
                        user.setUsername(vo.getName());
                        user.setUid(vo.getUserId());
                        attenderList.add(user);
                    }
                }

                ArrayList<String> unmemberEnList = new ArrayList<>();
                ArrayList<String> unmemberCnList = new ArrayList<>();
                // Both lists start empty and are filled by prepareCreateMeeting as out-parameters;
                // they are emitted together as one pair only when res is 0.
                int res = PhoneMeetingClient.get().prepareCreateMeeting(orgId, creator, attenderList, unmemberEnList, unmemberCnList);
                if (res == 0) {
                    observableEmitter.onNext(DataResult.of(unmemberEnList, unmemberCnList));
                    observableEmitter.onComplete();
                } else {
                    observableEmitter.onError(new AceException(res));
                }
            }
        });
    }

    /**
     * Runs the same server check for a scheduled meeting's OrderMemberVo list, reading mobile and
     * uid from that type, and calls the same prepareCreateMeeting client method.
     */
    @Override
    public Observable<DataResult.Pair2<List<String>, List<String>>> prepareOrderMeeting(long orgId, List<OrderMemberVo> orderMemberVoList) {
        return Observable.create((ObservableEmitter<DataResult.Pair2<List<String>, List<String>>> observableEmitter) -> {
            if (isThereInternetConnection(observableEmitter)) {
                CallUser creator = new CallUser();
                creator.setUsername(AccountManager.getInstance().getUserName());
                creator.setMobile(AccountManager.getInstance().getPhone());
                creator.setUid(AccountManager.getInstance().getUid());
                ArrayList<CallUser> attenderList = new ArrayList<>();
                for (int i = 0; i < orderMemberVoList.size(); i++) {
                    OrderMemberVo vo = orderMemberVoList.get(i);
                    if (!TextUtils.isEmpty(vo.getMobile()) && !vo.getMobile().equals(AccountManager.getInstance().getPhone())) {
                        CallUser user = new CallUser();
                        user.setMobile(vo.getMobile());
                        user.setUsername(vo.getName());
                        user.setUid(vo.getUid());
                        attenderList.add(user);
                    }
                }

                ArrayList<String> unmemberEnList = new ArrayList<>();
                ArrayList<String> unmemberCnList = new ArrayList<>();
                int res = PhoneMeetingClient.get().prepareCreateMeeting(orgId, creator, attenderList, unmemberEnList, unmemberCnList);
                if (res == 0) {
                    observableEmitter.onNext(DataResult.of(unmemberEnList, unmemberCnList));
                    observableEmitter.onComplete();
                } else {
                    observableEmitter.onError(new AceException(res));
                }
            }
        });
    }

    /**
     * Maps members to CallUsers with phone and name only, in input order; no normalization, uid or
     * self filter is applied, and an empty input yields an empty list.
     */
    private ArrayList<CallUser> toCallUsers(ArrayList<PhoneMemberVo> phoneMembers) {
        ArrayList<CallUser> attenderList = new ArrayList<>();
        for (int i = 0; i < phoneMembers.size(); i++) {
            CallUser user = new CallUser();
            user.setMobile(phoneMembers.get(i).getPhone());
            user.setUsername(phoneMembers.get(i).getName());
            attenderList.add(user);
        }
        return attenderList;
    }

    /**
     * Clears the in-progress flag and meeting id in PhoneMeetingCache; a createMeeting reply that
     * arrives afterwards sees the flag false and closes its meeting, while members and the cached
     * group members stay as they were.
     */
    @Override
    public void resetMeetingState() {
        PhoneMeetingCache.setPhoneInProgress(false);
        PhoneMeetingCache.setPhoneMeetId("");
    }

    /**
     * Returns the live list itself, so callers see later createMeeting and addPeople changes, and
     * any change a caller makes alters this repository's state.
     */
    @Override
    public List<PhoneMemberVo> getMembers() {
        return members;
    }
}
