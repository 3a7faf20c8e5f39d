/*
 * Binds search results (PoiItem) to rows that show title and snippet. Each row's view carries its
 * item as tag together with the shared click listener, so the screen reads the chosen place from
 * the clicked view. The list is kept by reference, so a caller that changes it must notify the
 * adapter.
 */
package com.belrebex.qoffice.biz.navigation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Places found by a search, each row (id send_item) tagged with its place for the screen's click
 * handler.
 */
public class PositionSearchAdapter extends RecyclerView.Adapter<PositionSearchAdapter.Holder> {

    private final List<PoiItem> items;
    private final View.OnClickListener listener;

    public PositionSearchAdapter(List<PoiItem> items, View.OnClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView title;
        TextView address;

        Holder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.location_title);
            address = (TextView) v.findViewById(R.id.location_address);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sendposition_item, parent, false);
        // Every row gets this same id, so the one shared listener can tell a row click from other
        // views by id.
        v.setId(R.id.send_item);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PoiItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.address.setText(item.getSnippet());
        // The tag is set on every bind because rows are recycled; otherwise a reused view would
        // still carry its previous item.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
