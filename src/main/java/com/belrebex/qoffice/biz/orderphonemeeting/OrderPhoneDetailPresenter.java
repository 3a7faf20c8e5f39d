/*
 * Runs the order detail, refuse, delete and cancel requests through the order phone manager from
 * AppContext and reports each outcome to the attached view. Each method first shows loading,
 * applies the shared scheduler transformer, and adds the subscription to disposables. On both
 * success and error it hides loading before calling the matching view callback. getView() is
 * called at once and again in the callbacks, so these methods rely on a view being attached when
 * called and when results arrive.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

public class OrderPhoneDetailPresenter extends OrderPhoneDetailContract.DetailPresenter {

    @Override
    void loadDetail(long orderId) {
        getView().showLoading();
        disposables.add(AppContext.getInstance().getOrderPhoneManager().getOrderDetail(orderId).compose(RxSchedulers.observableSchedulers()).subscribeWith(new DisposableObserver<OrderPhoneVo>(){
            @Override
            public void onNext(OrderPhoneVo orderPhoneVo) {
                getView().hideLoading();
                getView().onGetDetailSuccess(orderPhoneVo);
            }

            @Override
            public void onError(Throwable e) {
                // handleError hands this lambda a code and message derived from the throwable.
                // Detail failures pass both to onGetDetailFailure, while the other operations only
                // show the message.
                ErrorUtils.handleError(e, (code, error) -> {
                    getView().hideLoading();
                    getView().onGetDetailFailure(code, error);
                });
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    @Override
    void refuseOrder(OrderPhoneVo orderPhoneVo) {
        getView().showLoading();
        disposables.add(AppContext.getInstance().getOrderPhoneManager().refuseOrder(orderPhoneVo).compose(RxSchedulers.completableSchedulers()).subscribeWith(new DisposableCompletableObserver(){

            @Override
            public void onComplete() {
                getView().hideLoading();
                getView().onRefuseSuccess();
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, error) -> {
                    getView().hideLoading();
                    getView().showError(error);
                });
            }
        }));
    }

    /**
     * This method is not in the contract, so callers need the concrete presenter type. Only the
     * order id goes to the manager, and on success the same vo is passed back so the view can find
     * the item it refers to.
     */
    public void deleteOrder(OrderPhoneVo orderPhoneVo) {
        getView().showLoading();
        disposables.add(AppContext.getInstance().getOrderPhoneManager().deleteOrder(orderPhoneVo.getOrderId()).compose(RxSchedulers.completableSchedulers()).subscribeWith(new DisposableCompletableObserver(){
            @Override
            public void onComplete() {
                getView().hideLoading();
                getView().onDeleteSuccess(orderPhoneVo);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, error) -> {
                    getView().hideLoading();
                    getView().showError(error);
                });
            }
        }));
    }

    @Override
    void cancelOrder(OrderPhoneVo orderPhone) {
        getView().showLoading();
        // Unlike deleteOrder, cancel and refuse pass the whole vo to the manager rather than just
        // its id.
        disposables.add(AppContext.getInstance().getOrderPhoneManager().cancelOrder(orderPhone).compose(RxSchedulers.completableSchedulers()).subscribeWith(new DisposableCompletableObserver(){
            @Override
            public void onComplete() {
                getView().hideLoading();
                getView().onCancelSuccess();
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, error) -> {
                    getView().hideLoading();
                    getView().showError(error);
                });

            }
        }));
    }
}
