/*
 * Binds the nine views of a trail record row onto a RecordViewHolder and later releases them. The
 * constructor finds each id in the inflated item view and assigns the matching holder field.
 * unbind nulls those same fields and then drops the target, so each binder instance can be unbound
 * only once.
 */
package com.belrebex.qoffice.biz.trail.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.uban.R;

public class TrailRecordAdapter$RecordViewHolder_ViewBinding<T extends TrailRecordAdapter.RecordViewHolder> implements Unbinder {
  protected T target;

  public TrailRecordAdapter$RecordViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes construction fail,
    // with the quoted field name in the message.
    target.mTxtStartTime = Utils.findRequiredViewAsType(source, R.id.txt_start_time, "field 'mTxtStartTime'", TextView.class);
    target.mTxtStartAddress = Utils.findRequiredViewAsType(source, R.id.txt_start_address, "field 'mTxtStartAddress'", TextView.class);
    target.mTxtEndTime = Utils.findRequiredViewAsType(source, R.id.txt_end_time, "field 'mTxtEndTime'", TextView.class);
    target.mTxtEndAddress = Utils.findRequiredViewAsType(source, R.id.txt_end_address, "field 'mTxtEndAddress'", TextView.class);
    target.mTxtAbnormalClose = Utils.findRequiredViewAsType(source, R.id.txt_abnormal_close, "field 'mTxtAbnormalClose'", TextView.class);
    target.mTxtCrossDay = Utils.findRequiredViewAsType(source, R.id.txt_cross_day, "field 'mTxtCrossDay'", TextView.class);
    target.mTxtDistance = Utils.findRequiredViewAsType(source, R.id.txt_distance, "field 'mTxtDistance'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'mTxtTime'", TextView.class);
    target.mRlRecordContainer = Utils.findRequiredViewAsType(source, R.id.rl_record_container, "field 'mRlRecordContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTxtStartTime = null;
    target.mTxtStartAddress = null;
    target.mTxtEndTime = null;
    target.mTxtEndAddress = null;
    target.mTxtAbnormalClose = null;
    target.mTxtCrossDay = null;
    target.mTxtDistance = null;
    target.mTxtTime = null;
    target.mRlRecordContainer = null;

    this.target = null;
  }
}
