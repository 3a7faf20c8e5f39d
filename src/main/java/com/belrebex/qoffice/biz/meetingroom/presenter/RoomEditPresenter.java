/*
 * Creates and updates meeting rooms for one organization and reports results to a RoomEditView,
 * which must also be a Context because the constructor casts it to read strings. addRoomAdmin
 * first registers the current user as an org admin with role 9 and only then calls addRoom, so the
 * room is saved only if that step succeeds. Subscriptions go into one CompositeDisposable.
 */
package com.belrebex.qoffice.biz.meetingroom.presenter;

import android.content.Context;

import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.repository.RoomBookRepository;
import com.belrebex.uban.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RoomEditPresenter {

    private RoomEditContract.RoomEditView view;
    private RoomBookRepository roomService;

    private io.reactivex.disposables.CompositeDisposable disposable = RxUtils.checkDisposable(null);
    private long orgId;
    private Context context;

    /**
     * The cast throws ClassCastException if the view is not a Context.
     */
    public RoomEditPresenter(RoomEditContract.RoomEditView view, long orgId) {
        this.view = view;
        this.orgId = orgId;
        this.context = (Context) view;
        roomService = AppContext.getServices().getRoomBookRepository();
    }


    /**
     * The id from saveRoom is written into the passed RoomVo in onNext, and that same object goes
     * to onAddRoomt in onComplete. The success message appears in onNext, before loading is
     * hidden.
     */
    public void addRoom(RoomVo room) {
        view.showLoading();
        roomService.saveRoom(orgId, room)
                .compose(RxSchedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Long value) {
                        view.showMsg(context.getString(R.string.meeting_room_add_success));
                        room.setRoomId(value);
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
                        view.onAddRoomt(room);
                    }
                });
    }

    public void addRoomAdmin(RoomVo room) {
        String phone = AccountManager.getInstance().getPhone();
        String uid = AccountManager.getInstance().getUid();
        String userName = AccountManager.getInstance().getUserName();
        // Phone, uid and user name come from AccountManager, while role 9 and the false flag are
        // passed as given. No loading is shown during this request; addRoom's own showLoading runs
        // only after it completes.
        disposable.add(AppContext.getServices().getOrgService().addOrgAdmin(orgId, uid, phone, userName, 9, false)
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {

                        addRoom(room);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorUtils.handleError(e, (code, msg) -> {
                            view.showError(msg);
                        });
                    }
                }));
    }

    /**
     * On success the view gets the message and then the same room object it passed in.
     */
    public void editRoom(RoomVo room) {
        view.showLoading();
        disposable.add(roomService.updateRoom(orgId, room)
                .compose(RxSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        view.showMsg(context.getString(R.string.meeting_room_edit_success));
                        view.onEditRoomt(room);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorUtils.handleError(e, (code, msg) -> {
                            view.showError(msg);
                        });
                    }
                }));
    }

    /**
     * Cancels pending requests; call when the view is destroyed.
     */
    public void onDestroy() {
        // clear() disposes the held subscriptions but leaves the composite usable for later
        // requests.
        disposable.clear();
    }
}
