/*
 * Callbacks a feed detail screen implements so FeedPresenter can push it a loaded feed, like and
 * comment changes, deletions and comment page results.
 */
package com.belrebex.qoffice.biz.circle.mvp;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.circle.model.FeedVO;

public interface FeedDetailView extends BaseView {
    void showFeed(FeedVO data);

    void showChanged(int position);

    void deleteFeed();

    void deleteComment(int position);

    void appendComment(boolean b);

    void onLoadMoreCommentSuccess(boolean b);

    void onLoadMiddleCommentSuccess(boolean b, int position);

    void deleteNonExist();
}
