/*
 * Loads received trail records one page at a time from the record source and passes each page to
 * the view. It also remembers where the next page starts.
 */
package com.belrebex.qoffice.biz.trail.presenter.myreceived;

import com.belrebex.core.BasePresenter2;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.biz.trail.data.TrailRecordManager;
import com.belrebex.qoffice.biz.trail.data.TrailRecordSource;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecordVo;

import io.reactivex.observers.DisposableObserver;

public class TrailMyReceivedPresenter extends BasePresenter2<TrailMyReceivedView> {
    private int pageSize = 51;
    /**
     * Paging cursor: it starts at Long.MAX_VALUE for the first page and is replaced by each page's
     * getLastTime, so the next loadRecords call continues from there.
     */
    private long lastTime = Long.MAX_VALUE;
    private TrailRecordSource model = TrailRecordManager.getSource();


    public void loadRecords() {
        disposables.add(model.getReceivedRecords(lastTime, pageSize).compose(RxSchedulers.ioToMainThread()).subscribeWith(new DisposableObserver() {
            @Override
            public void onNext(Object o) {
                showRecords((TrailReceivedRecordVo) o);
            }

            @Override
            public void onError(Throwable e) {
                // ErrorUtils.handle splits the throwable into a code and a message, and only the
                // message reaches the view through showError.
                ErrorUtils.handle(e, (code, message) -> TrailMyReceivedPresenter.this.getView().showError(message));
            }

            @Override
            public void onComplete() {

            }

            public void showRecords(TrailReceivedRecordVo vo) {
                // lastTime is updated before the view sees the page, so an onLoad triggered while
                // showing it already uses the new cursor.
                lastTime = vo.getLastTime();
                TrailMyReceivedPresenter.this.getView().showRecord(vo);
            }
        }));
    }
}
