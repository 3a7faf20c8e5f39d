/*
 * RecyclerView adapter that puts an optional single header before the data rows. A subclass turns
 * the header on by returning a nonzero layout id from getCount, which getHeaderLayoutId returns.
 * It supplies data rows by overriding the data hooks that the forwarding methods reach. Data hooks
 * receive positions with the header already subtracted.
 */
package com.belrebex.core.widget.pullrv;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class PullAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnHeaderClickListener {
        void onHeaderClick(View headerView);
    }

    /**
     * Reserved for the header, so data view types must not use Integer.MIN_VALUE.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    private OnHeaderClickListener headerClickListener;

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    public int getHeaderLayoutId() {
        // Zero means there is no header; any other value is inflated as the header layout.
        return getCount();
    }

    public int getCount() {
        return 0;
    }

    public int getDataCount() {
        return getDataItemCount();
    }

    public int getDataItemCount() {
        return 0;
    }

    public int getDataViewType(int position) {
        return getDataItemViewType(position);
    }

    public int getDataItemViewType(int position) {
        return 0;
    }

    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateDataViewHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Subclasses with data must override this, because RecyclerView does not accept a null
        // holder.
        return null;
    }

    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindDataViewHolder(holder, position);
    }

    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    private int headerCount() {
        return getHeaderLayoutId() != 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is the header and position 3 maps to data position 2.
        return position < headerCount() ? TYPE_HEADER : getDataViewType(position - headerCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View header = LayoutInflater.from(parent.getContext()).inflate(getHeaderLayoutId(), parent, false);
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= headerCount()) {
            onBindItemViewHolder(holder, position - headerCount());
        } else if (headerClickListener != null) {
            headerClickListener.onHeaderClick(holder.itemView);
        }
    }
}
