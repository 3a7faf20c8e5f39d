/*
 * Binds the views of a room row's layout onto the fields of a
 * ChooseRoomAdapter.RoomChoiceViewHolder, and clears them again. The constructor looks up each id
 * in the inflated item view and stores the view in the matching holder field. unbind sets those
 * same fields to null and drops the target, so a second unbind call throws. The holder's
 * constructor runs this binding through ButterKnife.bind, and bindRoomChoice then expects every
 * field to be filled.
 */
package com.belrebex.qoffice.biz.meetingroom.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class ChooseRoomAdapter$RoomChoiceViewHolder_ViewBinding<T extends ChooseRoomAdapter.RoomChoiceViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required: if an id is missing from the layout or its view has another class,
     * construction fails with the field name from the description string. The holder is therefore
     * never left partly bound.
     */
    public ChooseRoomAdapter$RoomChoiceViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.checkFi = Utils.findRequiredViewAsType(source, R.id.check_fi, "field 'checkFi'", FontIcon.class);
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
        target.roomNameTv = Utils.findRequiredViewAsType(source, R.id.room_name_tv, "field 'roomNameTv'", TextView.class);
        target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'orderTimeTv'", TextView.class);
        target.orderTimeLayout = Utils.findRequiredViewAsType(source, R.id.order_time_layout, "field 'orderTimeLayout'", LinearLayout.class);
        target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
        target.locationLayout = Utils.findRequiredViewAsType(source, R.id.location_layout, "field 'locationLayout'", LinearLayout.class);
        target.seatTv = Utils.findRequiredViewAsType(source, R.id.seat_tv, "field 'seatTv'", TextView.class);
        target.seatLayout = Utils.findRequiredViewAsType(source, R.id.seat_layout, "field 'seatLayout'", LinearLayout.class);
        target.deviceTv = Utils.findRequiredViewAsType(source, R.id.device_tv, "field 'deviceTv'", TextView.class);
        target.deviceLayout = Utils.findRequiredViewAsType(source, R.id.device_layout, "field 'deviceLayout'", LinearLayout.class);
        target.memoTv = Utils.findRequiredViewAsType(source, R.id.memo_tv, "field 'memoTv'", TextView.class);
        target.memoLayout = Utils.findRequiredViewAsType(source, R.id.memo_layout, "field 'memoLayout'", LinearLayout.class);
        target.memberArrowFi = Utils.findRequiredViewAsType(source, R.id.member_arrow_fi, "field 'memberArrowFi'", FontIcon.class);
        // dividerView is looked up without a type check because the holder field is a plain View.
        target.dividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A null target means unbind has already run, so a repeated call fails instead of passing
        // silently.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.checkFi = null;
        t.statusTv = null;
        t.roomNameTv = null;
        t.orderTimeTv = null;
        t.orderTimeLayout = null;
        t.locationTv = null;
        t.locationLayout = null;
        t.seatTv = null;
        t.seatLayout = null;
        t.deviceTv = null;
        t.deviceLayout = null;
        t.memoTv = null;
        t.memoLayout = null;
        t.memberArrowFi = null;
        t.dividerView = null;
        // The target is dropped last, so the null check above catches any later call.
        this.target = null;
    }
}
