/*
 * Wraps the stored record and the WorkingTrack calls in Observables that do their work only when
 * subscribed, so the caller chooses the thread. A nonzero result code from the service becomes an
 * AceException error.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.core.db.entity.TrailRecordEntity;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.workingTrack.ContrailInfo;
import com.belrebex.protocol.workingTrack.ContrailInfoList;
import com.belrebex.protocol.workingTrack.WorkingTrackClient;
import com.belrebex.qoffice.biz.trail.model.TrailMapper;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecordVo;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;

import io.reactivex.Observable;

/**
 * The trail being recorded (from the device) and the trails colleagues shared with me (from the
 * WorkingTrack service).
 */
public class TrailRecordSource {

    public Observable<TrailRecord> getRecord() {
        return Observable.create(emitter -> {
            TrailRecordEntity entity = TrailRecordManager.getInstance().getSavedRecord();
            // With nothing stored, the stream completes without emitting.
            if (entity != null) {
                emitter.onNext(TrailMapper.INSTANCE.dbToVo(entity));
            }
            emitter.onComplete();
        });
    }

    public Observable<TrailReceivedRecordVo> getReceivedRecords(long lastTime, int pageSize) {
        return Observable.fromCallable(() -> {
            ContrailInfoList contrails = new ContrailInfoList();
            // Fills the passed list in place and returns a result code.
            int result = WorkingTrackClient.get().getReceivedContrails(lastTime, pageSize, contrails);
            if (result != 0) {
                throw new AceException(result);
            }
            return TrailMapper.INSTANCE.acesToVos(contrails);
        });
    }

    /**
     * Type 1 is the trail kept on this device; type 0 a trail on the server.
     */
    public Observable<TrailRecord> getRecordDetail(long recordId, int type) {
        // The recordId is ignored here: type 1 always returns the single stored record, or nothing
        // when none is stored.
        if (type == 1) {
            return getRecord();
        }
        // Any type other than 1, not just 0, is fetched from the server.
        return Observable.fromCallable(() -> {
            ContrailInfo contrail = new ContrailInfo();
            int result = WorkingTrackClient.get().getContrail(recordId, contrail);
            if (result != 0) {
                throw new AceException(result);
            }
            return TrailMapper.INSTANCE.aceToVo(contrail);
        });
    }
}
