/*
 * Declares the reactive operations behind the work circle screens: reads of hobby tags, paged feed
 * lists, a single feed, comments, messages, refresh info and the current user's status, plus
 * writes that publish or delete feeds and comments and set thumb-ups. Operations that yield a
 * value return an Observable, while those that only succeed or fail return a Completable.
 */
package com.belrebex.qoffice.biz.circle.data;

import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.FeedBaseVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.HobbyTagVO;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.MessageVO;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;
import com.belrebex.qoffice.biz.circle.model.wrap.UserStatusWrapVO;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

/**
 * Main entry point for accessing work circle data.
 */
public interface CircleDataSource {

    Observable<List<HobbyTagVO>> getHobbyTags();

    Observable<LoadedFeeds> getLoadedFeeds(long cursor);

    Observable<UserStatusWrapVO> getUserStatus();

    Observable<List<CommentVO>> getComments(long feedId, long cursor);

    Observable<FeedVO> getFeed(long feedId);

    Observable<Integer> addComment(CommentVO commentVO);

    Observable<Long> publishFeed(FeedBaseVO baseFeedVO);

    Observable<LoadedFeeds> getFeedsByUser(String uid, long cursor);

    Completable checkNewMessage(long timestamp);

    Completable deleteFeed(long feedId);

    Observable<List<MessageVO>> getMessages();

    Observable<PullRefreshVo> getRefreshInfo();

    Completable deleteComment(long talkId, int cType);

    Completable setThumbup(long talkId, boolean isThumbup);

}
