/*
 * Shows one day of meeting-room bookings as a 24-hour strip, with each hour split into two
 * half-hour bars. bindBookings turns each booking into per-hour SlotState flags in slotStates,
 * counting the time already gone today as booked, then asks the inner adapter to rebind.
 * onBindViewHolder maps each list position back to an hour and shows or hides that hour's two bars
 * from the map. setEnabledMode instead shows every bar in the other text colour and drops the tap
 * listener, which only a later bindBookings call installs again.
 */
package com.belrebex.qoffice.biz.meetingroom.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.main.DividerGridItemDecoration;
import com.belrebex.qoffice.biz.meetingroom.model.BookingTimeVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class RoomListTimeTableView extends RecyclerView {

    /**
     * Booking flags for one hour: leftBooked covers minutes 0 to 30 and rightBooked covers minutes
     * 30 to 60, and each shows as one bar in that hour's cell.
     */
    class SlotState {
        public boolean leftBooked  = false;
        public boolean rightBooked = false;
    }

    private OnTimeClickListener clickListener;

    public interface OnTimeClickListener {
        void onTimeClick();
    }

    private Context              context;
    /**
     * Keyed by hour of day; an hour with no entry shows both bars hidden. Each bindBookings call
     * replaces the whole map.
     */
    private Map<Integer,SlotState> slotStates = new HashMap<>();
    private TimeAdapter adapter;
    /**
     * When true, every hour shows both bars whatever slotStates holds.
     */
    private boolean      enabledMode = false;

    public RoomListTimeTableView(Context context) {
        this(context, null);
    }

    public RoomListTimeTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomListTimeTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Forty spans fit one header of 4 spans plus twelve hour cells of 3 spans each, since 4 +
        // 12 × 3 = 40. Positions 0 to 12 therefore fill the morning row and positions 13 to 25 the
        // afternoon row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 40);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Positions 0 and 13 are the header cells, the same ones getItemViewType reports
                // as type 0.
                if (position == 0 || position == 13) {
                    return 4;
                }
                return 3;
            }
        });
        setLayoutManager(layoutManager);
        adapter = new TimeAdapter(context);
        setAdapter(adapter);
        addItemDecoration(new DividerGridItemDecoration(context, R.color.c_dc, DensityUtil.dip2px(context, 0.5f)));
    }

    /**
     * 补齐今日时间
     */
    private ArrayList<BookingTimeVo> appendRemainingToday(ArrayList<BookingTimeVo> list) {
        // Adds one booking running from today's midnight, as TimeUtils' calendar sees it, to the
        // current moment, so hours already past render as booked. A null list becomes a new
        // one-item list; any other list is extended in place.
        if (list == null) {
            list = new ArrayList<>();
        }

        long time = System.currentTimeMillis();
        Calendar c = TimeUtils.getCalendar();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        BookingTimeVo bookingTimeVo = new BookingTimeVo();
        bookingTimeVo.setEndTime(time);
        bookingTimeVo.setBeginTime(c.getTimeInMillis());

        list.add(bookingTimeVo);

        return list;
    }

    /**
     * 设置启用模式
     */
    public void setEnabledMode(boolean enabled) {
        enabledMode = enabled;
        // Enabled mode drops the tap callback. bindBookings installs a callback again and also
        // turns enabled mode back off.
        clickListener = null;
        adapter.notifyDataSetChanged();
    }



    /**
     * 绑定时间值
     */
    public void bindBookings(ArrayList<BookingTimeVo> bookingTimeArr, long bookingTime, OnTimeClickListener listener) {
        clickListener = listener;
        enabledMode = false;

        slotStates = new HashMap<>();
        // A bookingTime of 0 counts as today. The caller's list is copied before the elapsed-time
        // booking is appended, so the caller's list is not extended.
        if (bookingTime == 0 || DensityUtil.isToday(bookingTime)) {
            bookingTimeArr = appendRemainingToday(bookingTimeArr == null ? null : new ArrayList<>(bookingTimeArr));
        }
        // Even with nothing to show, the emptied map still has to reach the adapter so that stale
        // bars disappear.
        if (CollectionUtils.isEmpty(bookingTimeArr)) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        for (BookingTimeVo bookingTimeVo : bookingTimeArr) {
            // Each endpoint becomes [hour, minute] with any seconds rounding the minute up; for
            // example, 10:15:30 gives [10, 16].
            int[] beginHour = timeToSlots(bookingTimeVo.getBeginTime());
            int[] endHour = timeToSlots(bookingTimeVo.getEndTime());
            //开始和结束时间在同一个整点
            if (beginHour[0] == endHour[0]) {
                SlotState leftRightHour;
                // Reuses any state already stored for this hour, so overlapping bookings only add
                // flags and never clear them.
                if (slotStates.get(beginHour[0]) == null) {
                    leftRightHour = new SlotState();
                } else {
                    leftRightHour = slotStates.get(beginHour[0]);
                }
                // These are the minutes covered inside the single hour. Over 30 must touch both
                // halves. Exactly 30 fills one half when it starts at :00 or :30; otherwise it
                // straddles :30, so 10:15 to 10:45 marks both halves.
                int mins = endHour[1] - beginHour[1];
                if (mins > 30) {
                    leftRightHour.leftBooked = true;
                    leftRightHour.rightBooked = true;
                } else if (mins == 30) {
                    if (beginHour[1] == 0) {
                        leftRightHour.leftBooked = true;
                    } else if (beginHour[1] == 30) {
                        leftRightHour.rightBooked = true;
                    } else {
                        leftRightHour.leftBooked = true;
                        leftRightHour.rightBooked = true;
                    }
                } else if(mins == 0){
                    // Equal minutes in the same hour, such as a booking from 10:00 to 10:00 the
                    // next day, mark all 24 hours fully booked. The put after the branch then also
                    // stores a fully booked state at beginHour[0].
                    for (int i = 0; i < 24; i++) {
                        leftRightHour = new SlotState();
                        leftRightHour.leftBooked = true;
                        leftRightHour.rightBooked = true;

                        slotStates.put(i, leftRightHour);
                    }
                } else {
                    // For under 30 minutes, the halves marked follow which side of :30 each end
                    // falls on. For example, 10:10 to 10:25 sets left only, 10:20 to 10:40 sets
                    // both, and 10:35 to 10:50 sets right only.
                    if (beginHour[1] < 30 && endHour[1] <= 30) {
                        leftRightHour.leftBooked = true;
                    } else if (beginHour[1] >= 30 && endHour[1] > 30) {
                        leftRightHour.rightBooked = true;
                    } else if (beginHour[1] < 30 && endHour[1] > 30) {
                        leftRightHour.leftBooked = true;
                        leftRightHour.rightBooked = true;
                    }
                }
                slotStates.put(beginHour[0], leftRightHour);
                continue;
            }
            // When a multi-hour booking has an end hour of 0, it is read as ending at midnight.
            // For example, 22:00 to 00:00 loops over hours 22 to 24, and hour 24 is stored
            // although no cell reads it.
            if (endHour[0] == 0) {
                endHour[0] = 24;
            }
            // Example, 9:45 to 11:20: hour 9 gets only rightBooked, hour 10 gets both halves and
            // hour 11 gets only leftBooked.
            for (int i = beginHour[0]; i <= endHour[0]; i++) {
                SlotState leftRightHour;
                if (slotStates.get(i) == null) {
                    leftRightHour = new SlotState();
                } else {
                    leftRightHour = slotStates.get(i);
                }
                // The first hour is full when the booking starts before :30; otherwise only its
                // second half is booked.
                if (i == beginHour[0]) {
                    if (beginHour[1] >= 0 && beginHour[1] < 30) {
                        leftRightHour.leftBooked = true;
                        leftRightHour.rightBooked = true;
                    } else {
                        leftRightHour.rightBooked = true;
                    }
                } else if (i == endHour[0]) {
                    // An end minute of 0 leaves the last hour unmarked, because the booking stops
                    // exactly on the hour. A minute from 1 to 30 marks the left half, and a later
                    // minute marks both.
                    if (endHour[1] > 0 && endHour[1] <= 30) {
                        leftRightHour.leftBooked = true;
                    } else if (endHour[1] != 0) {
                        leftRightHour.leftBooked = true;
                        leftRightHour.rightBooked = true;
                    }
                } else {
                    leftRightHour.leftBooked = true;
                    leftRightHour.rightBooked = true;
                }
                slotStates.put(i, leftRightHour);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 把时间转化为24slot表示hours[0], mins[1]
     */
    private int[] timeToSlots(long time) {
        int[] hours = new int[2];
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTimeInMillis(time);
        hours[0] = calendar.get(Calendar.HOUR_OF_DAY);
        int seconds = calendar.get(Calendar.SECOND);
        // Rounding up can yield minute 60; for example, 10:59:10 gives [10, 60], which the
        // comparisons in bindBookings treat as past :30.
        if (seconds > 0) {
            hours[1] = calendar.get(Calendar.MINUTE) + 1;
        } else {
            hours[1] = calendar.get(Calendar.MINUTE);
        }
        return hours;
    }

    /**
     * Serves a fixed 26 cells: view type 0 headers at positions 0 and 13, and type 1 hour cells
     * everywhere else. Each cell is drawn from the outer view's slotStates and enabledMode.
     */
    class TimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;

        TimeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(context).inflate(R.layout.time_table_item_header, parent, false);
                return new ViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.time_table_item, parent, false);
                return new MViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every cell, headers included, forwards taps to clickListener. The listener is read
            // at tap time, so changing it takes effect without a rebind.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onTimeClick();
                    }
                }
            });
            if (holder.getItemViewType() == 0) {
                ViewHolder viewHolder = (ViewHolder) holder;
                if (position == 0 || position == 13) {
                    viewHolder.headerView.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        viewHolder.textTv.setText("上午");
                    } else {
                        viewHolder.textTv.setText("下午");
                    }
                    // Header text colour follows enabledMode, just as the hour text does.
                    if (!enabledMode) {
                        viewHolder.textTv.setTextColor(ContextCompat.getColor(context, R.color.c_66));
                    } else {
                        viewHolder.textTv.setTextColor(ContextCompat.getColor(context, R.color.c_cc));
                    }
                } else {
                    viewHolder.headerView.setVisibility(View.GONE);
                }
            } else {
                MViewHolder mViewHolder = (MViewHolder) holder;
                int hour;
                // Position 13 is the afternoon header, so later positions are offset by two:
                // position 14 shows hour 12 and position 25 shows hour 23. Position 1 shows hour
                // 0.
                if (position > 12) {
                    hour = position - 2;
                } else {
                    hour = position - 1;
                }
                mViewHolder.timeTv.setText(hour + "");
                SlotState leftRightHour = slotStates.get(hour);
                if (!enabledMode) {
                    mViewHolder.timeTv.setTextColor(ContextCompat.getColor(context, R.color.c_66));
                    // No entry means no booking touched this hour, so both bars are hidden.
                    if (leftRightHour == null) {
                        mViewHolder.leftView.setVisibility(View.GONE);
                        mViewHolder.rightView.setVisibility(View.GONE);
                    } else {
                        if (leftRightHour.leftBooked) {
                            mViewHolder.leftView.setVisibility(View.VISIBLE);
                        } else {
                            mViewHolder.leftView.setVisibility(View.GONE);
                        }
                        if (leftRightHour.rightBooked) {
                            mViewHolder.rightView.setVisibility(View.VISIBLE);
                        } else {
                            mViewHolder.rightView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mViewHolder.leftView.setVisibility(View.VISIBLE);
                    mViewHolder.rightView.setVisibility(View.VISIBLE);
                    mViewHolder.timeTv.setTextColor(ContextCompat.getColor(context, R.color.c_cc));
                }
            }
        }

        @Override
        public int getItemCount() {
            // Two headers plus 24 hours.
            return 26;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0 || position == 13) {
                return 0;
            } else {
                return 1;
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.text_tv)
            TextView     textTv;
            @BindView(R.id.header_view)
            LinearLayout headerView;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * left_view and right_view are the first-half and second-half bars toggled in
         * onBindViewHolder.
         */
        class MViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.left_view)
            View     leftView;
            @BindView(R.id.right_view)
            View     rightView;
            @BindView(com.belrebex.base.R.id.time_tv)
            TextView timeTv;

            public MViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
