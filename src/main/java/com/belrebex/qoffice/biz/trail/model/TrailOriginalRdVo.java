/*
 * Mutable holder pairing a list of TrailRecord with an end flag. The list starts null until it is
 * set, and nothing here derives a next-page time from it.
 */
package com.belrebex.qoffice.biz.trail.model;

import java.util.List;

public class TrailOriginalRdVo {
    private boolean end;
    private List<TrailRecord> trailRecords;

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public List<TrailRecord> getTrailRecords() {
        return trailRecords;
    }

    public void setTrailRecords(List<TrailRecord> trailRecords) {
        this.trailRecords = trailRecords;
    }
}
