/*
 * Backs the feed detail screen. It loads one feed, pages its comments, splices in a range of
 * missing comments, toggles likes, posts and deletes comments and deletes the feed. Results are
 * written into the FeedVO the caller passes, and the view is then told what changed. When a feed
 * action fails with code 1026, the view is also told to drop the feed, through deleteNonExist on
 * load and deleteFeed elsewhere.
 */
package com.belrebex.qoffice.biz.circle.mvp;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.biz.circle.data.CircleDataSource;
import com.belrebex.qoffice.biz.circle.data.CircleRepositoryProvider;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.util.CircleConfig;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.List;

public class FeedPresenter extends BasePresenter<FeedDetailView> {
    private CircleDataSource repository = CircleRepositoryProvider.getRepository();

    public void loadFeed(long feedId) {
        subscribe(repository.getFeed(feedId), new ResultCallback<FeedVO>() {
            @Override
            public void onSuccess(FeedVO data) {
                getView().showFeed(data);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, error) -> {
                    getView().showError(error);
                    if (code == 1026) {
                        // Called after the error message is shown, so the user sees both.
                        getView().deleteNonExist();
                    }
                });
            }
        });
    }

    /**
     * 加载该feed更多评论(一次50条）
     *
     * @param data 需要查看的feed
     */
    public void loadComments(FeedVO data) {
        // Paging starts after the last comment loaded when there is one, otherwise from id 0.
        CommentVO targetComment = CircleConfig.getLastComment(data);
        long lastCommentId = 0;
        if (targetComment != null) {
            //用回复评论的id
            lastCommentId = targetComment.getCommentId();
        }

        subscribe(repository.getComments(data.getFeedId(), lastCommentId), new ResultCallback<List<CommentVO>>() {
            @Override
            public void onSuccess(List<CommentVO> newComments) {
                List<CommentVO> comments = data.getCommentList();
                // With no list yet, the first page becomes the feed's list; later pages are
                // appended in order.
                if (comments == null) {
                    data.setCommentList(newComments);
                } else {
                    comments.addAll(newComments);
                }
                // 50 or more results means another page may follow. For example, 50 gives true and
                // 12 gives false.
                getView().onLoadMoreCommentSuccess(newComments.size() >= 50);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> {
                    getView().showError(errMsg);
                });
            }
        });
    }

    /**
     * Fetches comments after fromId and places them directly after fromId in the loaded list.
     * Previously loaded comments after that point that are missing from the new batch are kept and
     * placed after the new ones. It then reports where toId now sits. For example, old ids [1,2,9]
     * with fromId 2 and new [3,4] give [1,2,3,4,9], and toId 9 gives index 4.
     */
    public void loadMiddleComments(FeedVO feed, long fromId, long toId) {
        subscribe(repository.getComments(feed.getFeedId(), fromId), new ResultCallback<List<CommentVO>>() {
            @Override
            public void onSuccess(List<CommentVO> newComments) {
                boolean loadMore = newComments.size() >= 50;
                List<CommentVO> oldComments = feed.getCommentList();
                int index = oldComments.indexOf(new CommentVO(feed.getFeedId(), fromId));
                // comments is a subList view of oldComments up to and including fromId. It is the
                // list stored back on the feed.
                List<CommentVO> comments = oldComments.subList(0, index + 1);
                for (CommentVO c : oldComments.subList(index + 1, oldComments.size())) {
                    // Duplicates are skipped by CommentVO equality, so a comment in both the old
                    // tail and the new batch appears once.
                    if (!newComments.contains(c)) {
                        newComments.add(c);
                    }
                }

                comments.addAll(newComments);
                //合并未刷新的数据，这里应该没有重复
                feed.setCommentList(comments);

                // indexOf returns -1 when toId is not in the merged list.
                index = comments.indexOf(new CommentVO(feed.getFeedId(), toId));
                FeedPresenter.this.getView().onLoadMiddleCommentSuccess(loadMore, index);
            }

            @Override
            public void onError(Throwable e) {

                ErrorUtils.handleError(e, (code, errMsg) -> {
                    getView().showError(errMsg);
                });
            }
        });
    }

    /**
     * Follows the same server-first flip and zero clamp as the list presenter. Here the like-user
     * list is used directly and row 0 is always redrawn.
     */
    public void toggleLike(FeedVO data) {
        final boolean like = !data.isSelfLike();
        subscribeSilently(repository.setThumbup(data.getFeedId(), like), new ResultCallback() {
            @Override
            public void onSuccess(Object localData) {
                data.setSelfLike(like);
                int likeNum = data.getLikeNum();
                if (like) {
                    data.getLikeUsers().add(CircleConfig.getCurrentUser());
                    likeNum++;
                } else {
                    data.getLikeUsers().remove(CircleConfig.getCurrentUser());
                    likeNum--;
                    if (likeNum < 0) {
                        likeNum = 0;
                    }
                }
                data.setLikeNum(likeNum);

                getView().showChanged(0);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> {
                    getView().showError(errMsg);
                    if (code == 1026) {
                        getView().deleteFeed();
                    }
                });
            }
        });
    }

    /**
     * Both success and error code 1026 close out the feed through the view's deleteFeed.
     */
    public void deleteFeed2(long feedId) {
        subscribeSilently(repository.deleteFeed(feedId), new ResultCallback() {
            @Override
            public void onSuccess(Object localData) {
                getView().deleteFeed();
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> {
                    getView().showError(errMsg);
                    if (code == 1026) {
                        getView().deleteFeed();
                    }
                });
            }
        });
    }

    /**
     * Unlike the list presenter, the comment is stamped with the server time. The server's
     * returned id is stored on it when the request succeeds.
     */
    public void sendComment(FeedVO data, String commentContent, String toUid, String toName) {
        final CommentVO commentVO = new CommentVO(data.getFeedId(), 0, commentContent, AccountManager.getInstance().getUid(), AccountManager.getInstance().getUserName(), toUid, toName, AccountManager.getInstance().getServerTime());
        subscribe(repository.addComment(commentVO), new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer commentId)//新增评论成功
            {
                // Read before the new comment is appended.
                int lastId = data.getLastCommentId();
                commentVO.setCommentId(commentId);
                data.getCommentList().add(commentVO);
                data.setCommentNum(data.getCommentNum() + 1);

                // True when the new id is more than one past the last loaded id. For example, last
                // 40 and new 41 give false, while last 40 and new 45 give true.
                getView().appendComment(commentId - lastId > 1);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> {
                    getView().showError(errMsg);
                    if (code == 1026) {
                        getView().deleteFeed();
                    }
                });
            }
        });
    }

    /**
     * position is only passed to the view. The model entry is removed through equality with a
     * probe built from the feed id and commentId.
     */
    public void deleteComment2(FeedVO data, final int commentId, int position) {
        subscribeSilently(repository.deleteComment(data.getFeedId(), commentId), new ResultCallback() {
            @Override
            public void onSuccess(Object localData) {
                data.setCommentNum(data.getCommentNum() - 1);//实时修改该动态的评论数
                CommentVO temp = new CommentVO(data.getFeedId(), commentId);
                data.getCommentList().remove(temp);
                getView().deleteComment(position);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> {
                    getView().showError(errMsg);
                    if (code == 1026) {
                        getView().deleteFeed();
                    }
                });
            }
        });
    }
}
