/*
 * Shows a list of salary entries in a RecyclerView, with one fixed-height footer row after the
 * last entry, and switches a separate empty view on or off by whether any entries exist.
 * getItemCount sets the row count to entries plus one. getItemViewType marks the position equal to
 * the list size as the footer, and onCreateViewHolder and onBindViewHolder build and fill each row
 * by that type. Each entry row shows type, title and time span, is styled by its read flag, and
 * forwards throttled clicks to the listener.
 */
package com.belrebex.qoffice.biz.wage.wagelist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.protocol.salarynote.SalaryListCo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SalaryListCo> items;
    private View emptyView;
    private long orgId;
    private OnItemClickListener listener;

    public WageListAdapter(Context context, List<SalaryListCo> items, View emptyView, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.emptyView = emptyView;
        this.orgId = AccountManager.getInstance().getCurrentOrgId();
        this.listener = listener;
    }

    /**
     * Stores the caller's list reference as given and redraws every row; a null or empty list
     * makes the next count call show the empty view.
     */
    public void setData(List<SalaryListCo> items) {
        this.items = items;
        notifyDataSetChanged();

    }


    @Override
    public int getItemViewType(int position) {
        // With 3 entries, positions 0 to 2 are items and position 3 is the footer; with a null
        // list every position reports the item type, though getItemCount then reports 0 rows.
        if (items != null && position == items.size()) {
            return ItemType.FOOTER.ordinal();
        } else {
            return ItemType.ITEM.ordinal();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.ITEM.ordinal()) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.wage_list_item, parent, false);
            return new ViewHolder(inflate);
        } else {
            // The footer is an empty layout 46 dp tall that only adds space below the last entry.
            LinearLayout tip = new LinearLayout(context);
            tip.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 46.0F)));
            return new FooterViewHolder(tip);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = null;
        // The footer returns early so that items.get is never called for the extra last position,
        // which is one past the end of the list.
        if (holder instanceof ViewHolder) {
            viewHolder = (ViewHolder) holder;
        } else if (holder instanceof FooterViewHolder) {
            return;
        }

        final SalaryListCo item = items.get(position);
        // The read flag is inverted here because applyReadStyle takes an unread flag.
        applyReadStyle(viewHolder, !item.getIsRead());
        viewHolder.typeTv.setText(item.getType());
        viewHolder.titleTv.setText(item.getTitle());

        // Throttled click: ignore repeated clicks within 500 ms
        com.jakewharton.rxbinding2.view.RxView.clicks(viewHolder.item).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(o -> {
            if(listener!=null){
                listener.onItemclick(item);
            }
        });


        // Both ends of the salary period are formatted the same way and joined with a dash.
        viewHolder.time.setText(TimeUtils.formatTime(item.getStartMs())+" - "+TimeUtils.formatTime(item.getEndMs()));

    }

    @Override
    public int getItemCount() {
        // Besides counting, this shows or hides the empty view each time the RecyclerView asks;
        // for example 4 entries give 5 rows including the footer, and no entries give 0 rows and
        // no footer.
        if (items == null || items.size() ==0){
            emptyView.setVisibility(View.VISIBLE);
            return 0;
        }else {
            emptyView.setVisibility(View.GONE);
            return items.size() + 1;
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(com.belrebex.base.R.id.type_tv)
        TextView typeTv;
        @BindView(com.belrebex.base.R.id.time)
        TextView time;
        @BindView(R.id.tv_lock)
        TextView tvLock;
        @BindView(com.belrebex.base.R.id.item)
        LinearLayout item;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View view) {
            super(view);

        }
    }

    public enum ItemType {
        ITEM,
        FOOTER
    }

    /**
     * Both branches set the background and all three text colors, so a recycled row never keeps
     * the style of the entry it showed before.
     */
    private void applyReadStyle(ViewHolder holder, boolean isUnread) {
        if (isUnread) {
            holder.item.setBackgroundResource(R.drawable.wage_item_light);
            holder.typeTv.setTextColor(context.getResources().getColor(R.color.c_ff));
            holder.time.setTextColor(context.getResources().getColor(R.color.c_ff));
            holder.tvLock.setTextColor(Color.parseColor("#E05A00"));
        } else {
            holder.item.setBackgroundResource(R.drawable.wage_item);
            holder.typeTv.setTextColor(context.getResources().getColor(R.color.c_cc));
            holder.time.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.c_99));
            holder.tvLock.setTextColor(Color.parseColor("#7B7B7B"));
        }
    }

    public interface OnItemClickListener{
        void onItemclick(SalaryListCo item);
    }

}
