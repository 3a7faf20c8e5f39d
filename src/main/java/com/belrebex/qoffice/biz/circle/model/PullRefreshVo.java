package com.belrebex.qoffice.biz.circle.model;

import java.util.List;

/** The newest feeds and the unread messages, got by pulling down. */
public class PullRefreshVo {
    private final List<FeedVO> feedVOS;
    private final NewMessageVO newMessageVO;

    public PullRefreshVo(List<FeedVO> feedVOS, NewMessageVO newMessageVO) {
        this.feedVOS = feedVOS;
        this.newMessageVO = newMessageVO;
    }

    public List<FeedVO> getFeedVOS() {
        return feedVOS;
    }

    public NewMessageVO getNewMessageVO() {
        return newMessageVO;
    }
}
