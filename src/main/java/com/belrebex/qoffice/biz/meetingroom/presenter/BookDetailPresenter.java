/*
 * Loads and cancels a meeting-room booking on behalf of a view. Each request comes from the app's
 * meeting room manager, passes through RxSchedulers, and its subscription is kept in the base
 * presenter's disposables. Both calls show loading first and hide it on every outcome, then pass
 * the result or an error message to the view. When loading fails with code 1302 or 1303, the view
 * is also asked to finish its activity.
 */
package com.belrebex.qoffice.biz.meetingroom.presenter;

import com.annimon.stream.Optional;
import com.belrebex.core.BasePresenter2;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

public class BookDetailPresenter extends BasePresenter2<BookDetailView> {

    private long orgId;

    public BookDetailPresenter(long orgId) {
        this.orgId = orgId;
    }

    public void loadBookDetail(long bookId) {
        getView().showLoading();
        disposables.add(AppContext.getInstance()
                .getMeetingRoomManager()
                .getBookDetail(orgId, bookId).compose(RxSchedulers.observableSchedulers()).subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The manager emits an Optional, and an empty one reaches the view as
                        // null, so onGetBookDetail has to accept null.
                        Optional<MyBookRoomVo> myBookRoomVo = (Optional<MyBookRoomVo>) o;
                        getView().hideLoading();
                        getView().onGetBookDetail(myBookRoomVo.isPresent() ? (myBookRoomVo.get()) : null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        ErrorUtils.handleError(e, (code, msg) -> {
                            getView().showError(msg);
                            if (code == 1303 || code == 1302) {
                                getView().onFinishActivity();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Uses the orgId passed in here, not the one given to the constructor.
     */
    public void cancelBook(long orgId, long bookId) {
        getView().showLoading();
        disposables.add(AppContext.getInstance()
                .getMeetingRoomManager()
                .cancelBook(orgId, bookId).compose(RxSchedulers.completableSchedulers()).subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        ErrorUtils.handleError(e, (code, msg) -> {
                            getView().showError(msg);
                        });
                    }

                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().onCancelBook();
                    }
                }));
    }
}
