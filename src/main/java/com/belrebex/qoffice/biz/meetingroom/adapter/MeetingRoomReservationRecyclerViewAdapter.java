/*
 * Shows a list of meeting-room bookings in a RecyclerView. It works on the list reference the
 * caller passes in and redraws through setBookRooms and removeBookRoom, while getItemCount also
 * switches an empty-state view. Rows are inflated in createItemViewHolder, and their views are
 * bound by Butter Knife in the ViewHolder constructor. bindItem then fills the date, time span,
 * room name, header colour, suspend overlay and status label, and wires the row click to the
 * listener. The Context comes from casting the listener, so the listener object must also be a
 * Context.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.AppContext;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.DateUtils;
import com.belrebex.core.util.DrawableUtils;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class MeetingRoomReservationRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Obtained by casting the listener in the constructor; used for drawables, formatted strings
     * and colours in bindItem and updateSuspendState.
     */
    private Context context;
    private OnClickRoomReservationListener listener;
    /**
     * Kept as the same reference the caller supplies, so removeBookRoom also removes the entry
     * from the caller's list.
     */
    private List<BookRoomVo> bookRooms;
    /**
     * Made visible while the list is null or empty and hidden otherwise; the switch happens each
     * time getItemCount runs, so this view must not be null.
     */
    private View emptyView;

    public MeetingRoomReservationRecyclerViewAdapter(List<BookRoomVo> bookRooms, OnClickRoomReservationListener listener, View emptyView) {
        this.listener = listener;
        // This cast throws ClassCastException unless the listener object is also a Context.
        this.context = (Context) listener;
        this.emptyView = emptyView;
        this.bookRooms = bookRooms;
    }

    public void setBookRooms(List<BookRoomVo> bookRooms) {
        this.bookRooms = bookRooms;
        // Redraws every row, because the whole list reference may have changed.
        notifyDataSetChanged();
    }

    public void removeBookRoom(BookRoomVo bookRoom) {
        // A null or empty list returns early without a redraw; otherwise the item is removed by
        // equals and the list is redrawn even if nothing matched.
        if (CollectionUtils.isEmpty(bookRooms))
            return;
        bookRooms.remove(bookRoom);
        notifyDataSetChanged();
    }

    /**
     * 获取最后一条数据的id
     */
    public long getLastBid() {
        // A null or empty list yields 0L instead of failing on get(size - 1).
        if (CollectionUtils.isEmpty(bookRooms)) {
            return 0L;
        }
        return bookRooms.get(bookRooms.size() - 1).getBid();
    }

    @Override
    public int getItemCount() {
        // The visibility switch is a side effect of every count query, so the empty view follows
        // the list without a separate call.
        if (CollectionUtils.isEmpty(bookRooms)) {
            emptyView.setVisibility(View.VISIBLE);
            return 0;
        } else {
            emptyView.setVisibility(View.GONE);
        }
        return bookRooms.size();
    }

    public List<BookRoomVo> getBookRooms() {
        // A fresh empty list is returned instead of null; it is not the adapter's list, so adding
        // to it shows no rows.
        if (CollectionUtils.isEmpty(bookRooms)) {
            return new ArrayList<>();
        }
        return bookRooms;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder.
        bindItem((ViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_room_reservation, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, int position) {
        // position is always below getItemCount, so the list is non-empty here.
        final BookRoomVo room = bookRooms.get(position);

        //时间
        holder.dateMonthTv.setText(DateUtils.formatMonth(room.getBeginTime()));
        holder.dateDayTv.setText(DateUtils.formatDay(room.getBeginTime()));
        holder.weekdayTv.setText(DateUtils.formatWeekday(room.getBeginTime()));
        String startTime = TimeUtils.formatHourMinute(room.getBeginTime());
        String endTime = TimeUtils.formatHourMinute(room.getEndTime());

        // A same-day booking shows start and end joined by a hyphen and hides dateTv2. A booking
        // that crosses days shows only the start time, plus a days_count string filled with
        // daysBetween in dateTv2.
        if (TimeUtils.isSameDay(room.getBeginTime(), room.getEndTime())) {
            holder.dateTv.setText(startTime + "-" + endTime);
            holder.dateTv2.setVisibility(View.GONE);
        } else {
            holder.dateTv.setText(startTime);
            holder.dateTv2.setVisibility(View.VISIBLE);
            holder.dateTv2.setText(AppContext.getInstance().getResources().getString(R.string.days_count, TimeUtils.daysBetween(room.getBeginTime(), room.getEndTime())));
        }

        //会议室名称
        holder.roomNameTv.setText(room.getRoomName());

        //月份背景
        if (room.getIsOver() || room.getIsCanceled()) {
            // Finished or cancelled bookings get the grey month header and never show the suspend
            // overlay; active ones use the brand colour and follow getIsDisabled.
            holder.dateMonthTv.setBackgroundDrawable(DrawableUtils.createRoundDrawable(context, 4, 4, 0, 0, R.color.c_cc, -1, -1));
            updateSuspendState(holder, room, false);
        } else {
            holder.dateMonthTv.setBackgroundDrawable(DrawableUtils.createRoundDrawable(context, 4, 4, 0, 0, R.color.c_brand, -1, -1));
            updateSuspendState(holder, room, room.getIsDisabled());
        }

        //状态
        holder.statusTv.setVisibility(View.GONE);
        // The label is hidden first so a recycled holder does not keep an old status. Cancelled
        // takes precedence over pushed, and a booking that is neither shows no label.
        if (room.getIsCanceled()) {
            holder.statusTv.setVisibility(View.VISIBLE);
            holder.statusTv.setText(R.string.meeting_room_cancel_mark);
        } else if (room.getIsPushed()) {
            holder.statusTv.setVisibility(View.VISIBLE);
            holder.statusTv.setText(R.string.meeting_room_remind_is_push);
        }

        // A new listener is set on each bind so the click captures this row's room rather than one
        // from a previous bind; with a null listener a click does nothing.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickRoomReservation(room);
                }
            }
        });
    }

    /**
     * Both branches set the same set of properties, so a recycled holder never keeps the suspended
     * look from an earlier row.
     */
    private void updateSuspendState(ViewHolder holder, BookRoomVo room, boolean isSuspend) {
        if (isSuspend) {
            holder.dateView.setAlpha(0.6f);
            holder.suspendIcon.setVisibility(View.VISIBLE);
            holder.suspendLayout.setVisibility(View.VISIBLE);
            // When suspended, getDisableInfo is dereferenced directly, so a disabled booking must
            // carry disable info.
            holder.peopleTv.setText(context.getString(R.string.meeting_room_suspend_people, room.getDisableInfo().getName()));
            // A null or empty reason hides the reason line rather than showing the format with a
            // blank value.
            if (TextUtils.isEmpty(room.getDisableInfo().getReason())) {
                holder.reasonTv.setVisibility(View.GONE);
            } else {
                holder.reasonTv.setVisibility(View.VISIBLE);
                holder.reasonTv.setText(context.getString(R.string.meeting_room_suspend_reason, room.getDisableInfo().getReason()));
            }
            holder.roomNameTv.setTextColor(ContextCompat.getColor(context,R.color.c_cc));
            holder.dateTv.setTextColor(ContextCompat.getColor(context,R.color.c_cc));
            holder.dateTv2.setTextColor(ContextCompat.getColor(context,R.color.c_cc));
            holder.statusTv.setTextColor(ContextCompat.getColor(context,R.color.c_cc));
        } else {
            holder.dateView.setAlpha(1f);
            holder.suspendIcon.setVisibility(View.GONE);
            holder.suspendLayout.setVisibility(View.GONE);
            holder.roomNameTv.setTextColor(ContextCompat.getColor(context,R.color.c_00));
            holder.dateTv.setTextColor(ContextCompat.getColor(context,R.color.c_33));
            holder.dateTv2.setTextColor(ContextCompat.getColor(context,R.color.c_33));
            holder.statusTv.setTextColor(ContextCompat.getColor(context,com.belrebex.base.R.color.c_99));
        }
    }




    /**
     * Fields are package-private so the generated binding class can assign them; ButterKnife.bind
     * in the constructor runs that binding for each inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.belrebex.base.R.id.date_month_tv)
        TextView dateMonthTv;
        @BindView(com.belrebex.base.R.id.date_day_tv)
        TextView dateDayTv;
        @BindView(com.belrebex.base.R.id.weekday_tv)
        TextView weekdayTv;
        @BindView(R.id.room_name_tv)
        TextView roomNameTv;
        @BindView(R.id.date_tv)
        TextView dateTv;
        @BindView(R.id.date_tv2)
        TextView dateTv2;
        @BindView(R.id.status_tv)
        TextView statusTv;
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;
        @BindView(R.id.suspend_icon)
        View suspendIcon;
        @BindView(R.id.suspend_layout)
        View suspendLayout;
        @BindView(R.id.people_tv)
        TextView peopleTv;
        @BindView(R.id.reason_tv)
        TextView reasonTv;
        @BindView(R.id.date_view)
        View dateView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped booking; the listener object also supplies the adapter's Context.
     */
    public interface OnClickRoomReservationListener {
        void onClickRoomReservation(BookRoomVo room);
    }
}
