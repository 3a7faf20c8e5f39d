/*
 * Implements RoomBookRepository by forwarding most calls straight to the RemoteRoomApi singleton.
 * Four read methods combine sources: they build a local query stream from DatabaseManager's
 * RoomLocalDataSource and a remote stream, then join them with Observable.concat so a subscriber
 * first receives cached data and only then the server's answer; listBookRooms and listRooms do
 * this only for the first page. Because concat subscribes in order, an error from the local stream
 * ends the sequence before the remote stream is subscribed.
 */
package com.belrebex.qoffice.biz.meetingroom.repository;

import com.annimon.stream.Optional;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.ChooseRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.repository.remote.RemoteRoomApi;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public class RoomBookRepositoryImpl implements RoomBookRepository {
    @Override
    public Observable<Long> bookRoom(long orgId, long roomId, long beginTime, long endTime) {
        return RemoteRoomApi.getInstance().bookRoom(orgId, roomId, beginTime, endTime);
    }

    @Override
    public Completable enableRoom(long orgId, long roomId) {
        return RemoteRoomApi.getInstance().enableRoom(orgId, roomId);
    }

    @Override
    public Completable disableRoom(long orgId, long roomId, String reason) {
        return RemoteRoomApi.getInstance().disableRoom(orgId, roomId, reason);
    }

    @Override
    public Completable deleteMyBookRoom(long orgId, long bookId) {
        return RemoteRoomApi.getInstance().deleteMyBookRoom(orgId, bookId);
    }

    @Override
    public Observable<List<BookRoomVo>> listBookRooms(long orgId, long lastBookId, int pageSize) {
        Observable<List<BookRoomVo>> remoteObservable = RemoteRoomApi.getInstance().listBookRooms(orgId, lastBookId, pageSize);
        // 第一页先发本地缓存，再发网络数据
        if (lastBookId == 0) {
            // Subscribers get two lists for the same page: up to pageSize cached bookings of the
            // current uid, then the server page; e.g. lastBookId 0 and pageSize 20 yields at most
            // 20 local rows followed by the remote list.
            return Observable.concat(
                    DatabaseManager.getInstance().getRoomLocalDataSource().queryBookRoomsPage(orgId, lastBookId, pageSize),
                    remoteObservable
            );
        } else {
            // For any nonzero lastBookId the cache is skipped and only the remote page is emitted.
            return remoteObservable;
        }
    }

    @Override
    public Completable markBookRoomPushed(long orgId, long bid) {
        return RemoteRoomApi.getInstance().markBookRoomPushed(orgId, bid);
    }

    @Override
    public Observable<Long> saveBookRoom(long orgId, BookRoomVo bookRoomVo) {
        return RemoteRoomApi.getInstance().saveBookRoom(orgId, bookRoomVo);
    }

    @Override
    public Observable<List<RoomVo>> listRooms(long orgId, long lastRoomId, int pageSize, long time) {

        Observable<List<RoomVo>> remoteObservable = RemoteRoomApi.getInstance().listRooms(orgId, lastRoomId, pageSize, time);
        // 第一页先发本地缓存，再发网络数据
        if (lastRoomId == 0) {
            // With no database session the local queryRooms errors, and concat then never
            // subscribes to the remote page.
            return Observable.concat(
                    DatabaseManager.getInstance().getRoomLocalDataSource().queryRooms(orgId, lastRoomId, pageSize),
                    remoteObservable
            );
        }
        return remoteObservable;
    }

    @Override
    public Completable deleteRoom(long orgId, long roomId) {
        return RemoteRoomApi.getInstance().deleteRoom(orgId, roomId);
    }

    @Override
    public Completable updateRoom(long orgId, RoomVo roomVo) {
        return RemoteRoomApi.getInstance().updateRoom(orgId, roomVo);
    }

    @Override
    public Observable<Long> saveRoom(long orgId, RoomVo roomVo) {
        return RemoteRoomApi.getInstance().saveRoom(orgId, roomVo);
    }

    @Override
    public Observable<List<BookRoomVo>> listBookRoomsInRange(long orgId, long roomId, long start, long end) {
        // Local bookings overlapping the window for this room come first, then the server's list
        // for the same window; both halves get RxSchedulers.applySchedulers(), which listBookRooms
        // and listRooms do not apply.
        Observable<List<BookRoomVo>> localObservable = DatabaseManager.getInstance().getRoomLocalDataSource().queryBookRooms(roomId, start, end)
                .compose(RxSchedulers.applySchedulers());
        Observable<List<BookRoomVo>> remoteObservable = RemoteRoomApi.getInstance().listBookRoomsInRange(orgId, roomId, start, end)
                .compose(RxSchedulers.applySchedulers());
        return Observable.concat(localObservable, remoteObservable);
    }

    @Override
    public Observable<ChooseRoomVo> chooseRoom(long orgId, long beginTime, long endTime) {
        // Remote only: nothing is read from or written to the local cache here.
        return RemoteRoomApi.getInstance().chooseRoom(orgId, beginTime, endTime)
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<Optional<MyBookRoomVo>> getMyBookRoom(long orgId, long bid) {
        // When a session exists, the local half always emits exactly one Optional, even if the booking
        // is not cached, so the remote result always follows.
        Observable<Optional<MyBookRoomVo>> localObservable = DatabaseManager.getInstance().getRoomLocalDataSource()
                .queryMyBookRoomDetail(bid)
                .compose(RxSchedulers.applySchedulers());
        // Subscribers get two Optionals, the cached detail first and then the remote one, so an
        // empty first value does not mean the booking is missing.
        Observable<Optional<MyBookRoomVo>> remoteObservable = RemoteRoomApi.getInstance().getMyBookRoom(orgId, bid)
                .compose(RxSchedulers.applySchedulers());
        return Observable.concat(localObservable, remoteObservable);
    }


    @Override
    public Completable renameRoom(long roomId, String roomName) {
        return RemoteRoomApi.getInstance().renameRoom(roomId, roomName);
    }

    @Override
    public Completable remindAdmin(long orgId) {
        return RemoteRoomApi.getInstance().remindAdmin(orgId);
    }
}
