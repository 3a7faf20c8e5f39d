/*
 * Gives the call screens one object for group and business phone calls. Each method forwards
 * straight to a PhoneMeetingRepository that the manager creates for itself, and adds no state or
 * checks of its own. Results come back unchanged, through the caller's DataCallback or as the
 * returned Observable. Several methods take a member's phone before the user id and reorder them
 * into the data source's user-id-first order, so arguments on the two sides must not be matched by
 * position.
 */
package com.belrebex.qoffice.biz.umeet.data;

import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataResult;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderMemberVo;
import com.belrebex.qoffice.biz.umeet.data.impl.PhoneMeetingRepository;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the call screens ask of a group phone call, handed to the server through
 * PhoneMeetingDataSource.
 */
public class PhoneMeetingManager {

    /**
     * Each manager makes its own repository; two managers do not share one through this field.
     */
    private final PhoneMeetingDataSource dataSource = new PhoneMeetingRepository();

    public void createMeeting(long orgId, int meetingType, List<PhoneMemberVo> members,
                              DataCallback<DataResult.Pair2<String, List<String>>> callback) {
        dataSource.createMeeting(orgId, meetingType, members, callback);
    }

    public void endMeeting(long orgId, String meetingId, DataCallback<Void> callback) {
        dataSource.closeMeeting(orgId, meetingId, callback);
    }

    public void callMembers(long orgId, String meetingId, ArrayList<PhoneMemberVo> members, DataCallback<List<String>> callback) {
        dataSource.addPeople(orgId, meetingId, members, callback);
    }

    public void muteMembers(long orgId, String meetingId, ArrayList<String> phones, ArrayList<String> userIds,
                            DataCallback<ArrayList<String>> callback) {
        // The caller passes phones first and the data source wants user ids first, hence the swap;
        // unmuteMembers swaps the same way.
        dataSource.mute(orgId, meetingId, userIds, phones, callback);
    }

    public void unmuteMembers(long orgId, String meetingId, ArrayList<String> phones, ArrayList<String> userIds,
                              DataCallback<ArrayList<String>> callback) {
        dataSource.cancelMute(orgId, meetingId, userIds, phones, callback);
    }

    public void setMemberRole(long orgId, String meetingId, String phone, int role, String userId, DataCallback<Void> callback) {
        // Arguments are reordered for setUserRole: user id first, then the role, and the phone
        // goes into the slot the data source names nickname.
        dataSource.setUserRole(orgId, meetingId, userId, role, phone, callback);
    }

    public void hangUpMember(long orgId, String meetingId, String phone, String userId, DataCallback<Void> callback) {
        // delPeople takes the user id before the phone.
        dataSource.delPeople(orgId, meetingId, userId, phone, callback);
    }

    public void startBusinessCall(long orgId, String name, String userId, String mobile, DataCallback<String> callback) {
        dataSource.newBusinessCall(orgId, name, userId, mobile, callback);
    }

    public void finishBusinessCall(long orgId, String meetingId, DataCallback<Void> callback) {
        dataSource.finishBusinessCall(orgId, meetingId, callback);
    }

    public void queryMeetingStatus(String meetingId, DataCallback<Integer> callback) {
        dataSource.getMeetingStatus(meetingId, callback);
    }

    public void reset() {
        dataSource.resetMeetingState();
    }

    public List<PhoneMemberVo> getRecentMembers() {
        return dataSource.getMembers();
    }

    public Observable<Integer> getOrgLeftTime(long orgId) {
        return dataSource.fetchOrgLeftTime(orgId);
    }

    /** The attendees who can't be called: first their mobiles, then their names. */
    public Observable<DataResult.Pair2<List<String>, List<String>>> checkMembers(long orgId, List<OrderMemberVo> members) {
        return dataSource.prepareOrderMeeting(orgId, members);
    }

    public Observable<DataResult.Pair2<List<String>, List<String>>> queryMemberStatus(long orgId, List<PhoneMemberVo> members) {
        // Returns the same pair shape as checkMembers, but it is built from the PhoneMemberVo list
        // of a call being set up, through prepareCreateMeeting2.
        return dataSource.prepareCreateMeeting2(orgId, members);
    }
}
