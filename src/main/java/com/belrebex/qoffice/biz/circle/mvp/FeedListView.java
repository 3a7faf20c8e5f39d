/*
 * Callbacks a feed list screen implements for FeedListPresenter: refresh and paging results,
 * spinner control, redrawing or removing a row by position and feed id, and a no-permission
 * notice.
 */
package com.belrebex.qoffice.biz.circle.mvp;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;

public interface FeedListView extends BaseView {
    void showPullRefresh(PullRefreshVo data);

    void hideRefreshing();

    void showRefreshing();

    void showChanged(int position);

    void deleteFeed(int position, long feedId);

    void showLoadMore(LoadedFeeds data);

    void showPersonalFeeds(LoadedFeeds data);

    void showNotPermission();
}
