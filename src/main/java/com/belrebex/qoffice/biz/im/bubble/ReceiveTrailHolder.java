/*
 * Shows a received trail message as a chat bubble. getContentView inflates the layout, passes it
 * to the receive base class, and caches the trail fields. bindContent runs the base binding, wires
 * clicks and the background on the container, and then fills start and end times, addresses,
 * distance, duration and record date from the message's trail data. The cross-day and
 * abnormal-close markers are set in both directions on each bind, because a holder is reused for
 * many rows.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.TrailMessageVo;
import com.belrebex.qoffice.biz.trail.TrailUtils;
import com.belrebex.uban.R;

public class ReceiveTrailHolder extends BaseReceiveHolder {


    private View trailContainer;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView startAddressView;
    private TextView endAddressView;
    private TextView distanceView;
    private TextView timeView;
    private TextView trailDateView;
    private TextView abnormalCloseView;
    private TextView crossDayView;

    public ReceiveTrailHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.chat_receive_trail, null);
        // The base receive views are set up from the same inflated tree before the trail-specific
        // lookups run.
        super.initViews(v);
        trailContainer = v.findViewById(R.id.message_receive_trail);
        startTimeView = v.findViewById(R.id.txt_start_time);
        endTimeView = v.findViewById(R.id.txt_end_time);
        startAddressView = v.findViewById(R.id.txt_start_address);
        endAddressView = v.findViewById(R.id.txt_end_address);
        distanceView = v.findViewById(R.id.txt_distance);
        timeView = v.findViewById(R.id.txt_time);
        trailDateView = v.findViewById(R.id.trail_date);
        abnormalCloseView = v.findViewById(R.id.txt_abnormal_close);
        crossDayView = v.findViewById(R.id.txt_cross_day);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        // The shared receive parts are bound first. The trail fields are only touched afterwards,
        // and only for TrailMessageVo.
        super.bindContent(position, message);
        if (message instanceof TrailMessageVo) {
            TrailMessageVo messageVo = (TrailMessageVo) message;
            // The message is stored as the container's tag and this holder handles the click, so a
            // tap can recover the message. Long presses go to the shared long-click listener.
            trailContainer.setTag(messageVo);
            trailContainer.setOnClickListener(this);
            trailContainer.setOnLongClickListener(longClickListener);
            // Both branches set a background explicitly, so a recycled bubble never keeps the
            // shape from its previous message.
            if (message.isNeedBack)
                trailContainer.setBackgroundResource(R.drawable.chat_bar_needback_shape);
            else
                trailContainer.setBackgroundResource(R.drawable.chat_bar_shape);
            // Without trail data, only the container setup above applies to this bind.
            if (messageVo.mImTrailVo != null) {
                setTextOrHide(startTimeView, TimeUtils.formatTime(messageVo.mImTrailVo.getStartTime()));
                setTextOrHide(startAddressView, TrailUtils.formatAddress(messageVo.mImTrailVo.getStartAddress()));
                setTextOrHide(endTimeView, TimeUtils.formatTime(messageVo.mImTrailVo.getEndTime()));
                setTextOrHide(endAddressView, TrailUtils.formatAddress(messageVo.mImTrailVo.getEndAddress()));
                setTextOrHide(distanceView, context.getString(R.string.trail_distance_des, DensityUtil.formatNumber(messageVo.mImTrailVo.getDistance(), 1)));
                // The duration is end time minus start time in the trail's own units. For example,
                // a start of 3600000 and an end of 7200000 pass 3600000 to formatDuration.
                setTextOrHide(timeView, TimeUtils.formatDuration(messageVo.mImTrailVo.getEndTime() - messageVo.mImTrailVo.getStartTime()));
                // The record date is taken from the start time only.
                setTextOrHide(trailDateView, context.getString(R.string.trail_record_time, TimeUtils.formatDate(messageVo.mImTrailVo.getStartTime())));


                // The marker is shown only when isCrossDay returns true for the start and end
                // times, and is hidden otherwise.
                if (TrailUtils.isCrossDay(messageVo.mImTrailVo.getStartTime(), messageVo.mImTrailVo.getEndTime())) {
                    crossDayView.setVisibility(View.VISIBLE);
                } else {
                    crossDayView.setVisibility(View.GONE);
                }

                // closeType 0 hides the abnormal-close label and shows the end time and cross-day
                // marker in grey c_99. Any other value shows the label and turns both of those
                // views red.
                if (messageVo.mImTrailVo.getCloseType() == 0) {
                    abnormalCloseView.setVisibility(View.GONE);
                    endTimeView.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.c_99));
                    crossDayView.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.c_99));

                } else {
                    abnormalCloseView.setVisibility(View.VISIBLE);
                    endTimeView.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.red));
                    crossDayView.setTextColor(context.getResources().getColor(com.belrebex.base.R.color.red));
                }

            }
        }
    }

}
