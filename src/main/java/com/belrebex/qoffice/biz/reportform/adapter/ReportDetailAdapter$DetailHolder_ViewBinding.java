/*
 * Finds the title text, the ReportChart and the RelativeLayout container in each DetailHolder's
 * item view and assigns them to its fields, and unbind drops those references. Each id must match
 * the holder's @BindView, and a missing view makes the lookup throw, naming the field.
 */
package com.belrebex.qoffice.biz.reportform.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrebex.base.R;
import com.belrebex.qoffice.biz.reportform.widget.ReportChart;

public class ReportDetailAdapter$DetailHolder_ViewBinding<T extends ReportDetailAdapter.DetailHolder>
        implements Unbinder {
    protected T target;

    public ReportDetailAdapter$DetailHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRcChart = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.rc_chart, "field 'mRcChart'", ReportChart.class);
        target.mRlContainer = Utils.findRequiredViewAsType(source, com.belrebex.uban.R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRcChart = null;
        target.mRlContainer = null;
    }
}
