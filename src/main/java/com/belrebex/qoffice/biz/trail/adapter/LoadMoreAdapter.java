/*
 * Base RecyclerView adapter that shows the content items followed by one load-more footer row, or
 * a single empty-view row when the list is null or empty. Content positions use each item's own
 * view type, and the position just past the last item gets reserved type 10001, or 10002 when
 * there are no items. Rows of those two types are created and bound here, and every other type and
 * holder goes to the subclass's createContentViewHolder and bindContentViewHolder. The footer
 * follows the loading flag when it is bound, and a tap on it reports to the OnLoadListener.
 */
package com.belrebex.qoffice.biz.trail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.qoffice.biz.trail.model.LoadMoreData;
import com.belrebex.qoffice.biz.trail.model.LoadMoreView;

import java.util.List;

public abstract class LoadMoreAdapter<T extends LoadMoreData> extends RecyclerView.Adapter {

    /**
     * The caller's list itself is stored, not a copy; getItemCount and getItemViewType index it
     * directly, and subclasses read and append to it.
     */
    protected List<T> items;
    private boolean loading;
    protected Context context;
    protected LayoutInflater inflater;
    private int emptyLayoutId;

    /**
     * -1 marks a title as unset; EmptyHolder applies the pair only when neither is -1.
     */
    private int emptyTitleRes = -1;
    private int emptySubTitleRes = -1;

    private OnLoadListener loadListener;
    private String loadMoreText = "";
    private boolean showLoadMore = true;

    public LoadMoreAdapter(Context context, List<T> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 10001: load-more footer, 10002: empty view
        if (viewType == 10001) {
            return new LoadHolder(inflater.inflate(R.layout.item_load_more, parent, false));
        }
        // emptyLayoutId must be set through setEmptyLayoutId before an empty list is shown, and
        // that layout must contain R.id.empty_view, which the EmptyHolder binding requires.
        if (viewType == 10002) {
            return new EmptyHolder(inflater.inflate(emptyLayoutId, parent, false));
        }
        return createContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reserved rows are told apart by holder class, so bindContentViewHolder gets only holders
        // of other classes.
        if (holder instanceof LoadMoreAdapter.LoadHolder) {
            ((LoadMoreAdapter.LoadHolder) holder).bindLoadingState(loading);
            return;
        }

        if (holder instanceof LoadMoreAdapter.EmptyHolder) {
            ((LoadMoreAdapter.EmptyHolder) holder).bindEmptyText(emptyTitleRes, emptySubTitleRes);
            return;
        }

        bindContentViewHolder(holder, position);
    }

    public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);

    public abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        // A null or empty list gives one row, the empty view; otherwise it is the items plus one
        // footer, e.g. 5 items give 6 rows, or just 5 when showLoadMore is false.
        if (CollectionUtils.isEmpty(items)) {
            return 1;
        }

        int size = 1;
        if (showLoadMore) {
            size += items.size();
        } else {
            size = items.size();
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        if (items != null) {
            int itemSize = items.size();
            // With 3 items, positions 0 to 2 take their item's getViewType and position 3 is the
            // footer (10001); with no items, position 0 is the empty view (10002). An item whose
            // own type is 10001 or 10002 would be routed to these reserved holders.
            if (position == itemSize) {
                return itemSize == 0 ? 10002 : 10001;
            } else {
                return items.get(position).getViewType();
            }
        }
        return 10002;
    }

    /**
     * Only stores the flag; the footer shows the new state once it is bound again, e.g. after a
     * notify call.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setEmptyLayoutId(int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
    }

    public void setEmptyTitles(int emptyTitleRes, int emptySubTitleRes) {
        this.emptyTitleRes = emptyTitleRes;
        this.emptySubTitleRes = emptySubTitleRes;
    }


    public void setLoadMoreText(String loadMoreText){
        this.loadMoreText = loadMoreText;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface OnLoadListener {
        void onLoad(LoadMoreView loadMoreView);
    }

    class LoadHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.load_more)
        TextView txtLoad;
        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;

        public LoadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // One LoadMoreView per holder wraps the footer's text and progress bar; each tap
            // passes it to onLoad and then calls showLoad, but only when a listener is set.
            LoadMoreView loadMoreView = new LoadMoreView(txtLoad, mProgressBar);
            txtLoad.setOnClickListener(v -> {
                if (loadListener != null) {
                    loadListener.onLoad(loadMoreView);
                    loadMoreView.showLoad();
                }
            });
        }

        /**
         * While loading, the footer shows loadMoreText in grey and is not clickable; otherwise it
         * shows the mail_load_more string in blue and is clickable.
         */
        public void bindLoadingState(boolean loading) {
            if(loading){
                txtLoad.setText(loadMoreText );
                txtLoad.setTextColor(context.getResources().getColor(R.color.c_99));
                txtLoad.setClickable(false);

            }else{
                txtLoad.setText(context.getResources().getString(R.string.mail_load_more));
                txtLoad.setTextColor(context.getResources().getColor(R.color.text_blue_2268dc));
                txtLoad.setClickable(true);
            }
        }
    }

    class EmptyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.empty_view)
        StandardEmptyView emptyView;

        public EmptyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindEmptyText(int titleRes, int subTitleRes) {
            // If either id is -1, the layout's own title and subtitle stay unchanged.
            if (subTitleRes != -1 && titleRes != -1) {
                emptyView.setSubTitle(subTitleRes);
                emptyView.setTitle(titleRes);
            }
        }
    }
}
