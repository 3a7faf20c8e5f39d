package com.belrebex.qoffice.biz.main;

import com.belrebex.qoffice.biz.work.repository.WorkRepository2;

import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the current org's work page anew, which stores the apps it offers.
 */
public class AppConfigManager {

    public void refresh() {
        WorkRepository2.getInstance().loadWorkListLocal()
                .subscribeOn(Schedulers.io())
                .subscribe(list -> {
                }, Throwable::printStackTrace);
    }
}
