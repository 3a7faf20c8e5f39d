package com.belrebex.pedometer.event;

/**
 * Opens a ranking page: pageIndex is "page.tab" (page 1 is the ranking), fromUid the user to jump to.
 */
public class RankPageEvent {
    public final String pageIndex;
    public final String fromUid;

    public RankPageEvent(String pageIndex, String fromUid) {
        this.pageIndex = pageIndex;
        this.fromUid = fromUid;
    }
}
