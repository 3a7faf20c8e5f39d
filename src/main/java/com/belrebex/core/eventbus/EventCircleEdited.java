/*
 * Immutable pairing of a FeedVO with a delete flag. The one-argument constructor delegates with
 * delete set to false, so only the two-argument form can mark a deletion.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.circle.model.FeedVO;

public class EventCircleEdited {
    private final FeedVO feedVO;
    private final boolean delete;

    public EventCircleEdited(FeedVO feedVO) {
        this(feedVO, false);
    }

    public EventCircleEdited(FeedVO feedVO, boolean delete) {
        this.feedVO = feedVO;
        this.delete = delete;
    }

    public FeedVO getFeedVO() {
        return feedVO;
    }

    public boolean isDelete() {
        return delete;
    }
}
