/*
 * Adapts the callback-based MeetingRoomClient to RxJava. Each public method wraps one async_ call
 * in Observable.create or Completable.create, so the request is sent again on every subscription,
 * and the callback's error code picks the outcome through done or next. Private converters
 * translate between the app's value objects (BookRoomVo, RoomVo, MyBookRoomVo) and protocol types
 * (BookingInfo, MeetingRoom, MeetingRoomEle). Several calls write the result to the local room
 * data source from DatabaseManager on success, and they do it before signalling, so subscribers
 * that read the database see the change. The Observables emit one value and then complete, or fail
 * with an AceException that carries the non-zero code.
 */
package com.belrebex.qoffice.biz.meetingroom.repository.remote;

import com.annimon.stream.Optional;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.meetingroom.AddBookingCallback;
import com.belrebex.protocol.meetingroom.AddRoomCallback;
import com.belrebex.protocol.meetingroom.BookingInfo;
import com.belrebex.protocol.meetingroom.BookingTime;
import com.belrebex.protocol.meetingroom.CancelBookingCallback;
import com.belrebex.protocol.meetingroom.ChooseRoomCallback;
import com.belrebex.protocol.meetingroom.DelBookingCallback;
import com.belrebex.protocol.meetingroom.DelRoomCallback;
import com.belrebex.protocol.meetingroom.EnableRoomCallback;
import com.belrebex.protocol.meetingroom.GetBookingCallback;
import com.belrebex.protocol.meetingroom.GetBookingListCallback;
import com.belrebex.protocol.meetingroom.GetRoomBookingListCallback;
import com.belrebex.protocol.meetingroom.GetRoomListCallback;
import com.belrebex.protocol.meetingroom.MeetingRoom;
import com.belrebex.protocol.meetingroom.MeetingRoomClient;
import com.belrebex.protocol.meetingroom.MeetingRoomEle;
import com.belrebex.protocol.meetingroom.ModifyBookingCallback;
import com.belrebex.protocol.meetingroom.ModifyRoomCallback;
import com.belrebex.protocol.meetingroom.PushBookingCallback;
import com.belrebex.protocol.meetingroom.RemindAdminCallback;
import com.belrebex.protocol.meetingroom.RenameRoomCallback;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.BookingTimeVo;
import com.belrebex.qoffice.biz.meetingroom.model.ChooseRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.DisableInfoVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class RemoteRoomApi {
    /**
     * The single shared instance; the class keeps no other state, so every call works only through
     * MeetingRoomClient.get() and the DatabaseManager singleton.
     */
    private static final RemoteRoomApi INSTANCE = new RemoteRoomApi();

    public static RemoteRoomApi getInstance() {
        return INSTANCE;
    }

    /**
     * Turns a callback code into a Completable result: 0 completes, and any other code fails with
     * an AceException built from it, so a code of 5 reaches subscribers as AceException(5).
     */
    private static void done(CompletableEmitter e, int code) {
        if (code == 0) {
            e.onComplete();
        } else {
            e.onError(new AceException(code));
        }
    }

    /**
     * Single-value counterpart of done: on code 0 the value is emitted and the stream completed,
     * so subscribers see exactly one item; on any other code the value is dropped and the stream
     * fails with AceException(code).
     */
    private static <T> void next(ObservableEmitter<T> e, int code, T value) {
        if (code == 0) {
            e.onNext(value);
            e.onComplete();
        } else {
            e.onError(new AceException(code));
        }
    }

    /**
     * Builds the wire booking from a vo. Uid and user name always come from the current
     * AccountManager account, whatever the vo holds, and a null room name is sent as an empty
     * string. The push, cancel and disable flags are not set here.
     */
    private static BookingInfo toInfo(BookRoomVo vo) {
        BookingInfo info = new BookingInfo();
        info.setBid(vo.getBid());
        info.setRoomId(vo.getRoomId());
        info.setRoomName(vo.getRoomName() == null ? "" : vo.getRoomName());
        info.setUid(AccountManager.getInstance().getUid());
        info.setUserName(AccountManager.getInstance().getUserName());
        info.setBeginTime(vo.getBeginTime());
        info.setEndTime(vo.getEndTime());
        return info;
    }

    /**
     * Reverse mapping. BookingInfo carries no org id, so the caller supplies it. The disable
     * info's name and reason are copied into a new DisableInfoVo.
     */
    private static BookRoomVo toVo(long orgId, BookingInfo info) {
        BookRoomVo vo = new BookRoomVo();
        vo.setBid(info.getBid());
        vo.setOrgId(orgId);
        vo.setRoomId(info.getRoomId());
        vo.setRoomName(info.getRoomName());
        vo.setUid(info.getUid());
        vo.setUserName(info.getUserName());
        vo.setBeginTime(info.getBeginTime());
        vo.setEndTime(info.getEndTime());
        vo.setIsPushed(info.getIsPushed());
        vo.setIsCanceled(info.getIsCanceled());
        vo.setIsDisabled(info.getIsDisabled());
        vo.setDisableInfo(new DisableInfoVo(info.getDisableInfo().getName(), info.getDisableInfo().getReason()));
        return vo;
    }

    /**
     * Keeps the order of infos, one vo for each; an empty input gives an empty list.
     */
    private static List<BookRoomVo> toVos(long orgId, List<BookingInfo> infos) {
        List<BookRoomVo> vos = new ArrayList<>();
        for (BookingInfo info : infos) {
            vos.add(toVo(orgId, info));
        }
        return vos;
    }

    /**
     * Null name, location, equipments and remark become empty strings; id, capacity and disabled
     * flag are copied as they are. Disable info and booking times are not sent.
     */
    private static MeetingRoom toRoom(RoomVo vo) {
        MeetingRoom room = new MeetingRoom();
        room.setRoomId(vo.getRoomId());
        room.setName(vo.getName() == null ? "" : vo.getName());
        room.setLocation(vo.getLocation() == null ? "" : vo.getLocation());
        room.setHoldCounts(vo.getHoldCounts());
        room.setEquipments(vo.getEquipments() == null ? "" : vo.getEquipments());
        room.setRemark(vo.getRemark() == null ? "" : vo.getRemark());
        room.setIsDisabled(vo.getIsDisabled());
        return room;
    }

    /**
     * Shared base for both protocol room types; each overload below adds only what its own source
     * carries.
     */
    private static RoomVo toRoomVo(long orgId, long roomId, String name, String location, int holdCounts, String equipments, String remark, boolean disabled) {
        RoomVo vo = new RoomVo();
        vo.setRoomId(roomId);
        vo.setOrgId(orgId);
        vo.setName(name);
        vo.setLocation(location);
        vo.setHoldCounts(holdCounts);
        vo.setEquipments(equipments);
        vo.setRemark(remark);
        vo.setIsDisabled(disabled);
        return vo;
    }

    private static RoomVo toRoomVo(long orgId, MeetingRoom r) {
        RoomVo vo = toRoomVo(orgId, r.getRoomId(), r.getName(), r.getLocation(), r.getHoldCounts(), r.getEquipments(), r.getRemark(), r.getIsDisabled());
        // Only MeetingRoom supplies disable info (name and reason); the MeetingRoomEle overload
        // fills booking times instead.
        vo.setDisableInfo(new DisableInfoVo(r.getDisableInfo().getName(), r.getDisableInfo().getReason()));
        return vo;
    }

    private static RoomVo toRoomVo(long orgId, MeetingRoomEle r) {
        RoomVo vo = toRoomVo(orgId, r.getRoomId(), r.getName(), r.getLocation(), r.getHoldCounts(), r.getEquipments(), r.getRemark(), r.getIsDisabled());
        ArrayList<BookingTimeVo> times = new ArrayList<>();
        // A null booking-time list leaves the empty list in place, so the vo's booking times are
        // never null after this conversion.
        if (r.getBookingTimes() != null) {
            for (BookingTime booked : r.getBookingTimes()) {
                BookingTimeVo time = new BookingTimeVo();
                time.setBeginTime(booked.getBeginTime());
                time.setEndTime(booked.getEndTime());
                times.add(time);
            }
        }
        vo.setBookingTimes(times);
        return vo;
    }

    /**
     * Convenience overload that sets only room, begin and end time, and leaves the room name
     * unset; toInfo then adds the current user's uid and name.
     */
    public Observable<Long> bookRoom(long orgId, long roomId, long beginTime, long endTime) {
        BookRoomVo vo = new BookRoomVo();
        vo.setRoomId(roomId);
        vo.setBeginTime(beginTime);
        vo.setEndTime(endTime);
        return saveBookRoom(orgId, vo);
    }

    public Observable<Long> saveBookRoom(long orgId, BookRoomVo bookRoomVo) {
        // The callback's bid is the new booking's id and is what subscribers receive.
        return Observable.create(e -> MeetingRoomClient.get().async_addBooking(orgId, toInfo(bookRoomVo), new AddBookingCallback() {
            @Override
            protected void process(int errorCode, long bid) {
                next(e, errorCode, bid);
            }
        }));
    }

    /**
     * On success the local booking is updated under the bid passed in, and then the id returned by
     * the callback (newBid) is emitted.
     */
    public Observable<Long> modifyBookTime(long orgId, long bid, long beginTime, long endTime) {
        return Observable.create(e -> MeetingRoomClient.get().async_modifyBooking(orgId, bid, beginTime, endTime, new ModifyBookingCallback() {
            @Override
            protected void process(int errorCode, long newBid) {
                if (errorCode == 0) {
                    // Written before next, so a subscriber that reloads from the database sees the
                    // new times.
                    DatabaseManager.getInstance().getRoomLocalDataSource().updateBookTime(bid, beginTime, endTime);
                }
                next(e, errorCode, newBid);
            }
        }));
    }

    public Completable enableRoom(long orgId, long roomId) {
        return Completable.create(e -> MeetingRoomClient.get().async_enableRoom(orgId, roomId, new EnableRoomCallback() {
            @Override
            protected void process(int errorCode) {
                done(e, errorCode);
            }
        }));
    }

    public Completable disableRoom(long orgId, long roomId, String reason) {
        // Reuses EnableRoomCallback for the disable call; the reason is passed through unchanged.
        return Completable.create(e -> MeetingRoomClient.get().async_disableRoom(orgId, roomId, reason, new EnableRoomCallback() {
            @Override
            protected void process(int errorCode) {
                done(e, errorCode);
            }
        }));
    }

    public Completable cancelBooking(long orgId, long bookId) {
        // Sends an empty string as the third argument. On success the local cancelBookRoom runs
        // for this org and booking before completion.
        return Completable.create(e -> MeetingRoomClient.get().async_cancelBooking(orgId, bookId, "", new CancelBookingCallback() {
            @Override
            protected void process(int errorCode) {
                if (errorCode == 0) {
                    DatabaseManager.getInstance().getRoomLocalDataSource().cancelBookRoom(orgId, bookId);
                }
                done(e, errorCode);
            }
        }));
    }

    public Completable deleteMyBookRoom(long orgId, long bookId) {
        // Unlike cancelBooking, makes no local write on success.
        return Completable.create(e -> MeetingRoomClient.get().async_delBooking(orgId, bookId, new DelBookingCallback() {
            @Override
            protected void process(int errorCode) {
                done(e, errorCode);
            }
        }));
    }

    public Completable markBookRoomPushed(long orgId, long bid) {
        // The local pushed mark is written only after the server has accepted the push.
        return Completable.create(e -> MeetingRoomClient.get().async_pushBooking(orgId, bid, new PushBookingCallback() {
            @Override
            protected void process(int errorCode) {
                if (errorCode == 0) {
                    DatabaseManager.getInstance().getRoomLocalDataSource().markBookRoomPushed(bid);
                }
                done(e, errorCode);
            }
        }));
    }

    /**
     * lastBookId and pageSize go to the server unchanged. On success the whole converted page is
     * saved locally before it is emitted.
     */
    public Observable<List<BookRoomVo>> listBookRooms(long orgId, long lastBookId, int pageSize) {
        return Observable.create(e -> MeetingRoomClient.get().async_getBookingList(orgId, lastBookId, pageSize, new GetBookingListCallback() {
            @Override
            protected void process(int errorCode, ArrayList<BookingInfo> bookings) {
                List<BookRoomVo> vos = toVos(orgId, bookings);
                if (errorCode == 0) {
                    DatabaseManager.getInstance().getRoomLocalDataSource().saveBookRooms(vos);
                }
                next(e, errorCode, vos);
            }
        }));
    }

    /**
     * Read-only: one room's bookings between start and end are converted and emitted with no local
     * caching.
     */
    public Observable<List<BookRoomVo>> listBookRoomsInRange(long orgId, long roomId, long start, long end) {
        return Observable.create(e -> MeetingRoomClient.get().async_getRoomBookingList(orgId, roomId, start, end, new GetRoomBookingListCallback() {
            @Override
            protected void process(int errorCode, ArrayList<BookingInfo> bookings) {
                next(e, errorCode, toVos(orgId, bookings));
            }
        }));
    }

    /**
     * Rooms arrive as MeetingRoomEle, so each vo carries its booking times; on success the page is
     * saved locally before emission.
     */
    public Observable<List<RoomVo>> listRooms(long orgId, long lastRoomId, int pageSize, long time) {
        return Observable.create(e -> MeetingRoomClient.get().async_getRoomList(orgId, lastRoomId, pageSize, time, new GetRoomListCallback() {
            @Override
            protected void process(int errorCode, ArrayList<MeetingRoomEle> rooms) {
                List<RoomVo> vos = new ArrayList<>();
                for (MeetingRoomEle room : rooms) {
                    vos.add(toRoomVo(orgId, room));
                }
                if (errorCode == 0) {
                    DatabaseManager.getInstance().getRoomLocalDataSource().saveRooms(vos);
                }
                next(e, errorCode, vos);
            }
        }));
    }

    /**
     * The local row is deleted by roomId alone, and only after the server confirms.
     */
    public Completable deleteRoom(long orgId, long roomId) {
        return Completable.create(e -> MeetingRoomClient.get().async_delRoom(orgId, roomId, new DelRoomCallback() {
            @Override
            protected void process(int errorCode) {
                if (errorCode == 0) {
                    DatabaseManager.getInstance().getRoomLocalDataSource().deleteRoom(roomId);
                }
                done(e, errorCode);
            }
        }));
    }

    public Completable updateRoom(long orgId, RoomVo roomVo) {
        // roomId is sent both as its own argument and inside the converted room. No local write
        // follows.
        return Completable.create(e -> MeetingRoomClient.get().async_modifyRoom(orgId, roomVo.getRoomId(), toRoom(roomVo), new ModifyRoomCallback() {
            @Override
            protected void process(int errorCode) {
                done(e, errorCode);
            }
        }));
    }

    /**
     * Emits the room id from the callback; the vo's own roomId also goes out inside toRoom.
     */
    public Observable<Long> saveRoom(long orgId, RoomVo roomVo) {
        return Observable.create(e -> MeetingRoomClient.get().async_addRoom(orgId, toRoom(roomVo), new AddRoomCallback() {
            @Override
            protected void process(int errorCode, long roomId) {
                next(e, errorCode, roomId);
            }
        }));
    }

    /**
     * The only call here that takes no orgId.
     */
    public Completable renameRoom(long roomId, String roomName) {
        return Completable.create(e -> MeetingRoomClient.get().async_renameRoom(roomId, roomName, new RenameRoomCallback() {
            @Override
            protected void process(int errorCode) {
                done(e, errorCode);
            }
        }));
    }

    public Observable<ChooseRoomVo> chooseRoom(long orgId, long beginTime, long endTime) {
        // Builds the picker's three lists from one response: the user's own bookings, free rooms
        // and clashing rooms.
        return Observable.create(e -> MeetingRoomClient.get().async_chooseRoom(orgId, beginTime, endTime, new ChooseRoomCallback() {
            @Override
            protected void process(int errorCode, ArrayList<BookingInfo> myBookings, ArrayList<MeetingRoom> freeRooms, ArrayList<MeetingRoomEle> clashRooms) {
                ChooseRoomVo vo = new ChooseRoomVo();
                vo.myBookRooms = new ArrayList<>();
                // Each booking is paired with the free room that has the same id. If none matches,
                // the room stays null, and if several match, the last one wins. For example, a
                // booking in room 7 with free rooms 3 and 7 gets room 7's vo.
                for (BookingInfo info : myBookings) {
                    MyBookRoomVo my = new MyBookRoomVo(toVo(orgId, info), null);
                    for (MeetingRoom room : freeRooms) {
                        if (room.getRoomId() == info.getRoomId()) {
                            my.setRoom(toRoomVo(orgId, room));
                        }
                    }
                    vo.myBookRooms.add(my);
                }
                vo.freeRooms = new ArrayList<>();
                for (MeetingRoom room : freeRooms) {
                    vo.freeRooms.add(toRoomVo(orgId, room));
                }
                vo.clashRooms = new ArrayList<>();
                // Clashing rooms come as MeetingRoomEle, so their vos keep the booking times.
                for (MeetingRoomEle room : clashRooms) {
                    vo.clashRooms.add(toRoomVo(orgId, room));
                }
                next(e, errorCode, vo);
            }
        }));
    }

    /**
     * The result is always wrapped with Optional.of, so an emitted Optional is never empty. On
     * success the booking and its room are saved locally.
     */
    public Observable<Optional<MyBookRoomVo>> getMyBookRoom(long orgId, long bid) {
        return Observable.create(e -> MeetingRoomClient.get().async_getBooking(orgId, bid, new GetBookingCallback() {
            @Override
            protected void process(int errorCode, BookingInfo booking, MeetingRoom room) {
                MyBookRoomVo vo = new MyBookRoomVo(toVo(orgId, booking), toRoomVo(orgId, room));
                if (errorCode == 0) {
                    DatabaseManager.getInstance().getRoomLocalDataSource().saveMyBookRoom(vo);
                }
                next(e, errorCode, Optional.of(vo));
            }
        }));
    }

    /** Reminds the org's admins to set up meeting rooms. */
    public Completable remindAdmin(long orgId) {
        // Delegates with an empty uid.
        return remindAdmin(orgId, "");
    }

    /**
     * The uid is passed to the server as given.
     */
    public Completable remindAdmin(long orgId, String uid) {
        return Completable.create(e -> MeetingRoomClient.get().async_remindAdmin(orgId, uid, new RemindAdminCallback() {
            @Override
            protected void process(int errorCode) {
                done(e, errorCode);
            }
        }));
    }
}
