/*
 * Implements CircleDataSource by forwarding each call to the shared WorkCircleRepository and
 * mapping its replies into circle view objects with CircleMapper. None of these calls sets a
 * scheduler; that is left to the subscriber. Feed lists come back as LoadedFeeds with a last-page
 * flag. Comments and messages come back as plain lists.
 */
package com.belrebex.qoffice.biz.circle.data;

import com.belrebex.qoffice.biz.circle.model.CircleMapper;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.FeedBaseVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.HobbyTagVO;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.MessageVO;
import com.belrebex.qoffice.biz.circle.model.NewMessageVO;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;
import com.belrebex.qoffice.biz.circle.model.wrap.UserStatusWrapVO;
import com.belrebex.protocol.workcirclestruct.WorkCircleNewMessage;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The work circle read and written through the server (WorkCircleRepository), in pages of
 * PAGE_SIZE; a page shorter than that is the last one.
 */
class CircleRepository implements CircleDataSource {

    private static final int PAGE_SIZE = 10;

    private final WorkCircleRepository remote = WorkCircleRepository.getInstance();

    @Override
    public Observable<List<HobbyTagVO>> getHobbyTags() {
        return remote.getInterestTypes().map(CircleMapper.INSTANCE::hobbyAce2Vo);
    }

    @Override
    public Observable<LoadedFeeds> getLoadedFeeds(long cursor) {
        // Asks for PAGE_SIZE feeds after cursor. A page of 7 marks the last page. A full page of
        // 10 does not, even when nothing follows it.
        return remote.getOrgFeeds(cursor, 0, PAGE_SIZE).map(wrap -> {
            List<FeedVO> feeds = CircleMapper.INSTANCE.transFromWorkCircleInfos(wrap.getInfos());
            return new LoadedFeeds(feeds, feeds.size() < PAGE_SIZE);
        });
    }

    @Override
    public Observable<UserStatusWrapVO> getUserStatus() {
        return remote.getUserStatus();
    }

    @Override
    public Observable<List<CommentVO>> getComments(long feedId, long cursor) {
        // The cursor is cast to int for getTalkComments, keeping only its low 32 bits.
        return remote.getTalkComments(feedId, (int) cursor, PAGE_SIZE)
                .map(comments -> CircleMapper.INSTANCE.transFromWorkCircleComments(feedId, comments));
    }

    @Override
    public Observable<FeedVO> getFeed(long feedId) {
        // Fetches one feed by id, passing 0 and PAGE_SIZE, and maps the reply into a single
        // FeedVO.
        return remote.getTalkData(feedId, 0, PAGE_SIZE).map(CircleMapper.INSTANCE::transFromWorkCircleInfo);
    }

    @Override
    public Observable<Integer> addComment(CommentVO commentVO) {
        // Only the feed id, replied id, replied name and content are sent. The Integer result
        // comes straight from the remote call.
        return remote.addTalkComment2(commentVO.getFeedId(), commentVO.getRepliedId(), commentVO.getRepliedName(), commentVO.getContent());
    }

    @Override
    public Observable<Long> publishFeed(FeedBaseVO baseFeedVO) {
        // The feed body is converted to the protocol form by publishVo2Ace. The server's Long
        // reply is passed on unchanged.
        return remote.addTalk2(CircleMapper.INSTANCE.publishVo2Ace(baseFeedVO));
    }

    @Override
    public Observable<LoadedFeeds> getFeedsByUser(String uid, long cursor) {
        // Same paging and last-page rule as getLoadedFeeds, limited to one user's feeds.
        return remote.getUserFeeds(uid, cursor, PAGE_SIZE).map(wrap -> {
            List<FeedVO> feeds = CircleMapper.INSTANCE.transFromWorkCircleInfos(wrap.getInfos());
            return new LoadedFeeds(feeds, feeds.size() < PAGE_SIZE);
        });
    }

    @Override
    public Completable checkNewMessage(long timestamp) {
        return remote.checkNewMessage(timestamp);
    }

    @Override
    public Completable deleteFeed(long feedId) {
        return remote.deleteTalk(feedId);
    }

    @Override
    public Observable<List<MessageVO>> getMessages() {
        return remote.getNewMessages().map(wrap -> {
            List<MessageVO> messages = new ArrayList<>();
            // Messages and contents are paired by index, so message i takes its time, feed id and
            // text from content i. If contents is shorter, later messages keep only name and uid.
            // With 3 messages and 2 contents, the third has no time or feed id. Extra contents are
            // ignored.
            for (int i = 0; i < wrap.getMessages().size(); i++) {
                MessageVO vo = CircleMapper.INSTANCE.msgAe2Vo(wrap.getMessages().get(i));
                if (i < wrap.getContents().size()) {
                    vo.setTime(wrap.getContents().get(i).getTime());
                    vo.setFeedId(wrap.getContents().get(i).getId());
                    vo.setContent(wrap.getContents().get(i).getText());
                }
                messages.add(vo);
            }
            return messages;
        });
    }

    @Override
    public Observable<PullRefreshVo> getRefreshInfo() {
        return remote.getUpdates(0, PAGE_SIZE).map(wrap -> {
            NewMessageVO newMessageVO = null;
            // The summary is built only for a positive message count. Otherwise newMessageVO stays
            // null. The last sender's uid and name come from getNewMessage.
            if (wrap.getMsgNum() > 0) {
                WorkCircleNewMessage last = wrap.getNewMessage();
                newMessageVO = new NewMessageVO();
                newMessageVO.setNewMsgCount(wrap.getMsgNum());
                newMessageVO.setLastUser(new SimpleUser(last.getUid(), last.getName()));
            }
            return new PullRefreshVo(CircleMapper.INSTANCE.transFromWorkCircleInfos(wrap.getInfos()), newMessageVO);
        });
    }

    @Override
    public Completable deleteComment(long talkId, int cType) {
        return remote.deleteTalkComment(talkId, cType);
    }

    @Override
    public Completable setThumbup(long talkId, boolean isThumbup) {
        return remote.setTalkThumbup2(talkId, isThumbup);
    }
}
