/*
 * Presenter for the order list screen. Each method calls the order or phone meeting manager on
 * RxSchedulers' threads and reports either the result or the error message to the view.
 * buildListItems flattens the grouped result into header, order and footer items, and loadMoreList
 * maps one section's full list to the same order item types, so both render orders alike.
 * loadOrgLeftTime is the only method that neither shows nor hides the loading indicator.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListItemVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListKindVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the grouped order list and each full section, deletes and joins orders, and reports the
 * org's remaining time; every request is added to disposables.
 */
public class OrderPhoneListPresenter extends OrderPhoneListContract.OrderListPresenter {

    @Override
    public void loadOrderList() {
        getView().showLoading();
        disposables.add(AppContext.getInstance().getOrderPhoneManager().getOrderList()
                .compose(RxSchedulers.observableSchedulers())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The observer is raw, so the emitted value is cast to the grouped-list
                        // type before handling.
                        handleList((OrderListKindVo) o);
                    }

                    public void handleList(OrderListKindVo kindVo) {
                        // Loading is hidden here, together with delivering the built items, rather
                        // than in onComplete.
                        getView().hideLoading();
                        getView().onGetListSuccess(buildListItems(kindVo));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ErrorUtils hands the failure to this callback as a code and a message;
                        // only the message reaches the view, after loading is hidden.
                        ErrorUtils.handleError(e, (code, message) ->{
                            getView().hideLoading();
                            getView().showError(message);
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    // Each section shows at most five orders, followed by a footer item when there are more.
    private List<OrderListItemVo> buildListItems(OrderListKindVo kindVo) {

        List<OrderListItemVo> orderListItems = new ArrayList<>();
        // A null result still gives the view a list, just an empty one.
        if (kindVo == null) {
            return orderListItems;
        }
        List<OrderPhoneVo> unbeginOrders = kindVo.unbegin;
        // Sections are appended as unbegin, over, cancel; each non-empty one adds a header (1, 2,
        // 3), its orders typed 7, 8, 9, and a footer (4, 5, 6) past five. Example: 7 unbegin, no
        // over and 2 cancel give 1+5+1 then 1+2, ten items.
        if (!CollectionUtils.isEmpty(unbeginOrders)) {
            orderListItems.add(new OrderListItemVo(1));
            // The i < 5 bound and the size > 5 test below use the same limit, so a footer appears
            // exactly when orders were left out.
            for (int i = 0; i < unbeginOrders.size() && i < 5; i++) {
                orderListItems.add(new OrderListItemVo(unbeginOrders.get(i), 7));
            }
            if (unbeginOrders.size() > 5) {
                orderListItems.add(new OrderListItemVo(4));
            }
        }

        List<OrderPhoneVo> overOrders = kindVo.over;
        if (!CollectionUtils.isEmpty(overOrders)) {
            orderListItems.add(new OrderListItemVo(2));
            for (int i = 0; i < overOrders.size() && i < 5; i++) {
                orderListItems.add(new OrderListItemVo(overOrders.get(i), 8));
            }
            if (overOrders.size() > 5) {
                orderListItems.add(new OrderListItemVo(5));
            }
        }

        List<OrderPhoneVo> cancelOrders = kindVo.cancel;
        if (!CollectionUtils.isEmpty(cancelOrders)) {
            orderListItems.add(new OrderListItemVo(3));
            for (int i = 0; i < cancelOrders.size() && i < 5; i++) {
                orderListItems.add(new OrderListItemVo(cancelOrders.get(i), 9));
            }
            if (cancelOrders.size() > 5) {
                orderListItems.add(new OrderListItemVo(6));
            }
        }
        return orderListItems;
    }

    @Override
    public void loadMoreList(int kind) {
        getView().showLoading();
        // kind is captured by the anonymous observer and read only when the result arrives.
        disposables.add(AppContext.getInstance().getOrderPhoneManager().getOrderListByKind(kind)
                .compose(RxSchedulers.observableSchedulers())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleList((List) o);
                    }

                    public void handleList(List<OrderPhoneVo> vos) {
                        getView().hideLoading();
                        List<OrderListItemVo> items = new ArrayList<>();
                        // A null or empty result still reaches the view as an empty list.
                        if (!CollectionUtils.isEmpty(vos)) {
                            for (OrderPhoneVo vo : vos) {
                                OrderListItemVo itemVo = null;
                                // Kinds 0 and 1 are shown as waiting orders; unknown kinds are skipped.
                                switch (kind) {
                                    case 0:
                                    case 1:
                                        // Item types 7, 8 and 9 match those buildListItems gives
                                        // the unbegin, over and cancel sections.
                                        itemVo = new OrderListItemVo(vo, 7);
                                        break;
                                    case 2:
                                        itemVo = new OrderListItemVo(vo, 8);
                                        break;
                                    case 3:
                                        itemVo = new OrderListItemVo(vo, 9);
                                        break;
                                    default: continue;
                                }
                                items.add(itemVo);
                            }
                        }
                        getView().onGetMoreListSuccess(items);

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.handleError(e, (code, message) -> {
                            getView().hideLoading();
                            getView().showError(message);
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @Override
    public void deleteOrder(OrderPhoneVo vo) {
        getView().showLoading();
        // Only the order id is sent; the same vo is handed back on success so the view can find
        // the row to remove.
        disposables.add(AppContext.getInstance().getOrderPhoneManager().deleteOrder(vo.getOrderId())
                .compose(RxSchedulers.completableSchedulers())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().onDeleteSuccess(vo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.handleError(e, (code, message) -> {
                            getView().hideLoading();
                            getView().showError(message);
                        });
                    }
                }));
    }

    @Override
    public void joinOrder(OrderPhoneVo vo) {
        getView().showLoading();
        // Unlike deleteOrder, the whole vo goes to the manager.
        disposables.add(AppContext.getInstance().getOrderPhoneManager().joinOrder(vo)
                .compose(RxSchedulers.completableSchedulers())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().onJoinSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.handleError(e, (code, message) ->{
                            getView().hideLoading();
                            getView().showError(message);
                        });
                    }
                }));
    }

    @Override
    public void loadOrgLeftTime() {
        // The org id is read once per call, so a later org switch does not change a request
        // already in flight.
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        disposables.add(AppContext.getInstance().getPhoneMeetingManager().getOrgLeftTime(orgId)
                .compose(RxSchedulers.observableSchedulers())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleLeftTime((Integer) o);
                    }

                    public void handleLeftTime(Integer leftTime) {
                        getView().onGetOrgLeftTimeSuccess(leftTime);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No loading was shown for this request, so the error path only reports
                        // the message.
                        ErrorUtils.handleError(e, (code, message) -> getView().showError(message));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
