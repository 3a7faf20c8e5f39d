package com.belrebex.qoffice.biz.trail.model;

import java.util.List;

/**
 * One page of the trails shared with me, with the date headers between days.
 */
public class TrailReceivedRecordVo {
    private List<ReceivedRecordListVo> receivedRecords;
    private boolean end;

    public List<ReceivedRecordListVo> getReceivedRecords() {
        return receivedRecords;
    }

    public void setReceivedRecords(List<ReceivedRecordListVo> receivedRecords) {
        this.receivedRecords = receivedRecords;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    /**
     * Start time of the oldest record of this page: the next page begins before it.
     */
    public long getLastTime() {
        if (receivedRecords != null) {
            for (int i = receivedRecords.size() - 1; i >= 0; i--) {
                TrailReceivedRecord record = receivedRecords.get(i).getTrailRecord();
                if (record != null) {
                    return record.getStartTime();
                }
            }
        }
        return Long.MAX_VALUE;
    }
}
