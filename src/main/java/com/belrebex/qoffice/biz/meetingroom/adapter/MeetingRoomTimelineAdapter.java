/*
 * Supplies TimeTableBase with the bookings of a day range: each booking's start, end, slot count
 * and item view. The base class asks for these by position. Conflict checks are delegated to
 * BookRoomPresenter, and ranges longer than three days are refused with a toast. Changing the day
 * range empties the shared booking list in place and refreshes, so the caller must refill the list
 * for the new range.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.meetingroom.presenter.BookRoomPresenter;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.view.TimeTableBase;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.R;

import java.util.List;

public class MeetingRoomTimelineAdapter extends TimeTableBase {

    /**
     * The caller's list, not a copy; setDayRange clears it in place.
     */
    private List<BookRoomVo> bookRooms;
    private BookRoomPresenter roomChecker;
    private Context context;

    public MeetingRoomTimelineAdapter(Context context, BookRoomPresenter roomChecker, List<BookRoomVo> bookRooms) {
        this.context = context;
        this.roomChecker = roomChecker;
        this.bookRooms = bookRooms;
    }

    @Override
    public void setDayRange(long start, long end) {
        // The base range is updated first, then the old bookings are dropped and the view is
        // refreshed, so bookings from the previous range are not drawn on the new one.
        super.setDayRange(start, end);
        if (!CollectionUtils.isEmpty(bookRooms))
            bookRooms.clear();
        refreshView();
    }


    @Override
    protected int getItemCount() {
        if (CollectionUtils.isEmpty(bookRooms))
            return 0;
        return bookRooms.size();
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        // Two-slot bookings get the layout with avatar and name, one-slot bookings a name-only
        // layout.
        int slotCount = getSlotCount(position);
        View convertView;
        final BookRoomVo bookRoom = bookRooms.get(position);
        if (slotCount == 2) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_room_date, parent, false);
            AvatarImageView avatarView = convertView.findViewById(R.id.avatar_view);
            TextView nameTv = convertView.findViewById(com.belrebex.base.R.id.name_tv);
            avatarView.setAvatar(bookRoom.getUserName(), bookRoom.getUid());
            nameTv.setText(bookRoom.getUserName());
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_room_date_2, parent, false);
            TextView nameTv = convertView.findViewById(com.belrebex.base.R.id.name_tv);
            nameTv.setText(bookRoom.getUserName());
        }
        // A tap opens the booker's person detail with their name and uid.
        convertView.setOnClickListener(view -> PersonDetailActivity.startActivity(context, bookRoom.getUserName(), bookRoom.getUid(), "", FriendSource.SOURCE_NULL));
        return convertView;
    }

    @Override
    protected int getSlotCount(int position) {
        BookRoomVo room = bookRooms.get(position);
        long startTime = room.getBeginTime();
        long endTime = room.getEndTime();
        // 1800000 ms is 30 minutes. A 10:00–10:30 booking has a span of exactly 1800000, so it
        // takes 1 slot. A booking crossing midnight that ends at 00:20 is 1200000 past that day's
        // start, so it also takes 1 slot. One ending at 01:00 is 3600000 past, so it takes 2.
        if (endTime - startTime <= 1800000 || (TimeUtils.isSameDay(startTime, endTime) ? false : endTime - TimeUtils.getDayStartTime(endTime) <= 1800000)) {
            //半小时以内的会议,只显示一个slot
            //跨天但结束时间距当天起始时刻不超过半小时的会议，只显示一个slot
            return 1;
        }
        return 2;
    }

    @Override
    protected long getStartTime(int position) {
        return bookRooms.get(position).getBeginTime();
    }

    @Override
    protected long getEndTime2(int position) {
        return bookRooms.get(position).getEndTime();
    }

    @Override
    protected boolean hasConflict(long start, long end) {
        // Delegates to the presenter, which holds the room's bookings.
        return roomChecker.hasConflict(start, end);
    }

    @Override
    protected boolean isRangeBlocked(long start, long end) {
        // Uses end - 1 ms as the last instant inside the range. Ranges with more than 3 days
        // between these instants are blocked, and a toast tells the user before true is returned.
        boolean isOver3Days = TimeUtils.daysBetween(start, end - 1) > 3;
        if (isOver3Days) {
            ToastUtils.show(context, context.getString(R.string.meeting_room_max_order_3_days));
        }
        return isOver3Days;
    }
}
