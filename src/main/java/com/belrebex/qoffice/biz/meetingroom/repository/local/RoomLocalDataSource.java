/*
 * Caches meeting rooms and room bookings in the local database through the DatabaseManager's
 * DaoSession, converting between view objects and entities with RoomMapper. Write methods run at
 * once on the calling thread and do nothing when there is no session, while query methods return
 * Observable.create streams that read the database only when subscribed, emit one result and
 * complete, or error when no session exists. Some methods read the current org or user from
 * AccountManager instead of taking them as arguments. RoomBookRepositoryImpl concatenates these
 * query streams ahead of the matching remote calls.
 */
package com.belrebex.qoffice.biz.meetingroom.repository.local;

import com.annimon.stream.Optional;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.entity.BookMeetingRoomEntity;
import com.belrebex.core.db.entity.MeetingRoomEntity;
import com.belrebex.core.db.generator.BookMeetingRoomEntityDao;
import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.core.db.generator.MeetingRoomEntityDao;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.mapper.RoomMapper;

import io.reactivex.Observable;

import java.util.List;

public class RoomLocalDataSource {

    /**
     * Maps the room to an entity and inserts it, replacing any row with the same key; with no
     * session the call has no effect and reports nothing.
     */
    public void saveRoom(RoomVo roomVo) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getMeetingRoomDao().insertOrReplace(RoomMapper.INSTANCE.roomVo2Db(roomVo));
        }
    }

    /**
     * Writes the whole list in one transaction through insertOrReplaceInTx.
     */
    public void saveRooms(List<RoomVo> roomVoList) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getMeetingRoomDao().insertOrReplaceInTx(RoomMapper.INSTANCE.roomVo2Db(roomVoList));
        }
    }

    /**
     * Stores the room, then copies the new times onto the booking row; a booking that is not
     * already cached is not created here, only its room is saved.
     */
    public void saveMyBookRoom(MyBookRoomVo vo) {
        saveRoom(vo.getRoom());
        updateBookTime(vo.getBid(), vo.getBeginTime(), vo.getEndTime());
    }

    public void updateBookTime(long bid, long beginTime, long endTime) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            // unique() yields null when no booking has this bid, which turns the update into a
            // no-op.
            BookMeetingRoomEntity bookMeetingRoomEntity = daoSession.getBookMeetingRoomDao().queryBuilder()
                    .where(BookMeetingRoomEntityDao.Properties.Bid.eq(bid))
                    .unique();
            if (bookMeetingRoomEntity != null) {
                bookMeetingRoomEntity.setBeginTime(beginTime);
                bookMeetingRoomEntity.setEndTime(endTime);
                daoSession.getBookMeetingRoomDao().insertOrReplace(bookMeetingRoomEntity);
            }
        }
    }

    /**
     * Each item is written separately via saveMyBookRoom with no surrounding transaction, so a
     * failure partway leaves the earlier items saved.
     */
    public void saveMyBookRooms(List<MyBookRoomVo> myBookRoomVoList) {
        for (MyBookRoomVo vo : myBookRoomVoList) {
            saveMyBookRoom(vo);
        }
    }

    public void deleteRoom(long rid) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            // rid is used as the room table's primary key.
            daoSession.getMeetingRoomDao().deleteByKey(rid);
        }
    }

    /**
     * Removes every cached room whose OrgId equals the argument, in one SQL delete that does not
     * detach entities already loaded into the session.
     */
    public void deleteRoomsById(long orgId) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getMeetingRoomDao().queryBuilder()
                    .where(MeetingRoomEntityDao.Properties.OrgId.eq(orgId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    public Observable<List<RoomVo>> queryRooms(long orgId, long lastRoomId, int pageSize) {
        // The query runs on each subscription, not when this method is called.
        return Observable.create(emitter -> {

            DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
            if (daoSession != null) {
                List<MeetingRoomEntity> result;
                // A lastRoomId of 0 gives the first pageSize rooms of the org in RoomId order.
                // Otherwise it returns rooms whose RoomId is greater than lastRoomId.
                if (lastRoomId == 0) {
                    result = daoSession.getMeetingRoomDao().queryBuilder()
                            .where(MeetingRoomEntityDao.Properties.OrgId.eq(orgId))
                            .limit(pageSize)
                            .orderAsc(MeetingRoomEntityDao.Properties.RoomId)
                            .list();
                } else {
                    result = daoSession.getMeetingRoomDao().queryBuilder()
                            .where(MeetingRoomEntityDao.Properties.OrgId.eq(orgId),
                                    MeetingRoomEntityDao.Properties.RoomId.gt(lastRoomId))
                            .limit(pageSize)
                            .list();
                }
                // The mapped list is emitted even when no rows match; for lastRoomId 0 and
                // pageSize 20 it holds at most 20 rooms of the org.
                emitter.onNext(RoomMapper.INSTANCE.roomDb2Vo(result));
                emitter.onComplete();
            } else {
                // Signals a RuntimeException with no message when there is no session, which also
                // stops any concat that follows this stream.
                emitter.onError(new RuntimeException());
            }
        });
    }


    public Observable<List<BookRoomVo>> queryBookRooms(long roomId, long startTime, long endTime) {

        return Observable.create(emitter -> {

            DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
            if (daoSession != null) {
                // Matches bookings overlapping the window with both ends inclusive: for startTime
                // 100 and endTime 200, a booking 50–120 or 200–300 matches, one 20–90 does not;
                // rows are filtered only by room and time.
                List<BookMeetingRoomEntity> result = daoSession.getBookMeetingRoomDao().queryBuilder()
                        .where(BookMeetingRoomEntityDao.Properties.RoomId.eq(roomId),
                                BookMeetingRoomEntityDao.Properties.EndTime.ge(startTime),
                                BookMeetingRoomEntityDao.Properties.BeginTime.le(endTime))
                        .list();
                emitter.onNext(RoomMapper.INSTANCE.bookDb2Vo(result));
                emitter.onComplete();
            } else {
                emitter.onError(new RuntimeException());
            }
        });
    }

    /**
     * Inserts one booking, replacing any row with the same key.
     */
    public void saveBookRoom(BookRoomVo bookRoomVo) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getBookMeetingRoomDao().insertOrReplace(RoomMapper.INSTANCE.bookVo2Db(bookRoomVo));
        }
    }

    public void markBookRoomPushed(long bid) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            // Only an already cached booking is flagged; an unknown bid changes nothing.
            BookMeetingRoomEntity bookMeetingRoomEntity = daoSession.getBookMeetingRoomDao().queryBuilder()
                    .where(BookMeetingRoomEntityDao.Properties.Bid.eq(bid))
                    .unique();
            if (bookMeetingRoomEntity != null) {
                bookMeetingRoomEntity.setIsPushed(true);
                daoSession.getBookMeetingRoomDao().insertOrReplace(bookMeetingRoomEntity);
            }
        }
    }

    public void cancelBookRoom(long orgId, long bid) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            // The booking must match both bid and org; the row is kept and only flagged as
            // canceled.
            BookMeetingRoomEntity bookEntity=daoSession.getBookMeetingRoomDao().queryBuilder().where(BookMeetingRoomEntityDao.Properties.Bid.eq(bid),
                    BookMeetingRoomEntityDao.Properties.OrgId.eq(orgId)).unique();
            if (bookEntity != null) {
                bookEntity.setIsCanceled(true);
                // update() writes back the row just loaded, so it changes an existing record
                // rather than inserting one.
                daoSession.getBookMeetingRoomDao().update(bookEntity);
            }
        }
    }

    /**
     * All bookings are written in one transaction.
     */
    public void saveBookRooms(List<BookRoomVo> bookRoomVoList) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            daoSession.getBookMeetingRoomDao().insertOrReplaceInTx(RoomMapper.INSTANCE.bookVo2Db(bookRoomVoList));
        }
    }

    public void deleteMyBookRooms() {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            // Deletes every cached booking of the current org from AccountManager, whichever user
            // made it.
            daoSession.getBookMeetingRoomDao().queryBuilder()
                    .where(BookMeetingRoomEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    public Observable<Optional<MyBookRoomVo>> queryMyBookRoomDetail(long bid) {
        return Observable.create(emitter -> {
            DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
            if (daoSession != null) {
                // The booking is looked up within the current org from AccountManager, not within
                // an org passed by the caller.
                BookMeetingRoomEntity bookEntity = daoSession.getBookMeetingRoomDao().queryBuilder()
                        .where(BookMeetingRoomEntityDao.Properties.Bid.eq(bid),
                                BookMeetingRoomEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId()))
                        .unique();
                if (bookEntity != null) {
                    // Emits one Optional, which is empty when the booking's room is not cached locally,
                    // so a concat after this stream still goes on.
                    emitter.onNext(Optional.ofNullable(RoomMapper.INSTANCE.bookDb2Vo(bookEntity)).flatMap(vo -> {
                        // Joins the booking with its cached room by RoomId in the same org; both
                        // must exist to build a MyBookRoomVo.
                        MeetingRoomEntity roomEntity = daoSession.getMeetingRoomDao().queryBuilder()
                                .where(MeetingRoomEntityDao.Properties.RoomId.eq(vo.getRoomId()),
                                        MeetingRoomEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId())).unique();
                        if (roomEntity != null) {
                            return Optional.ofNullable(new MyBookRoomVo(vo, RoomMapper.INSTANCE.roomDb2Vo(roomEntity)));
                        }
                        return Optional.ofNullable(null);

                    }));
                } else {
                    // Emits an empty Optional instead of an error when the booking is not cached.
                    emitter.onNext(Optional.ofNullable(null));
                }
                emitter.onComplete();
            } else {
                emitter.onError(new RuntimeException());
            }
        });
    }


    public Observable<List<BookRoomVo>> queryBookRoomsPage(long orgId, long lastBookId, int pageSize) {
        return Observable.create(emitter -> {
            DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();

            if (daoSession != null) {
                List<BookMeetingRoomEntity> result = null;
                if (lastBookId == 0) {
                    // First page: bookings of the org made by the current user, at most pageSize
                    // rows.
                    result = daoSession.getBookMeetingRoomDao().queryBuilder()
                            .where(BookMeetingRoomEntityDao.Properties.OrgId.eq(orgId),
                                    BookMeetingRoomEntityDao.Properties.Uid.eq(AccountManager.getInstance().getUid()))
                            .limit(pageSize)
                            .list();
                } else {
                    // Later pages find the last booking by bid in the current org, then return
                    // rows of orgId whose local Id is greater than that row's Id; e.g. lastBookId
                    // 57 stored with Id 12 yields up to pageSize rows with Id above 12, with no
                    // user filter.
                    BookMeetingRoomEntity target = daoSession.getBookMeetingRoomDao().queryBuilder()
                            .where(BookMeetingRoomEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId()),
                                    BookMeetingRoomEntityDao.Properties.Bid.eq(lastBookId))
                            .unique();
                    // If lastBookId is not cached, result stays null and that null is what gets
                    // passed to the mapper.
                    if (target != null) {
                        result = daoSession.getBookMeetingRoomDao().queryBuilder()
                                .where(BookMeetingRoomEntityDao.Properties.OrgId.eq(orgId),
                                        BookMeetingRoomEntityDao.Properties.Id.gt(target.getId()))
                                .limit(pageSize)
                                .list();
                    }
                }
                emitter.onNext(RoomMapper.INSTANCE.bookDb2Vo(result));
                emitter.onComplete();
            } else {
                emitter.onError(new RuntimeException());
            }
        });
    }

}
