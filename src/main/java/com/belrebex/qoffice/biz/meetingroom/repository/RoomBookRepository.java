/*
 * Declares the meeting-room data operations as RxJava streams: Observable methods deliver a value
 * such as a Long, a list or an Optional, while Completable methods signal only completion or an
 * error. RoomBookRepositoryImpl implements it by calling a remote API and, for some reads, a local
 * cache first.
 */
package com.belrebex.qoffice.biz.meetingroom.repository;

import com.annimon.stream.Optional;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.ChooseRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public interface RoomBookRepository {

    Observable<Long> bookRoom(long orgId, long roomId, long beginTime, long endTime);

    Completable enableRoom(long orgId, long roomId);

    Completable disableRoom(long orgId, long roomId, String reason);

    Completable deleteMyBookRoom(long orgId, long bookId);

    /**
     * Paged by the last seen booking id; in the implementation a lastBookId of 0 asks for the
     * first page, which then arrives twice (cache, then server).
     */
    Observable<List<BookRoomVo>> listBookRooms(long orgId, long lastBookId, int pageSize);

    Completable markBookRoomPushed(long orgId, long bookId);

    Observable<Long> saveBookRoom(long orgId, BookRoomVo bookRoomVo);

    /**
     * lastRoomId pages the same way as lastBookId above; time is handed only to the remote call.
     */
    Observable<List<RoomVo>> listRooms(long orgId, long lastRoomId, int pageSize, long time);

    Completable deleteRoom(long orgId, long roomId);

    Completable updateRoom(long orgId, RoomVo roomVo);

    Observable<Long> saveRoom(long orgId, RoomVo roomVo);

    Observable<List<BookRoomVo>> listBookRoomsInRange(long orgId, long roomId, long startTime, long endTime);

    Observable<ChooseRoomVo> chooseRoom(long orgId, long startTime, long endTime);

    /**
     * Emits Optional values, which can be empty when the booking detail is not available.
     */
    Observable<Optional<MyBookRoomVo>> getMyBookRoom(long orgId, long bid);

    Completable renameRoom(long roomId, String roomName);

    /**
     * 提醒创建会议室
     */
    Completable remindAdmin(long orgId);
}
