/*
 * Feeds a RecyclerView with one flat list of RoomChoiceVo entries that mixes section headings and
 * selectable rooms, where each entry's getType decides its row kind. getItemViewType returns that
 * type, and onCreateViewHolder maps types 1-3 to TitleViewHolder and types 4-6 to
 * RoomChoiceViewHolder. An empty list becomes a single type-0 row that holds the empty view. The
 * selected room and the requested start and end times are adapter state that every room row reads
 * while binding, so the setters rebind the whole list after changing them. Row clicks go to the
 * OnRoomClickListener together with the entry stored in the row's tag.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.util.DrawableUtils;
import com.belrebex.core.eventbus.DropMeetInviteEvent;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.meetingroom.AddRoomActivity;
import com.belrebex.qoffice.biz.meetingroom.MeetingRoomAdminHelper;
import com.belrebex.qoffice.biz.meetingroom.model.MyBookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomChoiceVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;
import com.belrebex.qoffice.biz.meetingroom.presenter.RoomChoicePresenter;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChooseRoomAdapter extends RecyclerView.Adapter{

    private Activity activity;
    private List<RoomChoiceVo> rooms;
    /**
     * Each bound entry is compared with this using equals to draw the checked icon. While it is
     * null, no row is compared as equal.
     */
    private RoomChoiceVo selectedRoom;
    private long orgId;
    /**
     * The requested meeting window. bindOrderTime flags a booking as clashing when this window
     * reaches outside it. Both values stay 0 until setSelectedRoomAndTime is called.
     */
    private long startTime;
    private long endTime;
    private RoomChoicePresenter presenter;
    private OnRoomClickListener listener;

    /**
     * The list is kept by reference, so later changes to it appear in the rows after a notify
     * call.
     */
    public ChooseRoomAdapter(Activity activity, List<RoomChoiceVo> rooms, long orgId,
                             RoomChoicePresenter presenter, OnRoomClickListener listener) {
        this.activity = activity;
        this.rooms = rooms;
        this.orgId = orgId;
        this.presenter = presenter;
        this.listener = listener;
    }

    public void setSelectedRoom(RoomChoiceVo room){
        selectedRoom = room;
        notifyDataSetChanged();
    }

    /**
     * Sets the window and the selection together, so the list is rebound only once.
     */
    public void setSelectedRoomAndTime(long startTime, long endTime, RoomChoiceVo roomChoice){
        this.startTime = startTime;
        this.endTime = endTime;
        selectedRoom = roomChoice;
        notifyDataSetChanged();
    }

    // View types: 0 empty view, 1-3 section titles, 4-6 room items
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 0:
                StandardEmptyView standardEmptyView = new StandardEmptyView(activity);
                // The empty view is made 95 dp taller than the parent's measured height. For
                // example, if 95 dp comes to 285 px, a 1000 px parent gives 1285 px.
                int height = parent.getMeasuredHeight() + DensityUtil.dip2px(activity, 95);
                int width = parent.getMeasuredWidth();
                standardEmptyView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
                return new EmptyViewHolder(standardEmptyView);
            case 1:
            case 2:
            case 3:
                return new TitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_room_title, parent, false));
            case 4:
            case 5:
            case 6:
                return new RoomChoiceViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_choose_room,
                        parent, false));
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty rows of type 0 match neither check here, because their holder sets up the empty
        // view fully in its constructor.
        if(holder instanceof TitleViewHolder){
            ((TitleViewHolder)holder).bindTitle(rooms.get(position));
        }else if(holder instanceof RoomChoiceViewHolder){
            ((RoomChoiceViewHolder)holder).bindRoomChoice(rooms.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // With no entries, one row is still reported so that the empty view appears.
        return CollectionUtils.isEmpty(rooms) ? 1 : rooms.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is empty, only position 0 is asked for, and it maps to the empty-view
        // type.
        return CollectionUtils.isEmpty(rooms) ? 0 : rooms.get(position).getType();
    }

    class RoomChoiceViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.check_fi)
        FontIcon checkFi;
        @BindView(R.id.status_tv)
        TextView statusTv;
        @BindView(R.id.room_name_tv)
        TextView roomNameTv;
        @BindView(R.id.order_time_tv)
        TextView orderTimeTv;
        @BindView(R.id.order_time_layout)
        LinearLayout orderTimeLayout;
        @BindView(R.id.location_tv)
        TextView locationTv;
        @BindView(R.id.location_layout)
        LinearLayout locationLayout;
        @BindView(R.id.seat_tv)
        TextView seatTv;
        @BindView(R.id.seat_layout)
        LinearLayout seatLayout;
        @BindView(R.id.device_tv)
        TextView deviceTv;
        @BindView(R.id.device_layout)
        LinearLayout deviceLayout;
        @BindView(R.id.memo_tv)
        TextView memoTv;
        @BindView(R.id.memo_layout)
        LinearLayout memoLayout;
        @BindView(R.id.member_arrow_fi)
        FontIcon memberArrowFi;
        @BindView(R.id.divider_view)
        View dividerView;

        private RoomChoiceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener reads the entry from the tag set in bindRoomChoice, so it reports the
            // entry of the latest bind and not the one present when the holder was created.
            itemView.setOnClickListener(v -> {
                RoomChoiceVo choiceVo = (RoomChoiceVo) v.getTag();
                if(listener != null){
                    listener.onRoomClick(itemView, getAdapterPosition(), choiceVo);
                }
            });
        }

        private void bindRoomChoice(RoomChoiceVo roomChoiceVo) {
            itemView.setTag(roomChoiceVo);
            // Type 6 rows always show a grey unchecked icon, even when equal to selectedRoom.
            // Other rows show the checked icon in the brand colour only when their entry equals
            // selectedRoom.
            if(roomChoiceVo.getType() == 6){
                checkFi.setText(com.belrebex.base.R.string.icon_font_weixuanzhong);
                checkFi.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.c_4ccc));
            }else if(roomChoiceVo.equals(selectedRoom)){
                checkFi.setText(com.belrebex.base.R.string.icon_font_xuanzhong);
                checkFi.setTextColor(activity.getResources().getColor(R.color.c_brand));
            }else{
                checkFi.setText(com.belrebex.base.R.string.icon_font_weixuanzhong);
                checkFi.setTextColor(activity.getResources().getColor(R.color.c_cc));
            }
            RoomVo roomVo;
            // Type 4 is the user's own booking: its room and times come from the nested
            // MyBookRoomVo, and bindOrderTime shows the booked time. Type 5 gets the free-room
            // label, and any other type hides the status tag. Rows are recycled, so every branch
            // sets statusTv, orderTimeLayout and memberArrowFi visibility explicitly.
            if(roomChoiceVo.getType() == 4){
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText(R.string.meeting_room_my_order);
                statusTv.setBackgroundResource(R.drawable.choose_room_type_bg);
                MyBookRoomVo myBookRoomVo = roomChoiceVo.getMyBookRoomVo();
                bindOrderTime(myBookRoomVo.getBeginTime(), myBookRoomVo.getEndTime());
                roomVo = myBookRoomVo.getRoom();
                memberArrowFi.setVisibility(View.GONE);
            }else if(roomChoiceVo.getType() == 5){
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText(R.string.meeting_room_free_title);
                statusTv.setBackgroundResource(R.drawable.choose_room_type_room_bg);
                orderTimeLayout.setVisibility(View.GONE);
                roomVo = roomChoiceVo.getRoomVo();
                memberArrowFi.setVisibility(View.GONE);
            }else{
                statusTv.setVisibility(View.GONE);
                orderTimeLayout.setVisibility(View.GONE);
                roomVo = roomChoiceVo.getRoomVo();
                memberArrowFi.setVisibility(View.VISIBLE);
            }
            bindRoom(roomVo);
            // This runs after the row is filled, and it looks at the next entry in the list to
            // decide on the divider.
            updateDivider();
        }

        private void bindOrderTime(long beginTime, long endTime) {
            orderTimeLayout.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            // A booking within one day prints its end as hour and minute only, while one that
            // spans days prints the full date and time at both ends.
            if(TimeUtils.isSameDay(beginTime, endTime)){
                sb.append(TimeUtils.formatDateTime(beginTime))
                        .append("-").append(TimeUtils.formatHourMinute(endTime));
            }else{
                sb.append(TimeUtils.formatDateTime(beginTime))
                        .append("-").append(TimeUtils.formatDateTime(endTime));
            }
            // A clash is flagged when the requested window starts before the booking or ends after
            // it. For example, with a 10:00-11:00 booking, a request of 10:30-11:30 ends later, so
            // the clash text is added and the brand colour is used. A request of 10:15-10:45 fits
            // and keeps the grey colour. The adapter's endTime has to be qualified because the
            // parameter has the same name.
            if(startTime < beginTime || ChooseRoomAdapter.this.endTime > endTime){
                sb.append(activity.getString(R.string.meeting_room_time_clash));
                orderTimeTv.setTextColor(activity.getResources().getColor(R.color.c_brand));
            }else{
                orderTimeTv.setTextColor(activity.getResources().getColor(com.belrebex.base.R.color.c_99));
            }
            orderTimeTv.setText(sb.toString());
        }

        private void updateDivider() {
            // The divider is hidden on the last row and on any row that comes just before a
            // section title. For example, entries of types [1,4,4,2,5] show a divider only under
            // the first room.
            int position = getAdapterPosition();
            if (position >= getItemCount() - 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                RoomChoiceVo nextOrder = rooms.get(position + 1);
                if(nextOrder.getType() == 1 || nextOrder.getType() == 2
                        || nextOrder.getType() == 3){
                    dividerView.setVisibility(View.GONE);
                }else {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Each detail row is shown only when its value is non-empty. Every branch sets visibility
         * because a recycled row may still hold the previous room's state.
         */
        private void bindRoom(RoomVo roomVo) {
            roomNameTv.setText(roomVo.getName());
            if(!TextUtils.isEmpty(roomVo.getLocation())){
                locationLayout.setVisibility(View.VISIBLE);
                locationTv.setText(roomVo.getLocation());
            }else{
                locationLayout.setVisibility(View.GONE);
            }
            // A hold count of zero or less hides the seat row instead of printing a number.
            if(roomVo.getHoldCounts() > 0){
                seatLayout.setVisibility(View.VISIBLE);
                seatTv.setText(roomVo.getHoldCounts() + "");
            }else{
                seatLayout.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(roomVo.getEquipments())){
                deviceLayout.setVisibility(View.VISIBLE);
                deviceTv.setText(roomVo.getEquipments());
            }else{
                deviceLayout.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(roomVo.getRemark())){
                memoLayout.setVisibility(View.VISIBLE);
                memoTv.setText(roomVo.getRemark());
            }else{
                memoLayout.setVisibility(View.GONE);
            }
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.title_tv)
        TextView titleTv;

        private TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Types 1, 2 and 3 each pick their section's heading string. Any other type leaves the old
         * text in place, but onCreateViewHolder never gives this holder another type.
         */
        private void bindTitle(RoomChoiceVo roomChoiceVo) {
            itemView.setTag(roomChoiceVo);
            switch (roomChoiceVo.getType()){
                case 1:
                    titleTv.setText(R.string.meeting_room_can_order);
                    break;
                case 2:
                    titleTv.setText(R.string.meeting_room_free);
                    break;
                case 3:
                    titleTv.setText(R.string.meeting_room_clash);
                    break;
                default:
                    break;
            }
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder{

        EmptyViewHolder(StandardEmptyView standardEmptyView){
            super(standardEmptyView);
            View contentView = standardEmptyView.getContentView();
            // The empty-state layout is inflated into the empty view's content area and attached
            // there, and the views looked up below come from it.
            View view = LayoutInflater.from(activity).inflate(R.layout.meeting_room_empty_view, (ViewGroup) contentView, true);
            View noAdminLayout = view.findViewById(com.belrebex.base.R.id.no_admin_layout);
            View remindBtn = view.findViewById(R.id.remind_btn);
            View administrationBtn = view.findViewById(R.id.administration_btn);
            TextView addMeetingRoomTv = (TextView) view.findViewById(R.id.add_meeting_room);
            // The administration button gets a rounded outline drawable drawn in the brand colour.
            administrationBtn.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(activity, 4,
                    com.belrebex.base.R.color.transparent, 1, R.color.c_brand));
            // Permission 2 or 3 shows the add-room link with the admin title. Permission 1 shows
            // the no-admin layout. Any other value reuses the add-room text view as a remind link
            // by replacing its text.
            int permission = MeetingRoomAdminHelper.getRoomPermission(orgId);
            if (permission == 2 || permission == 3) {
                addMeetingRoomTv.setVisibility(View.VISIBLE);
                noAdminLayout.setVisibility(View.GONE);
                standardEmptyView.setTitle(R.string.meeting_room_empty_title_for_admin);
            } else if (permission == 1) {
                noAdminLayout.setVisibility(View.VISIBLE);
                addMeetingRoomTv.setVisibility(View.GONE);
                standardEmptyView.setTitle(R.string.meeting_room_empty_title);
            } else {
                standardEmptyView.setTitle(R.string.meeting_room_empty_title);
                noAdminLayout.setVisibility(View.GONE);
                addMeetingRoomTv.setVisibility(View.VISIBLE);
                addMeetingRoomTv.setText(R.string.list_empty_remind_tip);
            }

            remindBtn.setOnClickListener(v -> SelectPersonActivity.startOrgActivityForResult(activity, orgId, 16,
                    1, 1, 1, 111));

            // The DropMeetInviteEvent is posted before AddRoomActivity starts. This path passes
            // true as the last argument and the add-room link passes false, which is the only
            // difference between the two.
            administrationBtn.setOnClickListener(v ->
                    DialogUtils.showConfirmDialog(activity, activity.getString(R.string.meeting_room_drop_invite), () -> {
                        EventBus.getDefault().post(new DropMeetInviteEvent());
                        AddRoomActivity.startActivity(activity, orgId, AddRoomActivity.FINISH_CODE_JUMP_ROOM_LIST, true);
                    }));

            addMeetingRoomTv.setOnClickListener(v -> {
                // The action is chosen by comparing the current text with the remind tip string,
                // so the text set in the constructor decides between sending a remind push and
                // confirming a jump to the add-room screen.
                if (activity.getString(R.string.list_empty_remind_tip).equals(addMeetingRoomTv.getText().toString())) {
                    MeetingRoomAdminHelper.sendRemindPush(activity, orgId);
                } else {
                    DialogUtils.showConfirmDialog(activity, activity.getString(R.string.meeting_room_drop_invite), () -> {
                        EventBus.getDefault().post(new DropMeetInviteEvent());
                        AddRoomActivity.startActivity(activity, orgId, AddRoomActivity.FINISH_CODE_JUMP_ROOM_LIST, false);
                    });
                }
            });

            standardEmptyView.setImageRes(com.belrebex.base.R.drawable.empty_conference_hall);
            // The subtitle is cleared and the main button hidden, so only the inflated buttons and
            // links stay as actions.
            standardEmptyView.setSubTitle("");
            standardEmptyView.setMainButtonVisibility(View.GONE);
        }
    }

    /**
     * Receives the tapped row view, its adapter position and the entry bound to that row.
     */
    public interface OnRoomClickListener{
        void onRoomClick(View view, int position, RoomChoiceVo roomChoiceVo);
    }
}
