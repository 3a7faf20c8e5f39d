/*
 * Builds each row in code as a centered TextView padded by 8dp, and binds it to a department's
 * name from a list that the caller passes in and shares.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;

import java.util.List;

/**
 * The names of the departments picked so far, in the picker's bottom bar; a tap removes one.
 */
public class SelectedBranchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<BranchVo> branches;

    public SelectedBranchAdapter(Context context, List<BranchVo> branches) {
        this.context = context;
        this.branches = branches;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        // Converts 8dp to pixels through the screen density: at density 2.0 the padding is 16 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        // The width wraps the name while the height fills the list, so each entry is as wide as
        // its text and as tall as the list.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(branches.get(position).name);
    }

    @Override
    public int getItemCount() {
        return branches.size();
    }
}
