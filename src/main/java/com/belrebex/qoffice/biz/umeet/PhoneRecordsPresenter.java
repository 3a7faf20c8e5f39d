/*
 * Feeds PhoneRecordsView from three sources: the left time from PhoneMeetingManager, the cached
 * frequent contacts from PhoneMeetingCache, and the records and deletions from one
 * PhoneRecordStore instance. Loads go through subscribeSilently and deletions through
 * subscribeWithLoading. Each outcome returns through a single view callback.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.data.PhoneMeetingManager;
import com.belrebex.qoffice.biz.umeet.data.PhoneRecordStore;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Set;

/**
 * Loads the call history screen: the org's remaining minutes from the server, the frequent
 * contacts and the call records, and deletes records.
 */
public class PhoneRecordsPresenter extends BasePresenter<PhoneRecordsView> {

    private final PhoneRecordStore store = new PhoneRecordStore();

    public void loadOrgLeftTime() {
        // Only onSuccess is overridden, so a failure is left to ResultCallback's own handling.
        subscribeSilently(new PhoneMeetingManager().getOrgLeftTime(AccountManager.getInstance().getCurrentOrgId()), new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer leftTime) {
                getView().onGetOrgLeftTime(leftTime);
            }
        });
    }

    public void loadLatestMostContacts() {
        // Synchronous: the cached list goes straight to the view, with no subscription.
        getView().onGetLastestMostContacts(PhoneMeetingCache.getLatestMostContacts());
    }

    public void loadAllRecords() {
        subscribeSilently(store.getAllRecords(), new ResultCallback<List<PhoneRecordVo>>() {
            @Override
            public void onSuccess(List<PhoneRecordVo> records) {
                getView().onGetAllRecord(records);
            }

            @Override
            public void onError(Throwable e) {
                // Only the message from ErrorUtils reaches the view, as a plain string; the error
                // code is dropped.
                ErrorUtils.handleError(e, (code, errMsg) -> getView().onGetAllRecordFail(errMsg));
            }
        });
    }

    public void deleteRecords(Set<PhoneRecordVo> records) {
        delete(store.deleteRecords(records).toObservable());
    }

    public void deleteAllRecords() {
        delete(store.deleteAllRecords().toObservable());
    }

    private void delete(Observable<Object> deletion) {
        // count() waits for the deletion stream to complete and then emits one number, so
        // onDeleteSuccess fires once per deletion whether the stream emitted zero items or many.
        subscribeWithLoading(deletion.count().toObservable(), new ResultCallback<Long>() {
            @Override
            public void onSuccess(Long done) {
                getView().onDeleteSuccess();
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> getView().showError(errMsg));
            }
        });
    }
}
