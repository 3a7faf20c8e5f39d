/*
 * Fetches the single trail record from the shared record source on an I/O thread and hands it to
 * the attached TrailView on the main thread. The subscription is kept in the presenter's
 * disposables, so it can be cleared along with the presenter.
 */
package com.belrebex.qoffice.biz.trail.presenter;

import com.belrebex.core.BasePresenter2;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.biz.trail.data.TrailRecordManager;
import com.belrebex.qoffice.biz.trail.data.TrailRecordSource;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;

import io.reactivex.observers.DisposableObserver;

public class TrailRecordPresenter extends BasePresenter2<TrailView> {
    private TrailRecordSource model = TrailRecordManager.getSource();

    public TrailRecordPresenter() {
    }


    public void loadTrail() {
        // The raw DisposableObserver receives Object, so each item is cast to TrailRecord, and a
        // null record is skipped instead of drawn.
        disposables.add(model.getRecord().compose(RxSchedulers.ioToMainThread()).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                drawRecord((TrailRecord) o);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            public void drawRecord(TrailRecord record) {
                if (record != null) {
                    TrailRecordPresenter.this.getView().drawTrail(record);
                }
            }
        }));
    }


}
