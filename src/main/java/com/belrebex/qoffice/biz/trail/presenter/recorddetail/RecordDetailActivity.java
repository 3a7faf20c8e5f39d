/*
 * Shows one trail's summary, read through TrailRecordManager, in the main trail layout with its
 * record, setting and received buttons hidden. The record id and type arrive as intent extras and
 * are passed unchanged to getRecordDetail.
 */
package com.belrebex.qoffice.biz.trail.presenter.recorddetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.trail.TrailUtils;
import com.belrebex.qoffice.biz.trail.data.TrailRecordManager;
import com.belrebex.uban.R;

/**
 * One trail: from the server by its record id (type 0), or the one kept on this device (type 1).
 */
public class RecordDetailActivity extends SwipeBackActivity<BasePresenter> {

    /**
     * Adds no new-task flag, unlike TrailActivity.startActivity, so the context should be an
     * Activity.
     */
    public static void startActivity(Context context, long recordId, int type) {
        Intent intent = new Intent(context, RecordDetailActivity.class);
        intent.putExtra("recordId", recordId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.trail_activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.trail_tv_status)).setText(R.string.trail_detail_title);
        TextView detail = findViewById(R.id.trail_tv_detail);
        findViewById(R.id.trail_btn_record).setVisibility(android.view.View.GONE);
        findViewById(R.id.trail_btn_setting).setVisibility(android.view.View.GONE);
        findViewById(R.id.trail_btn_received).setVisibility(android.view.View.GONE);
        // Missing extras fall back to record id 0 and type 0. The subscription joins
        // mCompositeSubscription. The detail line uses the record's stored distance rather than
        // recomputing it from the points, and an error becomes a toast of the message that
        // ErrorUtils extracts.
        mCompositeSubscription.add(TrailRecordManager.getSource().getRecordDetail(getIntent().getLongExtra("recordId", 0), getIntent().getIntExtra("type", 0))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(record -> detail.setText(getString(R.string.trail_record_des, TrailUtils.getLocationAddress(record.getStartPoint()),
                        DensityUtil.formatDecimal(record.getDistance(), 1), record.getPathPoints().size())),
                        e -> ErrorUtils.handleError(e, (code, msg) -> showToast(msg))));
    }
}
