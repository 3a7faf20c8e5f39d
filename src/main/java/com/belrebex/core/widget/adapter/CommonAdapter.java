/*
 * Generic RecyclerView adapter that inflates one layout for every item and binds each item through
 * the subclass convert methods. Click and long-click listeners are attached once, when a holder is
 * created. They look up the item by the holder's adapter position at event time, so they follow
 * items that have moved. The list is kept by reference, so changes made to it show up after the
 * adapter is notified.
 */
package com.belrebex.core.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public interface ItemClickListener<T> {
        void onItemClick(View view, RecyclerView.ViewHolder holder, T item, int position);

        /**
         * Returning false by default leaves the long press unconsumed unless an implementation
         * overrides it.
         */
        default boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T item, int position) {
            return false;
        }
    }

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    private ItemClickListener<T> mItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mDatas = datas;
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        final ViewHolder holder = new ViewHolder(parent.getContext(), itemView);
        itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // Position is NO_POSITION while a holder is being removed or before the layout catches
            // up, and such clicks are ignored.
            if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(v, holder, mDatas.get(position), position);
            }
        });
        itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            // Short-circuiting skips onItemLongClick when there is no listener or no position.
            // Otherwise its result decides whether the long press is consumed.
            return mItemClickListener != null && position != RecyclerView.NO_POSITION
                    && mItemClickListener.onItemLongClick(v, holder, mDatas.get(position), position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    /**
     * Public hook that also receives the position. By default it drops the position and calls the
     * two-argument convert that subclasses must implement.
     */
    public void convert(ViewHolder holder, T item, int position) {
        convert(holder, item);
    }

    protected abstract void convert(ViewHolder holder, T item);

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return mDatas == null ? 0 : mDatas.size();
    }
}
