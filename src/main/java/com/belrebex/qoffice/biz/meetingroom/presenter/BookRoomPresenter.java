/*
 * Loads the bookings of one meeting room for a time window, creates new bookings, and checks a
 * proposed range against bookings already loaded. loadBooks caches each result under the time page
 * the view computes for the window's begin time. hasConflict later scans those pages, so it only
 * sees windows loaded before it is called. Error codes from ErrorUtils decide whether the view
 * shows a message, closes, is disabled or reports a booking failure.
 */
package com.belrebex.qoffice.biz.meetingroom.presenter;

import com.belrebex.core.BasePresenter2;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BookRoomPresenter extends BasePresenter2<BookRoomView>{

    private long orgId;

    /**
     * Bookings keyed by the view's time page; loading the same page again replaces its set instead
     * of merging into it.
     */
    private Map<Integer, Set<BookRoomVo>> bookedByPage = new HashMap<>();

    public BookRoomPresenter(long orgId) {
        super();
        this.orgId = orgId;
    }

    public void loadBooks(long resourceId,final long beginTime, final long endTime){
        disposables.add(AppContext.getServices().getRoomBookRepository().listBookRoomsInRange(orgId, resourceId, beginTime, endTime)
                .compose(RxSchedulers.io())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<List<BookRoomVo>>(){
                    @Override
                    public void onNext(List<BookRoomVo> bookRoomVos) {
                        handleBooks(bookRoomVos);
                    }

                    public void handleBooks(List<BookRoomVo> bookRoomVos) {
                        // The view receives the list before the cache is updated. The key comes
                        // from getTimePage(beginTime) alone, so a window spanning several pages is
                        // stored under its first page.
                        getView().onGetBooks(beginTime, endTime, bookRoomVos);
                        int timePage = getView().getTimePage(beginTime);
                        bookedByPage.put(timePage, new HashSet<>(bookRoomVos));
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        ErrorUtils.handleError(e, (code, msg) -> {
                            getView().showError(msg);
                            // Code 1302 also closes the screen after the message, 1309 calls
                            // onDisable, and any other code only shows the message.
                            if (code == 1302) {
                                getView().onFinishActivity();
                            } else if( code == 1309){
                                getView().onDisable();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void createBook(BookRoomVo book){
        getView().showLoading();
        disposables.add(AppContext.getServices().getRoomBookRepository().saveBookRoom(orgId, book)
                .compose(RxSchedulers.io())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Long>(){
                    @Override
                    public void onNext(Long value) {
                        onBookCreated(value);
                    }

                    public void onBookCreated(Long value) {
                        getView().hideLoading();
                        getView().onCreateBook();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        ErrorUtils.handleError(e, (code, msg) -> {
                            // Codes 1305 and 1306 go to onCreateBookFailure instead of showError;
                            // 1302 shows the message and then closes the screen.
                            if (code == 1302) {
                                getView().showError(msg);
                                getView().onFinishActivity();
                            } else if( code == 1305 || code == 1306){
                                getView().onCreateBookFailure(msg);
                            } else {
                                getView().showError(msg);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Two ranges clash when each begins before the other ends, so ranges that only touch do not
     * clash. For a booking 10:00–11:00 and a request 11:00–12:00, 10:00 < 12:00 holds but 11:00 >
     * 11:00 fails. The method returns false when the begin page is negative or the end page comes
     * before it.
     */
    public boolean hasConflict(long beginTime, long endTime){
        int beginIndex = getView().getTimePage(beginTime);
        int endIndex = getView().getTimePage(endTime);
        if(beginIndex>=0 && endIndex >=beginIndex){
            for(int i=beginIndex; i<=endIndex; i++){
                Set<BookRoomVo> roomBookSet = bookedByPage.get(i);
                // Pages never loaded have no entry and are skipped, so their time counts as free.
                if (roomBookSet == null) {
                    continue;
                }
                for(BookRoomVo room : roomBookSet){
                    //发现了一个冲突
                    if(room.getBeginTime()<endTime && room.getEndTime()>beginTime){
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
