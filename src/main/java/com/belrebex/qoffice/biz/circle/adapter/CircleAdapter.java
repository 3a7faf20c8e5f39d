package com.belrebex.qoffice.biz.circle.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.qoffice.biz.circle.CircleMessageActivity;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.qoffice.biz.circle.model.NewMessageVO;
import com.belrebex.qoffice.biz.circle.ui.detail.CircleDetailActivity;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The work circle's feeds (the org's, or one user's), each with its likes and comments. Row 0
 * tells of new messages (empty when there are none), the last row says loading or that there is
 * no more. Scrolling to the last row asks for the next page once.
 */
public class CircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface CircleItemListener {
        void delete(long feedId, int position);

        void like(FeedVO feed, int position);

        void addComment(FeedVO feedVO, String replyUid, String replyUserName, int position, int[] src, int height);

        void deleteComment(FeedVO feedVO, int commentId, int position, String content);

        void scroll(int position);
    }

    public interface OnCommentListener {
        void loadMore();
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FEED = 1;
    private static final int TYPE_FOOTER = 2;
    /** The feeds of a page the repository asks for: fewer than that are all there is. */
    private static final int PAGE_SIZE = 10;

    private final List<FeedVO> feeds;
    private final Context context;
    private final boolean isAdmin;
    private final CircleItemListener itemListener;
    private final OnCommentListener commentListener;
    private NewMessageVO newMessage;
    private boolean end;
    private boolean loadingMore;
    /** The footer row's text while it is bound. */
    private TextView footer;

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (recyclerView.getAdapter() == CircleAdapter.this && dy > 0 && !end && !loadingMore && !feeds.isEmpty()
                    && manager.findLastVisibleItemPosition() == getItemCount() - 1) {
                loadingMore = true;
                commentListener.loadMore();
            }
        }
    };

    public CircleAdapter(List<FeedVO> feeds, Context context, NewMessageVO newMessage, boolean isAdmin,
                         CircleItemListener itemListener, OnCommentListener commentListener) {
        this.feeds = feeds;
        this.context = context;
        this.newMessage = newMessage;
        this.isAdmin = isAdmin;
        this.itemListener = itemListener;
        this.commentListener = commentListener;
    }

    public CircleAdapter(List<FeedVO> feeds, Context context, CircleItemListener itemListener,
                         OnCommentListener commentListener, boolean isAdmin, String userId) {
        this(feeds, context, null, isAdmin, itemListener, commentListener);
    }

    public void setEnd(boolean end) {
        this.end = end;
        // a page is inserted above the footer after this, which moves the footer without binding it again
        if (footer != null) {
            footer.setText(footerText());
        }
    }

    private int footerText() {
        return end || feeds.size() < PAGE_SIZE ? R.string.circle_no_more : R.string.loading;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setNewMessage(NewMessageVO newMessage) {
        this.newMessage = newMessage;
        notifyItemChanged(0);
    }

    public void clear() {
        feeds.clear();
        notifyDataSetChanged();
    }

    public void removeFeed(FeedVO feed) {
        feeds.remove(feed);
    }

    /** A feed changed or deleted on its detail screen. */
    public void onFeedEdited(FeedVO feed, boolean delete) {
        int index = feeds.indexOf(feed);
        if (index < 0) {
            return;
        }
        if (delete) {
            feeds.remove(index);
            notifyItemRemoved(index + 1);
            // the rows below move up one: bound again, their actions carry their new positions
            notifyItemRangeChanged(index + 1, feeds.size() - index);
        } else {
            feeds.set(index, feed);
            notifyItemChanged(index + 1);
        }
    }

    @Override
    public int getItemCount() {
        return feeds.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_FEED;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_FEED ? R.layout.circle_feed_item : R.layout.circle_list_footer;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            TextView header = (TextView) holder.itemView;
            boolean hasNew = newMessage != null && newMessage.getNewMsgCount() > 0;
            header.setVisibility(hasNew ? View.VISIBLE : View.GONE);
            // 1 px, not 0: a row of no height doesn't count as shown, so at the top the list would say it
            // can still scroll up, and pulling it down would not refresh
            header.getLayoutParams().height = hasNew ? ViewGroup.LayoutParams.WRAP_CONTENT : 1;
            header.setText(hasNew ? context.getString(R.string.circle_new_messages, newMessage.getNewMsgCount()) : null);
            header.setOnClickListener(v -> {
                newMessage = null;
                notifyItemChanged(0);
                CircleMessageActivity.startActivity(context);
            });
        } else if (type == TYPE_FOOTER) {
            footer = (TextView) holder.itemView;
            footer.setText(footerText());
        } else {
            FeedVO feed = feeds.get(position - 1);
            FeedBinder.bind(holder.itemView, feed, position, isAdmin, true, itemListener);
            holder.itemView.findViewById(R.id.circle_feed_content)
                    .setOnClickListener(v -> CircleDetailActivity.startActivity(context, feed.getFeedId()));
        }
    }
}
