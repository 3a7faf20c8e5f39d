package com.belrebex.qoffice.biz.main;

import com.belrebex.qoffice.biz.enterpriseserve.data.ServerInfoRepository;

import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the enterprise services shown on the discover tab; the repository caches them.
 */
public class DiscoverManager {

    public void sync() {
        new ServerInfoRepository().fetchServerInfo()
                .subscribeOn(Schedulers.io())
                .subscribe(info -> {
                }, Throwable::printStackTrace);
    }
}
