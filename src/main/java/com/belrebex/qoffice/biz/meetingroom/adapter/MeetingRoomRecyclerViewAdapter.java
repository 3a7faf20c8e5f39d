/*
 * Lists meeting rooms in a RecyclerView, one row per RoomVo, and forwards row, time-table, manage,
 * open and date-header clicks to a RoomActionListener. Callers set the room list, the selected
 * date in millis and the manage mode. setRooms and setManageMode force a full rebind, but
 * setDateMillis does not, so a new date shows only after the next notify. Each bind fills the text
 * fields and hides empty ones, shows the date header on the first row, and switches between
 * suspended and active styling from getIsDisabled. getItemCount also toggles an external empty
 * view.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.belrebex.core.util.DrawableUtils;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.view.RoomListTimeTableView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MeetingRoomRecyclerViewAdapter extends
        RecyclerView.Adapter<MeetingRoomRecyclerViewAdapter.ViewHolder> {

    private List<RoomVo> rooms;

    private RoomActionListener listener;

    private boolean manageMode;

    private View emptyView;

    /**
     * Zero means no date has been chosen; the header then shows "today".
     */
    private long dateMillis = 0;

    private Context context;

    /**
     * The context is taken by casting the listener, so the listener passed in must itself be a
     * Context or the cast throws ClassCastException.
     */
    public MeetingRoomRecyclerViewAdapter(List<RoomVo> rooms, RoomActionListener listener, boolean manageMode, View emptyView) {
        this.emptyView = emptyView;
        this.listener = listener;
        this.manageMode = manageMode;
        this.rooms = rooms;
        this.context = (Context) listener;
    }

    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
        notifyDataSetChanged();
    }

    /**
     * No notify here: the new date is read by the header and the time table only on the next bind.
     */
    public void setDateMillis(long dateMillis) {
        this.dateMillis = dateMillis;
    }

    public void setRooms(List<RoomVo> rooms) {
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    /**
     * Removes by equals. It does nothing on a null or empty list.
     */
    public void removeRoom(RoomVo roomVo) {
        if (CollectionUtils.isEmpty(rooms)) {
            return;
        }
        rooms.remove(roomVo);
        notifyDataSetChanged();
    }

    /**
     * Returns a fresh empty list when none is held, so adding to that result does not reach the
     * adapter. Otherwise it returns the live list.
     */
    public List<RoomVo> getRooms() {
        if (CollectionUtils.isEmpty(rooms)) {
            return new ArrayList<>();
        }
        return rooms;
    }

    /**
     * Returns 0 when there are no rooms; otherwise returns the id of the last room in list order.
     */
    public long getLastRoomId() {
        if (CollectionUtils.isEmpty(rooms)) {
            return 0L;
        }
        return rooms.get(rooms.size() - 1).getRoomId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_room, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final RoomVo roomVo = rooms.get(position);
        holder.roomNameTv.setText(roomVo.getName());
        setTextOrHide(holder.locationTv, roomVo.getLocation());

        // A count of 0 becomes an empty string, so the seat view is hidden. For example, 12 shows
        // as "12" followed by a fixed suffix.
        setTextOrHide(holder.seatSizeTv, roomVo.getHoldCounts() == 0 ? "" : String.valueOf(roomVo.getHoldCounts()) + "\u5ea7\u4f4d");

        String deviceText = roomVo.getEquipments();
        if (!TextUtils.isEmpty(deviceText)) {
            // A comma has no special meaning in the replaceAll regex, so every comma is swapped
            // for the fixed separator character. Null or empty text skips this and the view is
            // hidden.
            deviceText = deviceText.replaceAll(",", "\u3001");
        }
        setTextOrHide(holder.deviceTv, deviceText);

        setTextOrHide(holder.remarkTv, roomVo.getRemark());

        // A row click does nothing while the room is disabled. The check runs at click time, on
        // the same RoomVo the row was bound with.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !roomVo.getIsDisabled()) {
                    listener.onClickMeetingRoom(roomVo);
                }
            }
        });

        if (position == 0) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelectTime();
                    }
                }
            });
            // When dateMillis is 0 or falls on today, the header shows "today". Otherwise it shows
            // month and day for a date in the current year, and the full date for another year.
            Calendar calendar = TimeUtils.getCalendar();
            calendar.setTimeInMillis(dateMillis);
            if (dateMillis != 0 && !TimeUtils.isToday(calendar)) {
                if (DensityUtil.isSameYear(dateMillis)) {
                    holder.dateTv.setText(TimeUtils.formatMonthDay(dateMillis));
                } else {
                    holder.dateTv.setText(TimeUtils.formatFullDate(dateMillis));
                }
            } else {
                holder.dateTv.setText(com.belrebex.base.R.string.today);
            }
        } else {
            holder.headerLayout.setVisibility(View.GONE);
        }

        if (manageMode) {
            holder.manageBtn.setVisibility(View.VISIBLE);
        } else {
            holder.manageBtn.setVisibility(View.GONE);
        }

        //suspended
        if (roomVo.getIsDisabled()) {
            // A suspended row loses its clickable background and shows the suspend icon. Its open
            // button appears only in manage mode, and its manage click is removed. bindBookings is
            // not called for it.
            holder.viewItem.setBackground(null);

            holder.suspendIcon.setVisibility(View.VISIBLE);

            holder.timeTable.setEnabledMode(true);
            if (manageMode) {
                holder.openLayout.setVisibility(View.VISIBLE);
            } else {
                holder.openLayout.setVisibility(View.GONE);
            }
            holder.manageBtn.setOnClickListener(null);
        } else {
            // An active row restores the clickable background and hides the open button. It binds
            // its bookings for the selected date, and a tap on the time table acts like a row
            // click.
            holder.openLayout.setVisibility(View.GONE);
            holder.viewItem.setBackground(ContextCompat.getDrawable(context, com.belrebex.base.R.drawable.white_item_click));

            holder.suspendIcon.setVisibility(View.GONE);

            holder.timeTable.bindBookings(roomVo.getBookingTimes(), dateMillis, new RoomListTimeTableView.OnTimeClickListener() {
                @Override
                public void onTimeClick() {
                    if (listener != null && !roomVo.getIsDisabled()) {
                        listener.onClickMeetingRoom(roomVo);
                    }
                }
            });
            holder.manageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickManage(roomVo);
                    }
                }
            });
        }

        // Runs after both branches so every text color and the book button match the disabled flag
        // on each bind.
        setDisabledStyle(holder, roomVo.getIsDisabled());

        // Set on every row, though the open button is visible only for suspended rooms in manage
        // mode.
        holder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpen(roomVo);
                }
            }
        });
        // The manage button background is rebuilt on every bind, after setDisabledStyle has set
        // its text color.
        holder.manageBtn.setBackground(DrawableUtils.createRoundedBackground(context, 2, 1,
                            -1, -1,
                            R.color.c_ff,
                            R.color.c_cc,
                            R.color.c_cc,
                            R.color.c_cc));
    }

    /**
     * Both branches set all the same views, so a recycled row never keeps the gray or normal
     * colors of the room it showed before.
     */
    private void setDisabledStyle(ViewHolder holder, boolean disable) {
        if (disable) {
            holder.roomNameTv.setTextColor(ContextCompat.getColor(context, R.color.c_cc));
            holder.locationTv.setTextColor(ContextCompat.getColor(context, R.color.c_cc));
            holder.seatSizeTv.setTextColor(ContextCompat.getColor(context, R.color.c_cc));
            holder.deviceTv.setTextColor(ContextCompat.getColor(context, R.color.c_cc));
            holder.remarkTv.setTextColor(ContextCompat.getColor(context, R.color.c_cc));
            holder.manageBtn.setTextColor(ContextCompat.getColor(context, R.color.c_cc));
            holder.bookBtn.setBackground(DrawableUtils.createRoundedBackground(
                    context, 2, 1,
                    -1, -1,
                    R.color.c_cc,
                    R.color.c_cc,
                    R.color.c_cc,
                    R.color.c_cc));

        } else {
            holder.roomNameTv.setTextColor(ContextCompat.getColor(context, R.color.c_00));
            holder.locationTv.setTextColor(ContextCompat.getColor(context, com.belrebex.base.R.color.c_99));
            holder.seatSizeTv.setTextColor(ContextCompat.getColor(context, com.belrebex.base.R.color.c_99));
            holder.deviceTv.setTextColor(ContextCompat.getColor(context, com.belrebex.base.R.color.c_99));
            holder.remarkTv.setTextColor(ContextCompat.getColor(context, com.belrebex.base.R.color.c_99));
            holder.manageBtn.setTextColor(ContextCompat.getColor(context, R.color.c_33));
            holder.bookBtn.setBackground(DrawableUtils.createRoundedBackground(
                    context, 2, 1,
                    -1, -1,
                    R.color.c_brand,
                    R.color.c_brand,
                    R.color.c_brand,
                    R.color.c_brand));
        }

    }

    /**
     * Null or empty text hides the view. Otherwise the view is made visible again, which matters
     * for recycled rows that were hidden earlier.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Besides counting rows, this shows emptyView when there are no rooms and hides it otherwise,
     * so emptyView must not be null. It runs whenever RecyclerView asks for the count.
     */
    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(rooms)) {
            emptyView.setVisibility(View.VISIBLE);
            return 0;
        }
        emptyView.setVisibility(View.GONE);
        return rooms.size();
    }

    /**
     * ButterKnife.bind fills these fields through the matching ViewBinding class, which throws if
     * any id is missing from item_meeting_room.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_item)
        RelativeLayout viewItem;
        @BindView(R.id.room_name_tv)
        TextView roomNameTv;
        @BindView(R.id.location_tv)
        TextView locationTv;
        @BindView(R.id.seat_size_tv)
        TextView seatSizeTv;
        @BindView(R.id.device_tv)
        TextView deviceTv;
        @BindView(R.id.remark_tv)
        TextView remarkTv;
        @BindView(R.id.manage_btn)
        TextView manageBtn;
        @BindView(R.id.book_btn)
        TextView bookBtn;
        @BindView(com.belrebex.base.R.id.header_layout)
        LinearLayout headerLayout;
        @BindView(R.id.date_tv)
        TextView dateTv;
        @BindView(R.id.suspend_icon)
        View suspendIcon;
        @BindView(R.id.time_layout)
        RoomListTimeTableView timeTable;
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;
        @BindView(R.id.open_layout)
        View openLayout;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface RoomActionListener {

        /**
         * 打开时间选择框
         */
        void onSelectTime();

        /**
         * 点击会议室
         */
        void onClickMeetingRoom(RoomVo roomVo);

        /**
         * 点击管理按钮
         */
        void onClickManage(RoomVo roomVo);

        /**
         * 开放
         */
        void onOpen(RoomVo roomVo);
    }
}
