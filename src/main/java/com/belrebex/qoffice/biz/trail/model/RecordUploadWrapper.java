package com.belrebex.qoffice.biz.trail.model;

import com.belrebex.core.db.entity.TrailRecordEntity;

/**
 * The server's answer to an uploaded record, with the record it was for.
 */
public class RecordUploadWrapper {
    private int resultCode;
    private TrailRecordEntity recordEntity;

    public RecordUploadWrapper(int resultCode, TrailRecordEntity recordEntity) {
        this.resultCode = resultCode;
        this.recordEntity = recordEntity;
    }

    public int getResultCode() {
        return resultCode;
    }

    public TrailRecordEntity getRecordEntity() {
        return recordEntity;
    }
}
