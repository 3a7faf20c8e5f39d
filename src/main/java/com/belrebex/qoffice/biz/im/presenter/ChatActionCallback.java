/*
 * Runs the chat screen's bonus requests against TrafficService and reports to a ChatView. Each
 * call shows loading and subscribes through RxSchedulers.ioToMain. On success it hides loading and
 * passes the result on, and any failure goes to onError. Subscriptions are collected in one
 * CompositeDisposable. After detach the requests are cancelled and the view is null, which is why
 * onError checks it first.
 */
package com.belrebex.qoffice.biz.im.presenter;

import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.protocol.traffic.GiveDetail;
import com.belrebex.qoffice.biz.bonus.traffic.TrafficService;
import com.belrebex.qoffice.biz.bonus.traffic.TrafficServiceImpl;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The chat screen's traffic-bonus actions: a tap on a bonus fetches its details for the screen to
 * show; claiming it starts the traffic now, next month or the month after (1, 2 or 3).
 */
public class ChatActionCallback implements com.belrebex.qoffice.biz.im.callback.ChatActionCallback {

    public interface ChatView {

        void showLoading();

        void hideLoading();

        void showError(String msg);

        void checkSuccess(GiveDetail detail);

        void getBonusSuccess();
    }

    private ChatView view;
    private final TrafficService trafficService = new TrafficServiceImpl();
    /**
     * Holds both kinds of request so detach can cancel all pending ones at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ChatActionCallback(ChatView view) {
        this.view = view;
    }

    @Override
    public void onReceiveBonus(long giveDetailId) {
        view.showLoading();
        disposables.add(trafficService.getGiveDetail(giveDetailId).compose(RxSchedulers.ioToMain())
                .subscribe(result -> {
                    view.hideLoading();
                    view.checkSuccess(result.data);
                }, this::onError));
    }

    public void receiveBonus(long giveDetailId, int month) {
        view.showLoading();
        disposables.add(trafficService.giveTraffic2(giveDetailId, month).compose(RxSchedulers.ioToMain())
                .subscribe(result -> {
                    view.hideLoading();
                    view.getBonusSuccess();
                }, this::onError));
    }

    private void onError(Throwable e) {
        if (view != null) {
            view.hideLoading();
            // ErrorUtils passes back a code and a message; only the message reaches the view.
            ErrorUtils.handleError(e, (code, msg) -> view.showError(msg));
        }
    }

    public void detach() {
        // clear disposes the pending requests but, unlike dispose, leaves the container usable for
        // later adds.
        disposables.clear();
        view = null;
    }
}
