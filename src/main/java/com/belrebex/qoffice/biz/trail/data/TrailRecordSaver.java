package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.core.db.entity.TrailRecordEntity;

/**
 * Files away a record the server has accepted: the server keeps it from now on, so the copy kept
 * on the device for it is dropped.
 */
public class TrailRecordSaver {

    public void save(TrailRecordEntity entity) {
        TrailRecordManager manager = TrailRecordManager.getInstance();
        TrailRecordEntity saved = manager.getSavedRecord();
        if (saved != null && saved.getStartTime() == entity.getStartTime()) {
            manager.clearRecord();
        }
    }
}
