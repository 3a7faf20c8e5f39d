/*
 * Shows one circle feed with its comments and lets the user like, delete, comment, reply and page
 * through comments. onCreate asks FeedPresenter for the feed whose id is in the intent. The
 * presenter answers through the FeedDetailView callbacks, and showFeed builds the adapter, so
 * callbacks that use adapter or feed expect showFeed to have run first. A bottom comment box is
 * opened by addComment and closed on scrolling, on a large root resize or after a change. Leaving
 * the screen posts an EventCircleEdited carrying the feed.
 */
package com.belrebex.qoffice.biz.circle.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.eventbus.EventCircleEdited;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.biz.circle.adapter.CircleAdapter;
import com.belrebex.qoffice.biz.circle.adapter.CircleDetailAdapter;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.mvp.FeedDetailView;
import com.belrebex.qoffice.biz.circle.mvp.FeedPresenter;
import com.belrebex.qoffice.biz.circle.util.CircleConfig;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.util.ActionSheet;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

public class CircleDetailActivity extends AppBaseActivity<FeedPresenter> implements AutoLoadRecyclerView.LoadMoreListener, FeedDetailView, CircleAdapter.CircleItemListener, CircleDetailAdapter.CircleDetailItemListener {

    public static final String FEED_ID = "feedId";
    public static final String IS_EXPAND = "isExpand";

    @BindView(R.id.rv_detail)
    AutoLoadRecyclerView mRecyclerView;

    @BindView(R.id.bottomContainer)
    View mBottomContainer;

    @BindView(R.id.et_comment)
    EditText mEdComment;

    @BindView(R.id.rl_root)
    View mRoot;

    private FeedVO feed;
    private FeedVO replyFeed;
    private CircleDetailAdapter adapter;
    /**
     * Set while addComment's smoothScrollBy runs, so the scroll listener does not close the box
     * that was just opened. It is cleared when scrolling goes idle.
     */
    private boolean scrollingToComment = false;


    /**
     * addComment sets the target of the next sendComment. A null replyId means a plain comment
     * rather than a reply, and it also chooses which empty-text toast is shown.
     */
    private String replyId;
    private String replyName;

    private long feedId;
    /**
     * Whether more comments existed before any comment was appended. appendComment uses it to
     * decide whether to show the middle load-more row.
     */
    private boolean hasMoreComments = true;
    /**
     * Once true, onLoadMoreCommentSuccess stops updating hasMoreComments and the load-more
     * position, so later page loads leave both as they were when the comment was appended.
     */
    private boolean commentAppended = false;


