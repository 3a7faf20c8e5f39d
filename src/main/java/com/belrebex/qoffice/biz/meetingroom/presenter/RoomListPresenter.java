/*
 * Drives the meeting room list screen: pages rooms and reservations 20 at a time, and deletes,
 * enables or disables single rooms, reporting each outcome to a RoomListView. A cursor of 0 means
 * the first page, and any other cursor is reported to the view as a load-more. Every call shows
 * loading first and hides it on completion or error.
 */
package com.belrebex.qoffice.biz.meetingroom.presenter;

import android.content.Context;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.repository.RoomBookRepository;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class RoomListPresenter {

    private RoomListContract.RoomListView view;
    private RoomBookRepository roomService;

    private io.reactivex.disposables.CompositeDisposable disposable = RxUtils.checkDisposable(null);
    private long orgId;
    private Context context;

    /**
     * The view must also be a Context, since the cast throws ClassCastException otherwise.
     */
    public RoomListPresenter(RoomListContract.RoomListView view, long orgId) {
        this.view = view;
        this.context = (Context) view;
        this.orgId = orgId;
        roomService = AppContext.getServices().getRoomBookRepository();
    }

    /**
     * Uses the orgId argument, not the one given to the constructor. On error code 1302 the view
     * gets the message and then onRmRoom for the same room id.
     */
    public void disableRoom(long orgId, long roomId, String reason){
        view.showLoading();
        roomService.disableRoom(orgId, roomId, reason)
                .compose(RxSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                view.hideLoading();
                view.onDisableMeetingRoom(roomId);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                ErrorUtils.handleError(e, (code, msg) -> {
                    view.showError(msg);
                    if(code == 1302){
                        view.onRmRoom(roomId);
                    }
                });
            }
        });
    }

    /**
     * Like disableRoom, this uses the orgId argument rather than the constructor's value.
     */
    public void enableRoom(long orgId, long roomId){
        view.showLoading();
        roomService.enableRoom(orgId, roomId)
                .compose(RxSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        view.onEnableMeetingRoom(roomId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorUtils.handleError(e, (code, msg) -> {
                            view.showError(msg);
                        });
                    }
                });
    }

    /**
     * Uses the constructor's orgId and the room's id; on success the same RoomVo is handed to
     * onDel.
     */
    public void deleteRoom(RoomVo room) {
        view.showLoading();
        roomService.deleteRoom(orgId, room.getRoomId())
                .compose(RxSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableCompletableObserver(){
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        view.onDel(room);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorUtils.handleError(e, (code, msg) -> {
                            view.showError(msg);
                        });
                    }
                });
    }

    /**
     * Requests 20 rooms after cursor and passes time to listRooms unchanged. The load-more flag is
     * cursor != 0, so cursor 0 reports false and cursor 20 reports true.
     */
    public void loadRooms(final long cursor, long time) {
        view.showLoading();
        roomService.listRooms(orgId, cursor, 20, time)
                .compose(RxSchedulers.io())
                .subscribe(new Observer<List<RoomVo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(List<RoomVo> value) {
                        handleRooms(value);
                    }

                    public void handleRooms(List<RoomVo> value) {
                        // Loading is hidden here and again in onComplete, so a stream that
                        // completes without emitting a list still clears it.
                        view.hideLoading();
                        view.onGetRoomList(value, cursor != 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorUtils.handleError(e, (code, msg) -> {
                            view.showError(msg);
                        });
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Same paging as loadRooms, 20 per page with the load-more flag set from cursor != 0, but with
     * no time argument.
     */
    public void loadReservations(final long cursor) {
        view.showLoading();
        roomService.listBookRooms(orgId, cursor, 20)
                .compose(RxSchedulers.io())
                .subscribe(new Observer<List<BookRoomVo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(List<BookRoomVo> value) {
                        handleReservations(value);
                    }

                    public void handleReservations(List<BookRoomVo> value) {
                        view.hideLoading();
                        view.onGetReservationList(value, cursor != 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorUtils.handleError(e, (code, msg) -> {
                            view.showError(msg);
                        });
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Cancels pending list loads; call when the view is destroyed.
     */
    public void onDestroy() {
        disposable.clear();
    }
}
