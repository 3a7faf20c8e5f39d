/*
 * Thin front for meeting-room booking actions. Booking, cancelling, rescheduling, marking a
 * booking pushed and reminding admins each pass straight to the RemoteRoomApi singleton and return
 * its Rx stream unchanged, so those requests only go out when a caller subscribes. The booking
 * detail is read through the room book repository held by AppContext.
 */
package com.belrebex.qoffice.biz.meetingroom.repository;

import com.annimon.stream.Optional;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.repository.remote.RemoteRoomApi;

import io.reactivex.Completable;
import io.reactivex.Observable;

public class MeetingRoomManager {

    /**
     * Emits the booking id the server assigns; the uid and user name sent come from
     * AccountManager, not from bookRoomVo.
     */
    public Observable<Long> bookRoom(long orgId, BookRoomVo bookRoomVo) {
        return RemoteRoomApi.getInstance().saveBookRoom(orgId, bookRoomVo);
    }

    public Completable cancelBook(long orgId, long bid) {
        return RemoteRoomApi.getInstance().cancelBooking(orgId, bid);
    }

    /**
     * The only method here that reads through the AppContext repository rather than calling
     * RemoteRoomApi directly.
     */
    public Observable<Optional<MyBookRoomVo>> getBookDetail(long orgId, long bid) {
        return AppContext.getInstance().getRoomBookRepository().getMyBookRoom(orgId, bid);
    }

    public Observable<Long> modifyBookTime(long orgId, long bid, long beginTime, long endTime) {
        return RemoteRoomApi.getInstance().modifyBookTime(orgId, bid, beginTime, endTime);
    }

    public Completable pushBookRoom(long orgId, long bid) {
        return RemoteRoomApi.getInstance().markBookRoomPushed(orgId, bid);
    }

    /**
     * The uid is passed on as given; RemoteRoomApi's one-argument overload sends an empty string
     * instead.
     */
    public Completable remindAdmin(long orgId, String uid) {
        return RemoteRoomApi.getInstance().remindAdmin(orgId, uid);
    }
}
