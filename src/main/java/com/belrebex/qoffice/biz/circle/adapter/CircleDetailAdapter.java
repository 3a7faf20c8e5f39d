/*
 * Lays out a detail list as the feed row at position 0, then the feed's comments in list order,
 * with one extra "more" row slipped in at loadMorePosition when showsMore allows it. getItemCount,
 * getItemViewType and commentAt all decide through showsMore, so the two setters change the row
 * layout at once. The setters do not notify the list themselves. Feed and comment rows are filled
 * by FeedBinder, and the "more" row reports to the detail listener the ids of the comments just
 * above and below it.
 */
package com.belrebex.qoffice.biz.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.qoffice.biz.circle.model.CommentVO;
import com.belrebex.qoffice.biz.circle.model.FeedVO;
import com.belrebex.uban.R;

import java.util.List;

/**
 * One feed and all its comments loaded so far, one a row. When comments between two loaded ones
 * are still missing (hasMiddleMore), a "more comments" row at loadMorePosition asks for them.
 */
public class CircleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface CircleDetailItemListener {
        void loadMiddleMore(long commentId, long startCommentId);
    }

    private static final int TYPE_FEED = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_MORE = 2;

    private final FeedVO feed;
    private final Context context;
    private final boolean isAdmin;
    private final CircleAdapter.CircleItemListener itemListener;
    private CircleDetailItemListener detailItemListener;
    private int loadMorePosition;
    private boolean hasMiddleMore;

    public CircleDetailAdapter(FeedVO feed, Context context, boolean isAdmin, CircleAdapter.CircleItemListener itemListener) {
        this.feed = feed;
        this.context = context;
        this.isAdmin = isAdmin;
        this.itemListener = itemListener;
    }

    public void setDetailItemListener(CircleDetailItemListener detailItemListener) {
        this.detailItemListener = detailItemListener;
    }

    public void setLoadMorePosition(int loadMorePosition) {
        this.loadMorePosition = loadMorePosition;
    }

    public void setHasMiddleMore(boolean hasMiddleMore) {
        this.hasMiddleMore = hasMiddleMore;
    }

    private List<CommentVO> comments() {
        return feed.getCommentList();
    }

    private boolean showsMore() {
        // Accepts positions 1 up to the comment count. With 3 comments, positions 1 to 3 pass.
        // Position 4 would put the row after the last comment, so it is not shown.
        return hasMiddleMore && loadMorePosition > 0 && loadMorePosition <= comments().size();
    }

    /** The comment shown at an adapter position, allowing for the feed row and the "more" row. */
    private CommentVO commentAt(int position) {
        // Position 0 is the feed row, so the comment index starts one lower. Rows after the "more"
        // row shift down one more. With more at 3, position 2 gives index 1 and position 4 gives 4
        // - 1 - 1 = 2.
        int index = position - 1;
        if (showsMore() && position > loadMorePosition) {
            index--;
        }
        return comments().get(index);
    }

    @Override
    public int getItemCount() {
        // The feed row, plus every comment, plus one row only while the "more" row is shown.
        return 1 + comments().size() + (showsMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_FEED;
        }
        return showsMore() && position == loadMorePosition ? TYPE_MORE : TYPE_COMMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FEED) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.circle_feed_item, parent, false)) {
            };
        }
        // Comment rows and the "more" row share the circle_list_footer layout, whose root is cast
        // to TextView. Both of those view types therefore get the same holder.
        TextView line = (TextView) LayoutInflater.from(context).inflate(R.layout.circle_list_footer, parent, false);
        return new RecyclerView.ViewHolder(line) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_FEED) {
            // showComments is false because here the comments are rows of this list, not lines
            // inside the feed view.
            FeedBinder.bind(holder.itemView, feed, position, isAdmin, false, itemListener);
        } else if (type == TYPE_MORE) {
            TextView more = (TextView) holder.itemView;
            more.setText(R.string.circle_more_comments);
            more.setOnClickListener(v -> {
                if (detailItemListener != null) {
                    // Both neighbours go through commentAt, so the shift past the "more" row is
                    // applied. position is the value captured when the row was bound.
                    detailItemListener.loadMiddleMore(commentAt(position - 1).getCommentId(), commentAt(position + 1).getCommentId());
                }
            });
        } else {
            // The comment row's TextView is bound with the same position the feed row uses for its
            // own callbacks' position argument, namely this row's position.
            FeedBinder.bindComment((TextView) holder.itemView, feed, commentAt(position), position, itemListener);
        }
    }
}
