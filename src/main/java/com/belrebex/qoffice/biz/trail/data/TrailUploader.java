package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.core.db.entity.TrailRecordEntity;
import com.belrebex.component.aace.holder.LongHolder;
import com.belrebex.protocol.workingTrack.ContrailInfo;
import com.belrebex.protocol.workingTrack.WorkingTrackClient;
import com.belrebex.qoffice.biz.trail.model.RecordUploadWrapper;
import com.belrebex.qoffice.biz.trail.model.TrailMapper;

import io.reactivex.Observable;

/**
 * Sends a finished trail to the WorkingTrack service as a ContrailInfo. The wrapper carries the
 * server's result; a refused upload keeps the record on the device.
 */
public class TrailUploader {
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
            return new RecordUploadWrapper(WorkingTrackClient.get().addContrail(info, new LongHolder()), entity);
        });
    }
}
