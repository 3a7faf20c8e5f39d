/*
 * Shows a RecyclerView list of report rows, one per ReportDataVo, each with its title and report
 * date. onCreateViewHolder and onBindViewHolder delegate to createHolder and bindHolder, which
 * inflate item_form_list and hand the item at that position to FormHolder.bind. Tapping a row
 * opens ReportDetailActivity for that report. addItems appends a further page to the same list the
 * adapter was built with.
 */
package com.belrebex.qoffice.biz.reportform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.qoffice.biz.reportform.model.ReportDataVo;
import com.belrebex.qoffice.biz.reportform.ui.ReportDetailActivity;
import com.belrebex.uban.R;

import java.util.List;

/**
 * 报表表格列表
 *
 */
public class FormListAdapter extends RecyclerView.Adapter {

    private List<ReportDataVo> items;

    private Context context;

    public FormListAdapter(List<ReportDataVo> items, Context context) {
        this.items = items;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((FormHolder) viewHolder, position);
    }

    public FormHolder createHolder(final ViewGroup parent, final int viewType) {
        return new FormHolder(LayoutInflater.from(context).inflate(R.layout.item_form_list, parent, false));
    }


    public void bindHolder(final FormHolder holder, final int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    /**
     * Inner rather than static, so its click listener can use the adapter's context.
     */
    class FormHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.base.R.id.tv_title)
        TextView mTvTitle;

        @BindView(R.id.tv_time)
        TextView mTvTime;

        @BindView(R.id.rl_container)
        View mContainer;


        public FormHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final ReportDataVo vo) {

            mTvTitle.setText(vo.getTitle());
            mTvTime.setText(vo.getReportDate());

            // The listener captures this vo, so rebinding a recycled holder replaces it with the
            // new item's title and id.
            mContainer.setOnClickListener(v -> ReportDetailActivity.startActivity(context, vo.getTitle(), vo.getId()));

        }
    }

    public void addItems(List<ReportDataVo> data) {

        // Writes into the list passed to the constructor, so the caller's list grows too;
        // notifyDataSetChanged then rebinds every visible row.
        items.addAll(data);
        notifyDataSetChanged();
    }
}
