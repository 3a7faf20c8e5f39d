package com.belrebex.qoffice.biz.circle.data;

import com.belrebex.qoffice.biz.login.data.AccountManager;

import io.reactivex.schedulers.Schedulers;

/**
 * Hands out the work circle's data source, and checks for new circle messages when the server
 * says there are some (the answer reaches the circle screen as EventWorkCircleNewMsg).
 */
public class CircleRepositoryProvider {

    private static final CircleRepositoryProvider INSTANCE = new CircleRepositoryProvider();
    private static final CircleDataSource REPOSITORY = new CircleRepository();

    private long lastCheckTime;

    public static CircleRepositoryProvider getInstance() {
        return INSTANCE;
    }

    public static CircleDataSource getRepository() {
        return REPOSITORY;
    }

    public void refresh() {
        long since = lastCheckTime;
        lastCheckTime = AccountManager.getInstance().getServerTime();
        REPOSITORY.checkNewMessage(since).subscribeOn(Schedulers.io())
                .doOnError(e -> lastCheckTime = Math.min(lastCheckTime, since))
                .onErrorComplete().subscribe();
    }
}
