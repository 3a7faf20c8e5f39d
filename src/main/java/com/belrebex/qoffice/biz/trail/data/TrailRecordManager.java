/*
 * Stores one in-progress trail record as an entity in PreferenceStore under a single key, so
 * saving replaces any earlier record. On start, init finds a record left by a recording that no
 * longer runs. It closes the record if it has no end time, stores it again and uploads it; when
 * the server returns 0, the record is dropped through TrailRecordSaver.
 */
package com.belrebex.qoffice.biz.trail.data;

import android.content.Context;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.db.entity.TrailRecordEntity;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.biz.trail.TrailService;
import com.belrebex.qoffice.biz.trail.model.TrailMapper;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;

/**
 * Keeps the trail being recorded on the device until it has been uploaded, so a trail cut short
 * (the app was killed) is still closed and sent on the next start.
 */
public class TrailRecordManager {
    static final String KEY_RECORD = "trail_current_record";

    private static TrailRecordManager instance;
    private static TrailRecordSource source;

    /**
     * Protected so that a subclass can reuse this logic. getInstance still creates only this
     * class.
     */
    protected TrailRecordManager() {
    }

    public static synchronized TrailRecordManager getInstance() {
        if (instance == null) {
            instance = new TrailRecordManager();
        }
        return instance;
    }

    public static synchronized TrailRecordSource getSource() {
        if (source == null) {
            source = new TrailRecordSource();
        }
        return source;
    }

    public TrailRecordEntity saveRecord(TrailRecord record) {
        TrailRecordEntity entity = TrailMapper.INSTANCE.voToDb(record);
        PreferenceStore.getInstance().putObject(KEY_RECORD, entity);
        return entity;
    }

    public TrailRecordEntity getSavedRecord() {
        return PreferenceStore.getInstance().getObject(KEY_RECORD, TrailRecordEntity.class);
    }

    public void clearRecord() {
        PreferenceStore.getInstance().putObject(KEY_RECORD, null);
    }

    /**
     * A stored trail while no recording service runs was cut short: it is closed abnormally at
     * its last point and uploaded.
     */
    public void init(Context context) {
        TrailRecordEntity entity = getSavedRecord();
        // A running TrailService means the recording is still live, so its record is left alone.
        if (entity == null || DensityUtil.isServiceRunning(context, TrailService.class.getName())) {
            return;
        }
        // End time 0 means the record was never closed. It then ends at the last path point's
        // time, or at its start when there are no points, and keeps any end point it already has.
        if (entity.getEndTime() == 0) {
            TrailRecord record = TrailMapper.INSTANCE.dbToVo(entity);
            entity.setEndTime(record.getPathPoints().isEmpty() ? entity.getStartTime()
                    : record.getPathPoints().get(record.getPathPoints().size() - 1).getTime());
            entity.setEndPoint(entity.getEndPoint() == null ? TrailMapper.INSTANCE.locationToJson(
                    record.getPathPoints().isEmpty() ? null : record.getPathPoints().get(record.getPathPoints().size() - 1)) : entity.getEndPoint());
            entity.setCloseType(1);
            // Stored before uploading, so a failed upload still leaves the closed version for the
            // next start.
            PreferenceStore.getInstance().putObject(KEY_RECORD, entity);
        }
        TrailUploader.getInstance().upload(entity).compose(RxSchedulers.applySchedulers())
                .subscribe(wrapper -> {
                    // Any other result code, or an error (which is ignored), leaves the record
                    // stored for a later init.
                    if (wrapper.getResultCode() == 0) {
                        new TrailRecordSaver().save(wrapper.getRecordEntity());
                    }
                }, throwable -> {
                });
    }
}
