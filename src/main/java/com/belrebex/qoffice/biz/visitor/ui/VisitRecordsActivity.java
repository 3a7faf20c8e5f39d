package com.belrebex.qoffice.biz.visitor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.visitor.data.VisitorApi;
import com.belrebex.uban.R;

/**
 * The org's past visits.
 */
public class VisitRecordsActivity extends SwipeBackActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, VisitRecordsActivity.class));
    }

    @Override
    public int provideLayout() {
        return R.layout.visitor_activity_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.visitor_tv_title)).setText(R.string.visitor_records_title);
        TextView content = findViewById(R.id.visitor_tv_content);
        mCompositeSubscription.add(new VisitorApi().getVisitRecords()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(records -> content.setText(getString(R.string.visitor_records_count, records.size())),
                        e -> ErrorUtils.handleError(e, (code, msg) -> showToast(msg))));
    }
}
