/*
 * Loads the current org's visit records through VisitorApi when the screen is created, puts their
 * count in the content text, and adds one text row per visit to a linear layout. A failed load
 * shows the error message as a toast and adds no rows. Tapping a row opens VisitorDetailActivity
 * for that visit, with its code, under the current org.
 */
package com.belrebex.qoffice.biz.visitor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.visitsrvstruct.VisitFullInfo;
import com.belrebex.qoffice.biz.visitor.data.VisitorApi;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The org's past visits: a row each with the visitor's name, phone, the time and the visit code, which opens the visit.
 */
public class VisitRecordsActivity extends SwipeBackActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, VisitRecordsActivity.class));
    }

    @Override
    public int provideLayout() {
        // Shares the detail screen's layout and uses its title, content and records views.
        return R.layout.visitor_activity_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.visitor_tv_title)).setText(R.string.visitor_records_title);
        TextView content = findViewById(R.id.visitor_tv_content);
        mCompositeSubscription.add(new VisitorApi().getVisitRecords()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(records -> {
                    content.setText(getString(R.string.visitor_records_count, records.size()));
                    showRecords(records);
                }, e -> ErrorUtils.handleError(e, (code, msg) -> showToast(msg))));
    }

    private void showRecords(List<VisitFullInfo> records) {
        LinearLayout rows = findViewById(R.id.visitor_ll_records);
        // Rows are cleared first, so a second delivery of records replaces the rows instead of
        // appending duplicates.
        rows.removeAllViews();
        for (VisitFullInfo visit : records) {
            TextView row = new TextView(this);
            row.setPadding(0, 24, 0, 24);
            // Two lines per row: the name and phone, then the formatted visit time and the code
            // text.
            row.setText(visit.getName() + "  " + visit.getPhone() + "\n" + TimeUtils.formatDateTime(visit.getVisitTime())
                    + "  " + getString(R.string.visitor_detail_code, visit.getVerificationCode()));
            // This start overload fills in the current account's org and passes from as -1.
            row.setOnClickListener(v -> VisitorDetailActivity.start(this, visit.getDid(), visit.getVerificationCode(), -1));
            rows.addView(row);
        }
    }
}
