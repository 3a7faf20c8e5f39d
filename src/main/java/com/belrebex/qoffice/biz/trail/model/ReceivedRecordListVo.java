/*
 * A received-trails list row. The date constructor makes a header of type 0 with no record, and
 * the record constructor makes a type 1 row with no date.
 */
package com.belrebex.qoffice.biz.trail.model;

public class ReceivedRecordListVo extends LoadMoreData {
    private String dateDes;
    private TrailReceivedRecord trailRecord;

    public ReceivedRecordListVo(String dateDes) {
        this.type = 0;
        this.dateDes = dateDes;
    }

    public ReceivedRecordListVo(TrailReceivedRecord trailRecord) {
        this.type = 1;
        this.trailRecord = trailRecord;
    }

    public String getDateDes() {
        return dateDes;
    }

    public TrailReceivedRecord getTrailRecord() {
        return trailRecord;
    }
}
