package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.core.db.entity.TrailRecordEntity;
import com.belrebex.core.exception.AceException;
import com.belrebex.protocol.workingTrack.ContrailInfo;
import com.belrebex.qoffice.biz.trail.model.RecordUploadWrapper;
import com.belrebex.qoffice.biz.trail.model.TrailMapper;

import io.reactivex.Observable;

/**
 * Sends a finished trail to the WorkingTrack service as a ContrailInfo.
 */
public class TrailUploader {
    /** The protocol has the WorkingTrack structs but no WorkingTrack client to send them with. */
    static final int ERROR_NO_SERVICE = -90004;

    private static TrailUploader instance;

    public static synchronized TrailUploader getInstance() {
        if (instance == null) {
            instance = new TrailUploader();
        }
        return instance;
    }

    public Observable<RecordUploadWrapper> upload(TrailRecordEntity entity) {
        return Observable.fromCallable(() -> {
            ContrailInfo info = TrailMapper.INSTANCE.dbToAce(entity);
            throw new AceException(ERROR_NO_SERVICE, "WorkingTrack: no client for " + info.getClass().getSimpleName());
        });
    }
}
