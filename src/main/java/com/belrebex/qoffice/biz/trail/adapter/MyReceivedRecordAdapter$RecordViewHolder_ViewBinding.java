/*
 * Connects a RecordViewHolder to the views of one received-record row and later releases them. The
 * constructor finds each view by id under the row's root and writes it into the holder field of
 * the matching type. findRequiredViewAsType throws if an id is missing or its view has another
 * type, naming the field in the message. unbind clears every field and then target, so it works
 * only once per binding.
 */
package com.belrebex.qoffice.biz.trail.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.core.widget.avatar.AvatarImageView;

/**
 * Binds the eleven record-row views. txt_name comes from com.belrebex.base.R and the rest from
 * com.belrebex.uban.R, matching the annotations on RecordViewHolder.
 */
public class MyReceivedRecordAdapter$RecordViewHolder_ViewBinding<T extends MyReceivedRecordAdapter.RecordViewHolder> implements Unbinder {
    protected T target;

    /**
     * source is the row's root view; every lookup is required, so it must hold all eleven ids.
     */
    public MyReceivedRecordAdapter$RecordViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mTxtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'mTxtName'", TextView.class);
        target.mAvatarImageView = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.ai_avatar, "field 'mAvatarImageView'", AvatarImageView.class);
        target.mTxtStartTime = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.txt_start_time, "field 'mTxtStartTime'", TextView.class);
        target.mTxtStartAddress = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.txt_start_address, "field 'mTxtStartAddress'", TextView.class);
        target.mTxtEndTime = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.txt_end_time, "field 'mTxtEndTime'", TextView.class);
        target.mTxtEndAddress = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.txt_end_address, "field 'mTxtEndAddress'", TextView.class);
        target.mTxtAbnormalClose = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.txt_abnormal_close, "field 'mTxtAbnormalClose'", TextView.class);
        target.mTxtCrossDay = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.txt_cross_day, "field 'mTxtCrossDay'", TextView.class);
        target.mTxtDistance = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.txt_distance, "field 'mTxtDistance'", TextView.class);
        target.mTxtTime = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.txt_time, "field 'mTxtTime'", TextView.class);
        target.mRlRecordContainer = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.rl_record_container, "field 'mRlRecordContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field set in the constructor is cleared here, so a holder kept after unbind no
        // longer refers to the row's views.
        target.mTxtName = null;
        target.mAvatarImageView = null;
        target.mTxtStartTime = null;
        target.mTxtStartAddress = null;
        target.mTxtEndTime = null;
        target.mTxtEndAddress = null;
        target.mTxtAbnormalClose = null;
        target.mTxtCrossDay = null;
        target.mTxtDistance = null;
        target.mTxtTime = null;
        target.mRlRecordContainer = null;

        // Clearing target last makes a second unbind throw at the check above.
        this.target = null;
    }
}
