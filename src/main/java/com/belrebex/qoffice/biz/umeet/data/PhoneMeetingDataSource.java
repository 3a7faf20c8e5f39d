/*
 * Declares the server operations behind group and business phone calls. Operations that report
 * once take a DataCallback, while the org time lookup and the two pre-call checks return
 * Observables for the caller to subscribe to. resetMeetingState and getMembers take neither an org
 * nor a callback. PhoneMeetingManager, the caller shown, reorders some of its arguments, so the
 * parameter order here is the one implementations receive.
 */
package com.belrebex.qoffice.biz.umeet.data;

import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataResult;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Group and business phone calls on the server.
 */
public interface PhoneMeetingDataSource {

    void createMeeting(long orgId, int meetingType, List<PhoneMemberVo> phoneMembers,
                       DataCallback<DataResult.Pair2<String, List<String>>> callback);

    void closeMeeting(long orgId, String meetingId, DataCallback<Void> callback);

    void addPeople(long orgId, String meetingId, ArrayList<PhoneMemberVo> phoneMembers, DataCallback<List<String>> callback);

    /**
     * As in mute and cancelMute, the user id comes before the phone, and the manager passes its
     * arguments in that order.
     */
    void delPeople(long orgId, String meetingId, String uid, String phone, DataCallback<Void> callback);

    /**
     * The user id list comes before the phone list here, the reverse of
     * PhoneMeetingManager.muteMembers.
     */
    void mute(long orgId, String meetingId, ArrayList<String> uid, ArrayList<String> phone, DataCallback<ArrayList<String>> callback);

    void cancelMute(long orgId, String meetingId, ArrayList<String> uid, ArrayList<String> phone, DataCallback<ArrayList<String>> callback);

    void newBusinessCall(long orgId, String name, String userId, String mobile, DataCallback<String> callback);

    void finishBusinessCall(long orgId, String meetingId, DataCallback callback);

    void getMeetingStatus(String meetingId, DataCallback<Integer> callback);

    void setUserRole(long orgId, String meetingId, String uid, int role, String nickname, DataCallback<Void> callback);

    Observable<Integer> fetchOrgLeftTime(long orgId);

    Observable<DataResult.Pair2<List<String>, List<String>>> prepareCreateMeeting2(long orgId, List<PhoneMemberVo> phoneMembers);

    Observable<DataResult.Pair2<List<String>, List<String>>> prepareOrderMeeting(long orgId, List<OrderMemberVo> orderMemberVoList);

    void resetMeetingState();

    List<PhoneMemberVo> getMembers();
}
