/*
 * The same header-or-record row for TrailRecord lists. Type 0 carries only a date string, and type
 * 1 carries only a TrailRecord.
 */
package com.belrebex.qoffice.biz.trail.model;

public class RecordListVo extends LoadMoreData {
    private String dateDes;
    private TrailRecord trailRecord;

    public RecordListVo(String dateDes) {
        this.type = 0;
        this.dateDes = dateDes;
    }

    public RecordListVo(TrailRecord trailRecord) {
        this.type = 1;
        this.trailRecord = trailRecord;
    }

    public String getDateDes() {
        return dateDes;
    }

    public TrailRecord getTrailRecord() {
        return trailRecord;
    }
}
