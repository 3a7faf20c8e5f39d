/*
 * Shows the work-circle feed: the main feed, or one user's feed when the "type" extra is
 * TYPE_PERSONAL. Loading starts only after the admin check. The presenter then calls back
 * showPullRefresh or showPersonalFeeds to build a CircleAdapter over the feeds list, and
 * showLoadMore, showChanged and deleteFeed to patch it. The adapter calls back here for likes,
 * deletes, comments and paging. addComment stores the reply target and sendComment reads it.
 * EventBus events update the new-message banner and edited feeds. A type popup starts
 * PublishWCActivity, and RESULT_OK returns trigger a reload.
 */
package com.belrebex.qoffice.biz.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.util.ShowOnceHelper;
import com.belrebex.core.eventbus.EventCircleEdited;
import com.belrebex.core.eventbus.EventWorkCircleNewMsg;
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.core.widget.StatusBarPopupWindow;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvent;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.qoffice.biz.circle.mvp.FeedListPresenter;
import com.belrebex.qoffice.biz.circle.mvp.FeedListView;
import com.belrebex.qoffice.biz.circle.util.CircleConfig;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.view.ActionSheet;
import com.belrebex.qoffice.biz.circle.adapter.CircleAdapter;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.LoadedFeeds;
import com.belrebex.qoffice.biz.circle.model.NewMessageVO;
import com.belrebex.qoffice.biz.circle.model.PullRefreshVo;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;
import com.belrebex.qoffice.biz.circle.ui.publish.PublishWCActivity;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WorkCircleActivity extends SwipeBackActivity<FeedListPresenter> implements FeedListView, CircleAdapter.CircleItemListener, CircleAdapter.OnCommentListener {
    public static final int CODE_ADD_CIRCLE = 1001;
    public static final int CODE_NEW_MESSAGE = 1002;


    /**
     * Static flag that is true between onCreate and onDestroy of an instance.
     */
    public static boolean isRunning;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, WorkCircleActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the personal feed of one user. The uid is used for loading and paging, and the
     * userName becomes the title.
     */
    public static void startActivityByPersonal(Context context, String uid, String userName) {
        Intent intent = new Intent(context, WorkCircleActivity.class);
        intent.putExtra("type", TYPE_PERSONAL);
        intent.putExtra("uid", uid);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    @BindView(R.id.txt_title)
    TextView mTvTitle;
    @BindView(R.id.rl_root)
    View mRoot;
    @BindView(R.id.srl_circle)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.bottomContainer)
    View mBottomContainer;
    @BindView(R.id.et_comment)
    EditText mEdComment;
    @BindView(R.id.add_circle)
    FontIcon mFiAddCircle;
    @BindView(R.id.iv_intro)
    ImageView mIntro;

    private CircleAdapter adapter;
    private List<FeedVO> feeds;
    /**
     * replyUid, replyUserName and replyPosition hold the target set by the last addComment call,
     * and sendComment passes them on. replyUid being null selects the plain-comment hint for an
     * empty comment.
     */
    private String replyUid;
    private String replyUserName;
    private int replyPosition;

    /**
     * 当前编辑对象
     */
    private FeedVO commentFeed;
    private StatusBarPopupWindow typePopup;
    private boolean isScrollingToComment = false;
    private boolean isAdmin;
    //是否有权限
    private boolean hasPermission = true;

    /**
     * Read from the "type" extra in onCreate. It decides which presenter load runs, how paging
     * continues, and which analytics events fire.
     */
    private int feedType = TYPE_MAIN;
    public static final int TYPE_MAIN = 1;
    public static final int TYPE_PERSONAL = 2;
    private String userId;
    private Bitmap intro1Bitmap;
    private Bitmap intro2Bitmap;

    @Override
    public FeedListPresenter createPresenter() {
        return new FeedListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
        feedType = getIntent().getIntExtra("type", TYPE_MAIN);
        userId = getIntent().getStringExtra("uid");
        String userName = getIntent().getStringExtra("userName");
        if (!TextUtils.isEmpty(userName)) {
            // The title becomes the user name followed by a fixed suffix. Without a name, the
            // layout's title stays.
            mTvTitle.setText(userName + "主页");
        }
        //判断一下是否是管理员
        mCompositeSubscription.add(getPresenter().checkAdmin()
                .compose(RxSchedulers.applySchedulers())
                .onErrorReturnItem(false)
                .subscribe(hasAdminRole -> {
                    isAdmin = hasAdminRole;
                    // Loading waits for the admin check because every adapter is built with
                    // isAdmin. If checkAdmin fails, the feed loads as for a non-admin.
                    if (feedType == TYPE_MAIN) {
                        //管理员设置
                        CircleConfig.setEnabled(isAdmin);
                        getPresenter().checkUserStatus();
                        getPresenter().loadPullRefresh(true);
                    } else {
                        mFiAddCircle.setVisibility(View.GONE);
                        getPresenter().loadPersonalFeeds(0, userId, true);

                    }
                }, Throwable::printStackTrace));
        initBack();
        initTypePopup();
        // A root bottom that grows by more than 100 px, for example from 1100 to 1800, is taken as
        // the input area closing, so the comment bar is hidden and its draft discarded. The
        // nonzero checks skip the first layout pass, where the old bottom is 0.
        mRoot.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > 100) {
                mBottomContainer.setVisibility(View.GONE);
                mEdComment.setText("");
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any user scroll hides the comment bar. The check on isScrollingToComment exempts
                // the scroll started by addComment, which would otherwise close the bar it just
                // opened.
                if (!isScrollingToComment && dy != 0 && mBottomContainer.getVisibility() == View.VISIBLE) {
                    mBottomContainer.setVisibility(View.GONE);
                    mEdComment.setText("");
                    //去除输入框键盘
                    DensityUtil.hideSoftInput(WorkCircleActivity.this, mEdComment);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The exemption ends once the programmatic scroll settles, so later user scrolls
                // hide the bar again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isScrollingToComment) {
                    isScrollingToComment = false;
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(() -> {
            if (feedType == TYPE_MAIN) {
                mPresenter.loadPullRefresh(false);
                EventTracker.onEvent(AnalyticsEvents.WORK_CIRCLE_REFRESH);
            } else {
                // Nulling the adapter makes showPersonalFeeds treat the next result as a fresh
                // list instead of a page to append.
                adapter = null;
                mPresenter.loadPersonalFeeds(0, userId, false);
            }
        });
        mRefreshLayout.setColorSchemeResources(com.belrebex.base.R.color.message1, com.belrebex.base.R.color.message2,
                com.belrebex.base.R.color.message3, com.belrebex.base.R.color.message1);
        EventBus.getDefault().register(this);
        // The intro overlay shows only the first time for the key "firstshowworkcircle".
        new ShowOnceHelper(this).showOnce("firstshowworkcircle", this::showIntro);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register call in onCreate. Without it, the bus would keep
        // delivering events to a destroyed activity.
        isRunning = false;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTypePopup() {
        View popup = getLayoutInflater().inflate(R.layout.pop_circle_type, null, false);
        popup.findViewById(R.id.ll_free).setOnClickListener(typeClickListener);
        popup.findViewById(R.id.ll_work).setOnClickListener(typeClickListener);
        popup.findViewById(R.id.ll_help).setOnClickListener(typeClickListener);
        popup.findViewById(R.id.ll_interest).setOnClickListener(typeClickListener);
        // Touching the popup content dismisses the popup. Returning false lets the clicked row
        // still receive its click.
        popup.setOnTouchListener((v, event) -> {
            if (typePopup != null && typePopup.isShowing())
                typePopup.dismiss();
            return false;
        });
        typePopup = new StatusBarPopupWindow(this, popup, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        typePopup.setTouchable(true);
        typePopup.setFocusable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either a finished publish or a return from the message screen reloads the main feed with
        // the refresh indicator.
        if (resultCode == RESULT_OK && (requestCode == CODE_ADD_CIRCLE || requestCode == CODE_NEW_MESSAGE)) {
            getPresenter().loadPullRefresh(true);
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_work_circle;
    }

    /**
     * Maps the tapped row to the publish type passed to PublishWCActivity: free 1, interest 2,
     * work 3, help 4. An unknown id keeps type 1 and the free event.
     */
    private View.OnClickListener typeClickListener = v -> {
        int type = 1;
        AnalyticsEvent event = AnalyticsEvents.WORK_CIRCLE_PUBLISH_FREE;
        switch (v.getId()) {
            case R.id.ll_free:
                type = 1;
                event = AnalyticsEvents.WORK_CIRCLE_PUBLISH_FREE;
                break;
            case R.id.ll_work:
                type = 3;
                event = AnalyticsEvents.WORK_CIRCLE_PUBLISH_WORK;
                break;
            case R.id.ll_help:
                type = 4;
                event = AnalyticsEvents.WORK_CIRCLE_PUBLISH_HELP;
                break;
            case R.id.ll_interest:
                type = 2;
                event = AnalyticsEvents.WORK_CIRCLE_PUBLISH_INTEREST;
                break;
            default:
                break;
        }
        EventTracker.onEvent(event);
        dismissTypePopup();
        PublishWCActivity.startActivity(this, type, CODE_ADD_CIRCLE);
    };

    @Override
    public void delete(long feedId, int position) {
        // Nothing is deleted until the user confirms. The presenter later reports through
        // deleteFeed.
        DialogUtils.showConfirmDialog(this, getString(R.string.circle_delete_confirm), () -> {
            getPresenter().deleteFeed3(feedId, position);
            EventTracker.onEvent(feedType == TYPE_MAIN ? AnalyticsEvents.WORK_CIRCLE_DELETE : AnalyticsEvents.PERSONAL_CIRCLE_DELETE);
        });
    }

    @Override
    public void like(FeedVO feed, int position) {
        getPresenter().toggleLike(feed, position);
        EventTracker.onEvent(feedType == TYPE_MAIN ? AnalyticsEvents.WORK_CIRCLE_LIKE : AnalyticsEvents.PERSONAL_CIRCLE_LIKE);
    }

    /**
     * Called after a feed changes, such as a like or a comment. Redraws only that row, then closes
     * any open comment bar.
     */
    @Override
    public void showChanged(int position) {
        if (adapter != null)
            adapter.notifyItemChanged(position);
        if (mBottomContainer.getVisibility() == View.VISIBLE) {
            mBottomContainer.setVisibility(View.GONE);
            mEdComment.setText("");
            //去除输入框键盘
            DensityUtil.hideSoftInput(this, mEdComment);
        }
    }


    @Override
    public void deleteFeed(int position, long feedId) {
        if (adapter != null) {
            // The adapter removes the feed by a FeedVO built from the id and the current org id,
            // so removal depends on how CircleAdapter matches feeds.
            adapter.removeFeed(new FeedVO(feedId, AccountManager.getInstance().getCurrentOrgId()));
            adapter.notifyItemRemoved(position);
            // Rebinds the rows after the removed one. With 10 items left and position 3, it
            // refreshes 6 rows, from 3 to 8, so their positions stay current.
            adapter.notifyItemRangeChanged(position, adapter.getItemCount() - 1 - position);
        }
        if (mBottomContainer.getVisibility() == View.VISIBLE) {
            mBottomContainer.setVisibility(View.GONE);
            mEdComment.setText("");
            //去除输入框键盘
            DensityUtil.hideSoftInput(this, mEdComment);
        }
    }

    @Override
    public void showPullRefresh(PullRefreshVo result) {
        // The spinner stops even when the result is ignored for lack of permission.
        if (mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);
        if (!hasPermission) {
            return;
        }
        NewMessageVO newMessageVO = result.getNewMessageVO();
        feeds = result.getFeedVOS();
        // The old adapter's scroll listener is removed first. Otherwise it would stay on the
        // RecyclerView next to the new one and keep reacting to scrolls.
        if (adapter != null) {
            mRecyclerView.removeOnScrollListener(adapter.scrollListener);
        }
        // Each refresh builds a new adapter over the new list. feeds is the same list the adapter
        // shows, so showLoadMore can append to it directly.
        adapter = new CircleAdapter(feeds, this, newMessageVO, isAdmin, this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(adapter.scrollListener);
        mRecyclerView.setAdapter(adapter);
        // Rebroadcasts the unread count, sending 0 when the result has no message info.
        postNewMsgCount(newMessageVO);
    }

    private void postNewMsgCount(NewMessageVO newMessageVO) {
        int count = newMessageVO != null ? newMessageVO.getNewMsgCount() : 0;
        EventBus.getDefault().post(new EventWorkDataChanged(WorkData.DATA_ID_WORK_CIRCLE, count));
    }

    @Override
    public void showLoadMore(LoadedFeeds result) {
        // Needs an adapter from an earlier showPullRefresh. New feeds go in before the last row,
        // so the last row stays last. With 12 rows and 5 new feeds, they fill positions 11 to 15
        // and the last row moves to 16.
        int position = adapter.getItemCount();
        // An empty page marks the end and redraws only the last row.
        if (CollectionUtils.isEmpty(result.getFeedVOS())) {
            adapter.setEnd(true);
            adapter.notifyItemChanged(position - 1);
        } else {
            feeds.addAll(result.getFeedVOS());
            adapter.setEnd(result.isEnd());
            adapter.notifyItemRangeInserted(position - 1, result.getFeedVOS().size());
        }
        adapter.setLoadingMore(false);
    }

    /**
     * A null adapter means a first load or a pull refresh, and the result replaces the list.
     * Otherwise the result is a further page, appended exactly as showLoadMore does.
     */
    @Override
    public void showPersonalFeeds(LoadedFeeds result) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        //为空则是刷新
        if (adapter == null) {
            feeds = result.getFeedVOS();
            // Because the adapter field was nulled on refresh, the old adapter's listener is found
            // through the RecyclerView instead.
            if (mRecyclerView.getAdapter() instanceof CircleAdapter) {
                mRecyclerView.removeOnScrollListener(((CircleAdapter) mRecyclerView.getAdapter()).scrollListener);
            }
            adapter = new CircleAdapter(feeds, this, this, this, isAdmin, userId);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addOnScrollListener(adapter.scrollListener);
            mRecyclerView.setAdapter(adapter);
        } else {
            int position = adapter.getItemCount();
            if (CollectionUtils.isEmpty(result.getFeedVOS())) {
                adapter.setEnd(true);
                adapter.notifyItemChanged(position - 1);
            } else {
                feeds.addAll(result.getFeedVOS());
                adapter.setEnd(result.isEnd());
                adapter.notifyItemRangeInserted(position - 1, result.getFeedVOS().size());
            }
            adapter.setLoadingMore(false);
        }
    }

    @Override
    public void hideRefreshing() {
        if (mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showRefreshing() {
        // Posted so the spinner is set after the layout is ready. Setting it directly during
        // creation may not show it.
        mRefreshLayout.post(() -> mRefreshLayout.setRefreshing(true));
    }

    /**
     * Clears the shown feeds, hides the intro, and closes the screen when the tip dialog is
     * dismissed.
     */
    @Override
    public void showNotPermission() {
        hasPermission = false;
        if (adapter != null) {
            adapter.clear();
        }
        if (mIntro.getVisibility() == View.VISIBLE) {
            mIntro.setVisibility(View.GONE);
        }
        DialogUtils.showTipDialog(this, getString(R.string.circle_not_permission), () -> finish());
    }


    @Override
    public void addComment(FeedVO feedVO, String replyUid, String replyUserName, int position, int[] src, int height) {
        if (!TextUtils.isEmpty(replyUserName)) {
            mEdComment.setHint(getString(R.string.circle_reply_other, replyUserName));

        } else {
            mEdComment.setHint(getString(R.string.circle_comment));
        }
        // The keyboard opens and the bar appears first. The scroll waits 300 ms so the bar has its
        // final screen position.
        DensityUtil.showSoftInput(this, mEdComment);
        mBottomContainer.setVisibility(View.VISIBLE);
        mEdComment.requestFocus();
        ThreadUtils.postDelayed(() -> {
            int[] result = new int[2];
            if (mBottomContainer != null) {
                mBottomContainer.getLocationOnScreen(result);//获取在屏幕上的绝对坐标
                isScrollingToComment = true;
                // Scrolls by the gap between the bottom of the tapped view and the top of the bar.
                // For a view at y 700 with height 300 and a bar at y 800, dy is 200, which lines
                // the view's bottom up with the bar.
                int dy = src[1] + height - result[1];
                mRecyclerView.smoothScrollBy(0, dy);
            }
        }, 300);
        // These fields stay set until the next addComment, and sendComment relies on them.
        this.commentFeed = feedVO;
        this.replyPosition = position;
        this.replyUid = replyUid;
        this.replyUserName = replyUserName;
    }

    @Override
    public void deleteComment(FeedVO feedVO, int commentId, int position, String content) {
        // Row 0 copies the comment text and row 1 confirms before deleting the comment.
        ActionSheet.getInstance().show(this, index -> {
            if (index == 0) {
                ClipboardUtils.copy(content);
                ToastUtils.show(this, getString(com.belrebex.base.R.string.copy_success));
            } else if (index == 1) {
                // The second row deletes only after a further confirmation.
                ConfirmDialog dialog = new ConfirmDialog(this, () -> {
                    getPresenter().deleteComment(feedVO, commentId, position);

                });
                dialog.setContent(getString(R.string.circle_delete_confirm));
                dialog.show();
            }

        }, com.annimon.stream.Stream.of(new String[]{"复制", "删除"}).toList());
    }

    @Override
    public void scroll(int position) {
        mRecyclerView.scrollToPosition(position);
    }


    /**
     * Builds an adapter only when none exists, so a later call leaves the shown list unchanged.
     */
    public void showFeeds(List<FeedVO> result) {
        if (adapter == null) {
            NewMessageVO newMessageVO = new NewMessageVO();
            newMessageVO.setLastUser(new SimpleUser("123", "张三"));
            newMessageVO.setNewMsgCount(5);
            adapter = new CircleAdapter(result, this, newMessageVO, isAdmin, this, this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addOnScrollListener(adapter.scrollListener);
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Called by the adapter when paging is needed. The id of the last loaded feed is the offset
     * for the next page, so feeds must not be empty here.
     */
    @Override
    public void loadMore() {
        if (feedType == TYPE_MAIN) {
            getPresenter().loadMoreFeeds(feeds.get(feeds.size() - 1).getFeedId());
            EventTracker.onEvent(AnalyticsEvents.WORK_CIRCLE_LOAD_MORE);
        } else {
            getPresenter().loadPersonalFeeds(feeds.get(feeds.size() - 1).getFeedId(), userId, false);
        }
    }

    @OnClick(R.id.btn_send)
    void sendComment() {
        // Whitespace-only input counts as empty. It shows a comment or reply tip, depending on
        // whether a reply target was set.
        String content = mEdComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, replyUid == null ? R.string.comment_empty_tips : R.string.comment_replay_empty_tips);
            return;
        }
        // commentFeed comes from the last addComment, so sending needs the bar to have been opened
        // by it.
        getPresenter().sendComment(commentFeed, content, replyUid, replyUserName, replyPosition);
        EventTracker.onEvent(feedType == TYPE_MAIN ? AnalyticsEvents.WORK_CIRCLE_COMMENT : AnalyticsEvents.PERSONAL_CIRCLE_COMMENT);
    }

    /**
     * The button toggles the popup: a second tap closes it, and only opening it is tracked.
     */
    @OnClick(R.id.add_circle)
    void addCircle() {
        if (typePopup != null && typePopup.isShowing()) {
            typePopup.dismiss();
        } else {
            showTypePopup();
            EventTracker.onEvent(AnalyticsEvents.WORK_CIRCLE_ADD);
        }
    }

    private void showTypePopup() {
        // Anchored at the top right, 48 dp down. On a density of 3.0 that is 144 px.
        typePopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0, (int) (48 * getResources().getDisplayMetrics().density));
    }

    private void dismissTypePopup() {
        if (typePopup.isShowing()) {
            typePopup.dismiss();
        }
    }

    /**
     * Updates the banner in the adapter, if one exists, and always rebroadcasts the count.
     */
    public void onEventMainThread(EventWorkCircleNewMsg newMsg) {
        if (adapter != null) {
            adapter.setNewMessage(newMsg.getNewMessageVO());
        }
        postNewMsgCount(newMsg.getNewMessageVO());
    }

    public void onEventMainThread(EventCircleEdited circleEdited) {
        if (adapter != null) {
            adapter.onFeedEdited(circleEdited.getFeedVO(), circleEdited.isDelete());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyBoard();
    }

    /**
     * The tag tracks the intro step. Step 1 loads and shows the second image and moves to step 2.
     * Step 2 recycles both bitmaps and hides the view. A missing tag means step 0, which changes
     * nothing.
     */
    @OnClick(R.id.iv_intro)
    void introClick(View v) {
        int index = 0;
        if (v.getTag() != null) {
            index = (int) v.getTag();
        }
        try {
            switch (index) {
                case 1:
                    if (intro2Bitmap == null) {
                        intro2Bitmap = BitmapFactory.decodeResource(getResources(), com.belrebex.base.R.drawable.work_circle_intro2);
                    }
                    mIntro.setImageBitmap(intro2Bitmap);
                    v.setTag(2);
                    break;
                case 2:
                    // Both bitmaps are recycled only after the view is hidden, so neither is drawn
                    // again. Their fields are nulled so that any later decode creates fresh
                    // bitmaps.
                    if (intro1Bitmap != null) {
                        intro1Bitmap.recycle();
                        intro1Bitmap = null;
                    }
                    if (intro2Bitmap != null) {
                        intro2Bitmap.recycle();
                        intro2Bitmap = null;
                    }
                    v.setVisibility(View.GONE);
                    break;
            }

        } catch (Exception e) {

        }
    }

    /**
     * Decodes the first intro image once, shows it, and sets tag 1 so the first tap moves on to
     * the second image.
     */
    public void showIntro() {
        try {
            if (intro1Bitmap == null) {
                intro1Bitmap = BitmapFactory.decodeResource(getResources(), com.belrebex.base.R.drawable.work_circle_intro1);
            }
            mIntro.setImageBitmap(intro1Bitmap);
            mIntro.setVisibility(View.VISIBLE);
            mIntro.setTag(1);
        } catch (Exception e) {

        }

    }
}
