/*
 * Presenter for creating, editing, cancelling and loading one phone meeting order. saveOrder and
 * updateOrder can run checkMemberCallable first, which asks the phone meeting manager which
 * members' mobiles are blocked. It then either reports those members to the view or continues into
 * createOrder or editOrder. The entry call shows loading and whichever request ends the chain
 * hides it, so createOrder and editOrder never show it themselves. loadDetail reads the order from
 * the local database, not the order manager.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.util.DataResult;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderMemberVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class OrderPhonePresenterImpl extends OrderPhoneContract.OrderPhonePresenter {

    @Override
    void saveOrder(OrderPhoneVo vo, boolean checkMember) {
        // True routes through the member check with ope 1; false creates the order at once.
        if (checkMember) {
            checkMemberCallable(vo, 1);
        } else {
            createOrder(vo);
        }
    }

    // ope 1 creates the order, ope 2 edits it, once no member is blocked from calling.
    void checkMemberCallable(OrderPhoneVo vo, final int ope) {
        getView().showLoading();
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        disposables.add(AppContext.getInstance().getPhoneMeetingManager()
                .checkMembers(orgId, vo.getMembers())
                .compose(RxSchedulers.observableSchedulers())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        // checkMembers emits a pair of mobile lists, read below as forbidden and
                        // noAuth.
                        handleCheckResult((DataResult.Pair2<List<String>, List<String>>) o);
                    }

                    public void handleCheckResult(DataResult.Pair2<List<String>, List<String>> checkResult) {
                        List<String> forbidden = checkResult.getFirst();
                        List<String> noAuth = checkResult.getSecond();
                        List<OrderMemberVo> disableAbles = new ArrayList<>();
                        // Members are matched by mobile, not uid, and one found in either list is
                        // blocked. Example: with members A and B where only B's mobile is in
                        // noAuth, the list is [B] and nothing is saved.
                        for (OrderMemberVo memberVo : vo.getMembers()) {
                            if (CollectionUtils.contains(forbidden, memberVo.getMobile())
                                    || CollectionUtils.contains(noAuth, memberVo.getMobile())) {
                                disableAbles.add(memberVo);
                            }
                        }

                        // With no blocked member, the indicator stays up until the chosen save
                        // request ends; ope values other than 1 and 2 send no request.
                        if (CollectionUtils.isEmpty(disableAbles)) {
                            if (ope == 1) {
                                createOrder(vo);
                            } else if (ope ==2) {
                                editOrder(vo);
                            }

                        } else {
                            // Blocked members stop the save here, so loading is hidden because no
                            // further request follows.
                            getView().onMemberCallDisableAble(disableAbles);
                            getView().hideLoading();
                        }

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

    /**
     * Does not show loading itself; when reached through checkMemberCallable, the indicator shown
     * there stays up until this request ends.
     */
    void createOrder(OrderPhoneVo vo) {
        disposables.add(AppContext.getInstance().getOrderPhoneManager().createOrder(vo)
                .compose(RxSchedulers.completableSchedulers())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().OnCreateSuccess();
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
    void updateOrder(OrderPhoneVo vo, boolean checkMember) {
        if (checkMember) {
            // Same check as saveOrder, but ope 2 leads to editOrder.
            checkMemberCallable(vo, 2);
        } else {
            editOrder(vo);
        }
    }

    /**
     * Like createOrder, it relies on the caller for showLoading and hides loading on success or
     * error.
     */
    void editOrder(OrderPhoneVo vo) {
        disposables.add(AppContext.getInstance().getOrderPhoneManager().editOrder(vo)
                .compose(RxSchedulers.completableSchedulers())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().onEditSuccess();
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
    void cancelOrder(OrderPhoneVo vo) {
        getView().showLoading();
        // Cancelling skips the member check and shows its own loading.
        disposables.add(AppContext.getInstance().getOrderPhoneManager().cancelOrder(vo)
                .compose(RxSchedulers.completableSchedulers())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        getView().hideLoading();
                        getView().onCancelSuccess();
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
    void loadDetail(long orderId) {
        getView().showLoading();
        // The detail comes from the local order database by id, not from the order manager.
        disposables.add(DatabaseManager.getInstance().getOrderPhoneDbManager().queryDetail(orderId)
                .compose(RxSchedulers.observableSchedulers())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleDetail((OrderPhoneVo) o);
                    }

                    public void handleDetail(OrderPhoneVo vo) {
                        getView().hideLoading();
                        getView().onGetDetailSuccess(vo);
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
}