    public static void startActivity(Context context, long feedId) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra(FEED_ID, feedId);
        context.startActivity(intent);

    }

    public static void startActivity(Context context, long feedId, boolean isExpand) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra(FEED_ID, feedId);
        intent.putExtra(IS_EXPAND, isExpand);
        context.startActivity(intent);

    }

    @Override
    public FeedPresenter createPresenter() {
        return new FeedPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedId = getIntent().getLongExtra(FEED_ID, 0);
        getPresenter().loadFeed(feedId);
        // mRoot must already be bound when super.onCreate returns. The box closes only when both
        // bottoms are nonzero and the bottom edge grows by more than 100 pixels, for example from
        // 1100 to 1900. The first layout (oldBottom 0) and small shifts are ignored, and the
        // change is posted so it runs after the current layout pass.
        mRoot.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight,
                oldBottom) -> {
            if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > 100)) {
                mRoot.post(() -> {
                    mBottomContainer.setVisibility(View.GONE);
                    mEdComment.setText("");
                });
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any movement while the box is open closes it, clears it and hides the keyboard,
                // unless that movement is the scroll started by addComment.
                if (!scrollingToComment && (dy != 0 && mBottomContainer
                        .getVisibility() == View.VISIBLE)) {
                    mBottomContainer.setVisibility(View.GONE);
                    mEdComment.setText("");
                    DensityUtil.hideKeyboard(CircleDetailActivity.this, mEdComment);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollingToComment) {
                    scrollingToComment = false;
                }
            }
        });
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_circle_detail;
    }

    private void setupRecyclerView() {
        boolean isExpand = getIntent().getBooleanExtra(IS_EXPAND, false);
        feed.setExpand(isExpand);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CircleDetailAdapter(feed, this, CircleConfig.isEnabled(), this);
        adapter.setDetailItemListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadMoreListener(this);
    }


    @Override
    public void showFeed(FeedVO feed) {
        this.feed = feed;
        setupRecyclerView();
        // A missing list or fewer than 50 comments turns load-more off. Otherwise the load-more
        // row goes after the feed row and the comments: 50 comments puts it at position 51.
        if (this.feed == null || this.feed.getCommentList() == null || this.feed.getCommentList()
                .size() < 50) {
            mRecyclerView.setHasMore(false);
            hasMoreComments = false;
        } else {
            adapter.setLoadMorePosition(this.feed.getCommentList().size() + 1);
        }
    }

    @Override
    public void showChanged(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
            // Position 0 is the feed row. When its like count is 0 or 1, the row at index 1 is
            // rebound as well.
            if (adapter.getItemCount() > 1 && position == 0 && (feed.getLikeNum() == 0 || feed
                    .getLikeNum() == 1)) {
                adapter.notifyItemChanged(1);
            }
        }
        hideCommentBox();
    }


    private void hideCommentBox() {
        if (mBottomContainer.getVisibility() == View.VISIBLE) {
            mBottomContainer.setVisibility(View.GONE);
            mEdComment.setText("");
            DensityUtil.hideKeyboard(this, mEdComment);
        }
    }

    @Override
    public void deleteFeed() {
        EventBus.getDefault().post(new EventCircleEdited(feed, true));
        finish();
    }

    @Override
    public void deleteNonExist() {
        FeedVO removedFeed = new FeedVO();
        removedFeed.setFeedId(feedId);
        removedFeed.setOrgId(AccountManager.getInstance().getCurrentOrgId());
        EventBus.getDefault().post(new EventCircleEdited(removedFeed, true));
        finish();
    }

    @Override
    public void onLoadMoreCommentSuccess(boolean hasMore) {
        mRecyclerView.setLoading(false);
        mRecyclerView.setHasMore(hasMore);
        adapter.notifyDataSetChanged();
        // Until a comment has been appended, each page result updates hasMoreComments and moves
        // the load-more row to just after the loaded comments.
        if(!commentAppended) {
            this.hasMoreComments = hasMore;
            if (hasMore) {
                adapter.setLoadMorePosition(this.feed.getCommentList().size() + 1);
            }
        }
    }

    @Override
    public void onLoadMiddleCommentSuccess(boolean hasMore, int position) {
        adapter.setLoadMorePosition(position + 1);
        adapter.setHasMiddleMore(hasMore);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendComment(boolean hasMore) {
        commentAppended = true;
        // The new comment is taken to be the last adapter item. Row 0 is rebound as well, so the
        // feed row is redrawn.
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        adapter.notifyItemChanged(0);
        // The middle load-more row is shown only if the server reports more and the comments also
        // had more before the append.
        if(hasMore && hasMoreComments){
            adapter.setHasMiddleMore(true);
        }
        hideCommentBox();
    }

    @Override
    public void deleteComment(int position) {
        adapter.notifyItemRemoved(position);
        adapter.notifyItemChanged(0);
    }

    @Override
    public void delete(long feedId, int adapterPosition) {
        DialogUtils.showConfirmDialog(this, getString(R.string.circle_delete_confirm), () -> {
            getPresenter().deleteFeed2(feedId);
        });
    }

    @Override
    public void like(FeedVO feed, int adapterPosition) {
        getPresenter().toggleLike(feed);
    }

    @Override
    public void addComment(FeedVO feedVO, String replyUid, String nickName, int
            position, int[] location, int eachItemHeight) {
        // An empty nickName means a comment on the feed. Otherwise the hint names the person being
        // replied to.
        mEdComment.setHint(TextUtils.isEmpty(nickName) ? getString(R.string.circle_comment) :
                getString(R.string.circle_reply_other, nickName));
        DensityUtil.showKeyboard(this, mEdComment);
        mBottomContainer.setVisibility(View.VISIBLE);
        mEdComment.requestFocus();
        if (location != null) {
            // Waits 300 ms, then measures the box's position on screen and scrolls by the gap
            // between the tapped item's bottom and the box's top. For example, item top 900,
            // height 120 and box top 800 give a scroll of 220.
            ThreadUtils.postDelayed(() -> {
                int[] inputLocation = new int[2];
                mBottomContainer.getLocationOnScreen(inputLocation);
                scrollingToComment = true;
                mRecyclerView.smoothScrollBy(0, location[1] + eachItemHeight - inputLocation[1]);
            }, 300L);
        }
        this.replyFeed = feedVO;
        this.replyId = replyUid;
        this.replyName = nickName;
    }

    @Override
    public void deleteComment(FeedVO feedVO, int commentId, int position, String content) {
        ActionSheet.getInstance().show(this, which -> {
            // Index 0 copies the comment text, index 1 asks for confirmation and then has the
            // presenter delete the comment, and any other index does nothing.
            if (which == 0) {
                ClipboardUtils.copy(content);
                ToastUtils.show(this, getString(com.belrebex.base.R.string.copy_success));
            } else if (which == 1) {
                ConfirmDialog dialog = new ConfirmDialog(this, () -> {
                    getPresenter().deleteComment2(feedVO, commentId, position);
                });
                dialog.setContentText(getString(R.string.circle_delete_confirm));
                dialog.show();
            }
        }, com.annimon.stream.Stream.of(new String[]{"复制", "删除"}).toList());
    }

    @Override
    public void scroll(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    public void onLoadMore() {
        this.mPresenter.loadComments(this.feed);
    }

    @OnClick(R.id.comment_send)
    void sendComment() {
        String comment = mEdComment.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.show(this, replyId == null ? R.string.comment_empty_tips : R.string
                    .comment_replay_empty_tips);
            return;
        }
        getPresenter().sendComment(replyFeed, comment, replyId, replyName);
    }


    @OnClick(R.id.back)
    void goBack(View view) {
        // Both exits post the feed without the delete flag. deleteFeed and deleteNonExist post it
        // with true.
        EventBus.getDefault().post(new EventCircleEdited(feed));
        finish();
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new EventCircleEdited(feed));
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyBoard();
    }


    @Override
    public void loadMiddleMore(long commentId, long startCommentId) {
        getPresenter().loadMiddleComments(feed, commentId, startCommentId);
    }
}
