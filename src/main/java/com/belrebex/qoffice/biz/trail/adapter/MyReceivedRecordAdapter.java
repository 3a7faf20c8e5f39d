/*
 * Lists received trail records with date headers, on top of LoadMoreAdapter's footer and
 * empty-view rows. Each entry's view type picks its holder: 0 makes a date header, and any other
 * content type makes a record row. bindContentViewHolder fills a record row from the entry's
 * TrailReceivedRecord (start and end time and address, cross-day and abnormal-close markers,
 * distance, duration, user name and avatar) and sets its bottom margin from the entry that
 * follows. addRecords appends new entries and refreshes the list, and clicking a row passes its
 * record id to the OnRecordClickListener.
 */
package com.belrebex.qoffice.biz.trail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.trail.TrailUtils;
import com.belrebex.qoffice.biz.trail.model.ReceivedRecordListVo;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecord;
import com.belrebex.uban.R;

import java.util.List;

public class MyReceivedRecordAdapter extends LoadMoreAdapter<ReceivedRecordListVo> {

    /**
     * Read when a row is clicked, not when it is bound, so setting it later also covers rows
     * already shown; while it is null, clicks do nothing.
     */
    private OnRecordClickListener recordClickListener;

    public MyReceivedRecordAdapter(Context context, List<ReceivedRecordListVo> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        // view type 0 is the date header
        if (viewType == 0) {
            return new HeaderHolder(inflater.inflate(R.layout.item_traild_record_header, parent, false));
        }
        // Every view type other than 0 that reaches here gets a record row.
        return new RecordViewHolder(inflater.inflate(R.layout.item_trail_received_record, parent, false));
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes items directly; the base adapter has already handled the footer and
        // empty rows before calling this.
        ReceivedRecordListVo listVo = items.get(position);
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).txtDate.setText(listVo.getDateDes());
        } else if (holder instanceof RecordViewHolder) {
            RecordViewHolder recordHolder = (RecordViewHolder) holder;
            // Record rows expect a non-null TrailReceivedRecord on the entry.
            TrailReceivedRecord trailRecord = listVo.getTrailRecord();

            recordHolder.mTxtStartTime.setText(TimeUtils.formatTime(trailRecord.getStartTime()));
            recordHolder.mTxtStartAddress.setText(TrailUtils.getAddress(trailRecord.getStartPoint()));
            recordHolder.mTxtEndTime.setText(TimeUtils.formatTime(trailRecord.getEndTime()));
            recordHolder.mTxtEndAddress.setText(TrailUtils.getAddress(trailRecord.getEndPoint()));

            if (TrailUtils.isCrossDay(trailRecord.getStartTime(), trailRecord.getEndTime())) {
                recordHolder.mTxtCrossDay.setVisibility(View.VISIBLE);
            } else {
                recordHolder.mTxtCrossDay.setVisibility(View.GONE);
            }

            //关闭状态，0正常关闭，其他异常关闭
            if (trailRecord.getCloseType() == 0) {
                // Both branches set visibility and colours because holders are recycled and would
                // otherwise keep the previous row's state.
                recordHolder.mTxtAbnormalClose.setVisibility(View.GONE);
                recordHolder.mTxtEndTime.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.c_99));
                recordHolder.mTxtCrossDay.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.c_99));
            } else {
                recordHolder.mTxtAbnormalClose.setVisibility(View.VISIBLE);
                recordHolder.mTxtEndTime.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.red));
                recordHolder.mTxtCrossDay.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.red));
            }

            recordHolder.mTxtDistance.setText(context.getString(R.string.trail_distance_des, DensityUtil.formatNumber(trailRecord.getDistance(), 1)));
            // Duration is end time minus start time, in the units of the record's timestamps.
            recordHolder.mTxtTime.setText(TimeUtils.formatDuration(trailRecord.getEndTime() - trailRecord.getStartTime()));
            // The cast requires the container to sit in a LinearLayout; its margins are changed on
            // these params in place.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recordHolder.mRlRecordContainer.getLayoutParams();

            int size = items.size();
            // The row gets a bottom margin only when another entry follows and that entry's
            // getType() is not 0. The last entry, or one followed by a type-0 entry, gets 0; e.g.
            // with 5 entries, position 4 always gets 0.
            if (size > position + 1 && items.get(position + 1).getType() != 0) {
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, context.getResources().getDimensionPixelSize(R.dimen.record_margin_bottom));
            } else {
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
            }

            // The lambda captures this bind's trailRecord and is replaced on each bind, so a
            // recycled row reports the record it now shows.
            recordHolder.mRlRecordContainer.setOnClickListener(v -> {
                if (recordClickListener != null) {
                    recordClickListener.OnRecordClick(trailRecord.getRecordId());
                }
            });
            recordHolder.mTxtName.setText(trailRecord.getUserName());
            recordHolder.mAvatarImageView.setAvatar(trailRecord.getUserName(), trailRecord.getUid());
        }
    }


    /**
     * When items is null nothing is added, but notifyDataSetChanged still runs. New entries go
     * after the existing ones, so headers and records must arrive already in display order.
     */
    public void addRecords(List<ReceivedRecordListVo> records) {
        // Records are appended to the list, including when it is still empty. A null or empty
        // records list adds nothing, yet the view is still refreshed. Entries already present,
        // compared by equals, are skipped.
        if (items != null && !CollectionUtils.isEmpty(records)) {
            for (ReceivedRecordListVo record : records) {
                if (!items.contains(record)) {
                    items.add(record);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Row for one TrailReceivedRecord; ButterKnife.bind fills all eleven fields and throws if the
     * row layout lacks any of them.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ai_avatar)
        AvatarImageView mAvatarImageView;
        @BindView(R.id.txt_start_time)
        TextView mTxtStartTime;
        @BindView(R.id.txt_start_address)
        TextView mTxtStartAddress;
        @BindView(R.id.txt_end_time)
        TextView mTxtEndTime;
        @BindView(R.id.txt_end_address)
        TextView mTxtEndAddress;
        @BindView(R.id.txt_distance)
        TextView mTxtDistance;
        @BindView(R.id.txt_time)
        TextView mTxtTime;
        @BindView(R.id.txt_abnormal_close)
        TextView mTxtAbnormalClose;
        @BindView(R.id.txt_cross_day)
        TextView mTxtCrossDay;
        @BindView(R.id.rl_record_container)
        RelativeLayout mRlRecordContainer;
        @BindView(com.belrebex.base.R.id.txt_name)
        TextView mTxtName;

        public RecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row that shows the date text of a header entry, view type 0.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_date)
        TextView txtDate;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnRecordClickListener {
        /**
         * Receives the getRecordId() of the clicked row's record.
         */
        void OnRecordClick(long recordId);
    }

    public void setOnRecordClickListener(OnRecordClickListener recordClickListener) {
        this.recordClickListener = recordClickListener;
    }
}
