/*
 * Copies the views of a ChooseRoomActivity layout into fields of the target activity and later
 * clears them. The constructor looks up each view by id in the source view and casts it to the
 * field's type. unbind sets the same fields back to null and drops the target, so each binding can
 * be cleared only once.
 */
package com.belrebex.qoffice.biz.meetingroom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class ChooseRoomActivity_ViewBinding<T extends ChooseRoomActivity> implements Unbinder {
    /**
     * Kept until unbind; a null value marks the binding as already cleared.
     */
    protected T target;

    public ChooseRoomActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error quoting the given field description if the id
        // is missing from the source view or the view has another type, so the layout must contain
        // every id listed here.
        target.backFi = Utils.findRequiredViewAsType(source, R.id.back_fi, "field 'backFi'", FontIcon.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
        target.moreFi = Utils.findRequiredViewAsType(source, R.id.more_fi, "field 'moreFi'", FontIcon.class);
        target.timeTitleTv = Utils.findRequiredViewAsType(source, R.id.time_title_tv, "field 'timeTitleTv'", TextView.class);
        target.timeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'timeLayout'", RelativeLayout.class);
        target.endTimeTitleTv = Utils.findRequiredViewAsType(source, R.id.end_time_title_tv, "field 'endTimeTitleTv'", TextView.class);
        target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'endTimeTv'", TextView.class);
        target.endTimeLayout = Utils.findRequiredViewAsType(source, R.id.end_time_layout, "field 'endTimeLayout'", LinearLayout.class);
        target.startTimeTitleTv = Utils.findRequiredViewAsType(source, R.id.start_time_title_tv, "field 'startTimeTitleTv'", TextView.class);
        target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'startTimeTv'", TextView.class);
        target.startTimeLayout = Utils.findRequiredViewAsType(source, R.id.start_time_layout, "field 'startTimeLayout'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call lands here, because the first call set target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field releases the activity's references to the layout's views.
        target.backFi = null;
        target.titleTv = null;
        target.rightTv = null;
        target.moreFi = null;
        target.timeTitleTv = null;
        target.timeLayout = null;
        target.endTimeTitleTv = null;
        target.endTimeTv = null;
        target.endTimeLayout = null;
        target.startTimeTitleTv = null;
        target.startTimeTv = null;
        target.startTimeLayout = null;
        target.recyclerView = null;

        this.target = null;
    }
}
