/*
 * Shows an outgoing trail message as a chat bubble. getContentView inflates the send layout, lets
 * SendMessageHolder cache the progress, status and read-receipt views, and looks up the trail
 * fields. bindContent first lets the parent apply the send status and avatar, then wires the
 * container and fills times, addresses, distance, duration and record date from the trail data.
 * Markers for a cross-day trail and an abnormal close are set explicitly each time, because rows
 * are recycled.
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

public class SendTrailHolder extends SendMessageHolder {

    private View trailContainer;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView startAddressView;
    private TextView endAddressView;
    private TextView distanceView;
    private TextView durationView;
    private TextView trailDateView;
    private TextView abnormalCloseView;
    private TextView crossDayView;

    public SendTrailHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View v = View.inflate(context, R.layout.chat_send_trail, null);
        // This must run before any bind, because the parent's bindContent uses the progress,
        // status and unread views it caches.
        super.initViews(v);
        trailContainer = v.findViewById(R.id.message_send_trail);
        startTimeView = v.findViewById(R.id.txt_start_time);
        endTimeView = v.findViewById(R.id.txt_end_time);
        startAddressView = v.findViewById(R.id.txt_start_address);
        endAddressView = v.findViewById(R.id.txt_end_address);
        distanceView = v.findViewById(R.id.txt_distance);
        durationView = v.findViewById(R.id.txt_time);
        trailDateView = v.findViewById(R.id.trail_date);
        abnormalCloseView = v.findViewById(R.id.txt_abnormal_close);
        crossDayView = v.findViewById(R.id.txt_cross_day);
        return v;
    }

    @Override
    protected void bindContent(int position, MessageVo message) {
        // The send status, avatar and read receipts are bound first. The trail-specific part
        // follows only for TrailMessageVo.
        super.bindContent(position, message);
        if (message instanceof TrailMessageVo) {
            TrailMessageVo messageVo = (TrailMessageVo) message;
            // The message is stored as the tag so the click handler can identify it. Long presses
            // share the common long-click listener.
            trailContainer.setTag(messageVo);
            trailContainer.setOnClickListener(this);
            trailContainer.setOnLongClickListener(longClickListener);
            // A background is chosen on every bind, so a reused bubble cannot keep the needback
            // shape from an earlier message.
            if (messageVo.isNeedBack) {
                trailContainer.setBackgroundResource(R.drawable.chat_bar_needback_shape);
            } else {
                trailContainer.setBackgroundResource(R.drawable.chat_bar_shape);
            }
            // When there is no trail data, only the container wiring above is applied.
            if (messageVo.mImTrailVo != null) {
                setTextOrHide(startTimeView, TimeUtils.formatTime(messageVo.mImTrailVo.getStartTime()));
                setTextOrHide(startAddressView, TrailUtils.formatAddress(messageVo.mImTrailVo.getStartAddress()));
                setTextOrHide(endTimeView, TimeUtils.formatTime(messageVo.mImTrailVo.getEndTime()));
                setTextOrHide(endAddressView, TrailUtils.formatAddress(messageVo.mImTrailVo.getEndAddress()));
                setTextOrHide(distanceView, context.getString(R.string.trail_distance_des, DensityUtil.formatNumber(messageVo.mImTrailVo.getDistance(), 1)));
                // The duration is the end time minus the start time. For example, start 1000 and
                // end 61000 pass 60000 to formatDuration.
                setTextOrHide(durationView, TimeUtils.formatDuration(messageVo.mImTrailVo.getEndTime() - messageVo.mImTrailVo.getStartTime()));
                // The record date shown is derived from the start time alone.
                setTextOrHide(trailDateView, context.getString(R.string.trail_record_time, TimeUtils.formatDate(messageVo.mImTrailVo.getStartTime())));


                // The cross-day label is visible only when isCrossDay is true for the two times,
                // and hidden in every other case.
                if (TrailUtils.isCrossDay(messageVo.mImTrailVo.getStartTime(), messageVo.mImTrailVo.getEndTime())) {
                    crossDayView.setVisibility(View.VISIBLE);
                } else {
                    crossDayView.setVisibility(View.GONE);
                }

                // A closeType of 0 keeps the end time and cross-day label grey and hides the
                // abnormal-close label. Every other value reveals that label and paints both views
                // red.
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
