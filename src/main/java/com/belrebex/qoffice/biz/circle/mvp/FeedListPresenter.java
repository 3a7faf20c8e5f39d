/*
 * Drives a feed list screen. Each action method calls the shared circle repository; on success it
 * either changes the given FeedVO in place and asks the view to redraw that row, or passes the
 * loaded data to the FeedListView. On failure it shows the error message. For like, comment and
 * delete actions, error code 1026 also makes the view remove the feed at the given position.
 * checkAdmin differs from the other methods: it returns an Observable for the caller to subscribe
 * to instead of pushing to the view.
 */
package com.belrebex.qoffice.biz.circle.mvp;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.circle.data.CircleDataSource;
import com.belrebex.qoffice.biz.circle.data.CircleRepositoryProvider;
import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;
import com.belrebex.qoffice.biz.circle.model.wrap.UserStatusWrapVO;
import com.belrebex.qoffice.biz.circle.util.CircleConfig;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.component.util.CollectionUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class FeedListPresenter extends BasePresenter<FeedListView> {
    /**
     * Taken once from the provider when the presenter is created. Every repository call below uses
     * this instance.
     */
    private CircleDataSource repository = CircleRepositoryProvider.getRepository();


    /**
     * Emits true only if some admin entry for the current organisation has the current user's uid
     * and a non-empty role list containing 1, 0, 5 or 10. It emits false otherwise, including when
     * the admin list is empty.
     */
    public Observable<Boolean> checkAdmin() {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        return AppContext.getComponent().getContactService().getAllAdminInfosByOrgId(orgId).map(admins -> {
            for (AdminInfo adminInfo : admins) {
                // Admins with no roles are skipped before the uid comparison.
                if (!CollectionUtils.isEmpty(adminInfo.getRoles())) {
                    if (adminInfo.getUid().equals(AccountManager.getInstance().getUid())) {
                        List<Integer> roles = adminInfo.getRoles();
                        if (roles.contains(1) || roles.contains(0) || roles.contains(5) || roles.contains(10)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        });
    }

    /**
     * showProgress only decides whether the spinner is shown first. The error path hides it, but
     * the success path here calls only showPullRefresh.
     */
    public void loadPullRefresh(boolean showProgress) {
        if (showProgress) {
            getView().showRefreshing();
        }
        subscribe(repository.getRefreshInfo(), new ResultCallback<PullRefreshVo>() {
            @Override
            public void onSuccess(PullRefreshVo data) {
                getView().showPullRefresh(data);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> {
                    getView().showError(errMsg);
                    getView().hideRefreshing();
                });
            }
        }, false);
    }

    /**
     * The new state is the opposite of the current selfLike. The feed is changed only after the
     * server accepts it, so a failed request leaves the model untouched. For example, unliking
     * with likeNum 3 stores 2, and unliking with likeNum 0 would give -1, which is clamped to 0.
     */
    public void toggleLike(FeedVO data, final int position) {
        final boolean like = !data.isSelfLike();
        subscribeSilently(repository.setThumbup(data.getFeedId(), like), new ResultCallback() {
            @Override
            public void onSuccess(Object localData) {
                data.setSelfLike(like);
                int likeNum = data.getLikeNum();
                List<SimpleUser> likeUsers = data.getLikeUsers();
                // A feed may arrive with no like-user list. One is created and attached to the
                // feed so the add or remove below has a list to work on.
                if (likeUsers == null) {
                    likeUsers = new ArrayList<>();
                    data.setLikeUsers(likeUsers);
                }
                if (like) {
                    likeUsers.add(CircleConfig.getCurrentUser());
                    likeNum++;
                } else {
                    // Removal depends on the user returned by getCurrentUser being equal to the
                    // entry added earlier.
                    likeUsers.remove(CircleConfig.getCurrentUser());
                    likeNum--;
                    if (likeNum < 0) {
                        likeNum = 0;
                    }
                }
                data.setLikeNum(likeNum);
                getView().showChanged(position);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> {
                    getView().showError(errMsg);
                    if (code == 1026) {
                        getView().deleteFeed(position, data.getFeedId());
                    }
                });
            }
        });
    }

    /**
     * Builds the comment with feed id, comment id 0, the text, the current user as author, the
     * reply target toUid and toName, and 0 as the final argument. Nothing changes locally until
     * the server accepts the comment.
     */
    public void sendComment(FeedVO data, String commentContent, String toUid, String toName, final int position) {
        final CommentVO commentVO = new CommentVO(data.getFeedId(), 0, commentContent, AccountManager.getInstance().getUid(), AccountManager.getInstance().getUserName(), toUid, toName, 0);

        subscribe(repository.addComment(commentVO), new ResultCallback() {
            @Override
            public void onSuccess(Object localData) {
                // The comment is appended to the end of the feed's loaded list and the count goes
                // up by one. Only this feed's row is then redrawn.
                data.getCommentList().add(commentVO);
                data.setCommentNum(data.getCommentNum() + 1);
                getView().showChanged(position);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> {
                    getView().showError(errMsg);
                    if (code == 1026) {
                        getView().deleteFeed(position, data.getFeedId());
                    }
                });
            }
        });
    }

    /**
     * commentId identifies the comment to delete and position is the feed row to redraw. The count
     * is lowered first, then the loaded entry is removed through CommentVO equality with a probe
     * built from the feed id and commentId.
     */
    public void deleteComment(FeedVO data, final int commentId, final int position) {
        subscribeSilently(repository.deleteComment(data.getFeedId(), commentId), new ResultCallback() {
            @Override
            public void onSuccess(Object localData) {
                data.setCommentNum(data.getCommentNum() - 1);//实时修改该动态的评论数
                CommentVO temp = new CommentVO(data.getFeedId(), commentId);
                data.getCommentList().remove(temp);
                getView().showChanged(position);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> {
                    getView().showError(errMsg);
                    if (code == 1026) {
                        getView().deleteFeed(position, data.getFeedId());
                    }
                });
            }
        });
    }

    /**
     * 从列表页删除时不用弹出加载loading,如果删除时报错说明已经删除则直接刷新列表
     */
    public void deleteFeed3(final long feedId, final int position) {
        // Both success and error code 1026 remove the row at position with this feedId; other
        // errors only show the message.
        subscribeSilently(repository.deleteFeed(feedId), new ResultCallback() {
            @Override
            public void onSuccess(Object localData) {
                getView().deleteFeed(position, feedId);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> {
                    getView().showError(errMsg);
                    if (code == 1026) {
                        getView().deleteFeed(position, feedId);
                    }
                });
            }
        });
    }

    /**
     * feedId is the paging anchor handed to the repository. The whole LoadedFeeds result goes to
     * showLoadMore, and no spinner is shown or hidden on this path.
     */
    public void loadMoreFeeds(long feedId) {
        subscribe(repository.getLoadedFeeds(feedId), new ResultCallback<LoadedFeeds>() {
            @Override
            public void onSuccess(LoadedFeeds data) {
                getView().showLoadMore(data);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> {
                    getView().showError(errMsg);
                });
            }
        }, false);
    }

    /**
     * 加载分页查询用户feed列表
     *
     * @param feedId 从哪条开始查
     * @param uid    用户ID
     */
    public void loadPersonalFeeds(long feedId, String uid, boolean show) {
        // As in loadPullRefresh, show only decides whether the spinner appears first; the error
        // path hides it.
        if (show) {
            getView().showRefreshing();
        }

        subscribe(repository.getFeedsByUser(uid, feedId), new ResultCallback<LoadedFeeds>() {
            @Override
            public void onSuccess(LoadedFeeds data) {
                getView().showPersonalFeeds(data);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> {
                    getView().showError(errMsg);
                    getView().hideRefreshing();
                });
            }
        }, false);
    }

    /**
     * Acts only when the status says the user cannot use the feature, by showing the no-permission
     * notice. Errors are ignored and leave the view unchanged.
     */
    public void checkUserStatus() {
        subscribe(repository.getUserStatus(), new ResultCallback<UserStatusWrapVO>() {
            @Override
            public void onSuccess(UserStatusWrapVO data) {
                if (!data.isCanUse()) {
                    getView().showNotPermission();
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        }, false);
    }
}
