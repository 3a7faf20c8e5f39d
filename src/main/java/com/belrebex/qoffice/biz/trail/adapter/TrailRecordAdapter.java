/*
 * Shows trail records grouped by date in a RecyclerView, on top of LoadMoreAdapter, which supplies
 * items, inflater and context. Each RecordListVo entry becomes either a date header or a record
 * row. A record row shows start and end times and addresses, distance, duration and close status.
 * setData swaps the whole list and refreshes it. A click on a record row is reported through the
 * RecordClickListener set by setOnLoadListener.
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

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.trail.TrailUtils;
import com.belrebex.qoffice.biz.trail.model.RecordListVo;
import com.belrebex.qoffice.biz.trail.model.TrailRecord;
import com.belrebex.uban.R;

import java.util.List;

public class TrailRecordAdapter extends LoadMoreAdapter<RecordListVo> {

    private RecordClickListener recordClickListener;

    public TrailRecordAdapter(Context context, List<RecordListVo> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {

        // 类型 0 为日期头
        if (viewType == 0) {
            return new HeaderHolder(inflater.inflate(R.layout.item_traild_record_header, parent, false));
        } else {
            return new RecordViewHolder(inflater.inflate(R.layout.item_trail_record, parent, false));
        }

    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position is used directly as an index into items for both holder kinds.
        RecordListVo recordListVo = items.get(position);

        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).txtDate.setText(recordListVo.getDateDes());
        } else if (holder instanceof RecordViewHolder) {
            final RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
            final TrailRecord trailRecord = recordListVo.getTrailRecord();
            recordViewHolder.mTxtStartTime.setText(TimeUtils.formatTime(trailRecord.getStartTime()));
            recordViewHolder.mTxtStartAddress.setText(TrailUtils.getLocationAddress(trailRecord.getStartPoint()));
            recordViewHolder.mTxtEndTime.setText(TimeUtils.formatTime(trailRecord.getEndTime()));
            recordViewHolder.mTxtEndAddress.setText(TrailUtils.getLocationAddress(trailRecord.getEndPoint()));

            // Both visibility branches are set because holders are recycled and would otherwise
            // keep the previous row's state; the same holds for the colours and margins below.
            if(TrailUtils.isCrossDay(trailRecord.getStartTime(),trailRecord.getEndTime())){
                recordViewHolder.mTxtCrossDay.setVisibility(View.VISIBLE);
            }else {
                recordViewHolder.mTxtCrossDay.setVisibility(View.GONE);
            }

            // Close type 0 greys the end time and the cross-day label. Any other value shows the
            // abnormal-close label and turns both red.
            if(trailRecord.getCloseType()== 0){//正常关闭
                recordViewHolder.mTxtAbnormalClose.setVisibility(View.GONE);
                recordViewHolder.mTxtEndTime.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.c_99));
                recordViewHolder.mTxtCrossDay.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.c_99));
            }else { //异常关闭
                recordViewHolder.mTxtAbnormalClose.setVisibility(View.VISIBLE);
                recordViewHolder.mTxtEndTime.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.red));
                recordViewHolder.mTxtCrossDay.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.red));
            }


            recordViewHolder.mTxtDistance.setText(context.getString(R.string.trail_distance_des, DensityUtil.formatDecimal(trailRecord.getDistance(), 1)));
            // Duration is end minus start in the record's own time unit; for example, start 1000
            // and end 61000 pass 60000 to formatDuration.
            recordViewHolder.mTxtTime.setText(TimeUtils.formatDuration(trailRecord.getEndTime() - trailRecord.getStartTime()));

            LinearLayout.LayoutParams recordParams = (LinearLayout.LayoutParams) recordViewHolder.mRlRecordContainer.getLayoutParams();
            // 下一项不是日期头时留出底部间距
            if(items.size() > position + 1 && items.get(position + 1).getType() != 0){
                recordParams.setMargins(recordParams.leftMargin,recordParams.topMargin,recordParams.rightMargin, context.getResources().getDimensionPixelSize(R.dimen.record_margin_bottom));
            }else {
                recordParams.setMargins(recordParams.leftMargin,recordParams.topMargin,recordParams.rightMargin, 0);
            }
            // The lambda captures this row's trailRecord but reads recordClickListener at click
            // time. A listener set after binding therefore still receives clicks, and a null
            // listener makes clicks do nothing.
            recordViewHolder.mRlRecordContainer.setOnClickListener(v -> {
                if (recordClickListener != null) {
                    // recordId 为 0 时传本地 id
                    if(trailRecord.getRecordId() == 0) {
                        recordClickListener.OnRecordClick(trailRecord.getId(),1);
                    } else {
                        recordClickListener.OnRecordClick(trailRecord.getRecordId(),0);
                    }
                }
            });


        }

    }


    class RecordViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_start_time)
        TextView mTxtStartTime;
        @BindView(R.id.txt_start_address)
        TextView mTxtStartAddress;
        @BindView(R.id.txt_end_time)
        TextView mTxtEndTime;
        @BindView(R.id.txt_end_address)
        TextView mTxtEndAddress;
        @BindView(R.id.txt_abnormal_close)
        TextView mTxtAbnormalClose;
        @BindView(R.id.txt_cross_day)
        TextView mTxtCrossDay;
        @BindView(R.id.txt_distance)
        TextView mTxtDistance;
        @BindView(R.id.txt_time)
        TextView mTxtTime;
        @BindView(R.id.rl_record_container)
        RelativeLayout mRlRecordContainer;

        public RecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_date)
        TextView txtDate;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * The list reference is replaced, not copied. notifyDataSetChanged redraws every row, which
     * also recomputes the margins that depend on the next item.
     */
    public void setData(List<RecordListVo> data) {
        items = data;

        notifyDataSetChanged();
    }

    /**
     * type is 0 when recordId is the server record id and 1 when it is the local id, as chosen in
     * the row click handler.
     */
    public interface RecordClickListener {
        void OnRecordClick(long recordId,int type);
    }

    /**
     * Stores the row click listener; passing null turns off click reporting.
     */
    public void setOnLoadListener(RecordClickListener recordClickListener) {
        this.recordClickListener = recordClickListener;
    }


}
