package com.belrebex.qoffice.biz.circle.model;

import java.util.List;

/** A page of feeds, and whether it is the last one. */
public class LoadedFeeds {
    private final List<FeedVO> feedVOS;
    private final boolean end;

    public LoadedFeeds(List<FeedVO> feedVOS, boolean end) {
        this.feedVOS = feedVOS;
        this.end = end;
    }

    public List<FeedVO> getFeedVOS() {
        return feedVOS;
    }

    public boolean isEnd() {
        return end;
    }
}
