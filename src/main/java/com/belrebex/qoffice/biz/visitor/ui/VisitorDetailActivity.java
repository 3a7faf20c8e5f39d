/*
 * Shows one visit: the title at once, the code passed in if there is one, then, once VisitorApi
 * returns the visit, the server's code and the visitor's name and phone in read-only fields. The
 * org and visit id come from the intent extras that either start method sets. A failure shows the
 * error as a toast and leaves what is already on screen.
 */
package com.belrebex.qoffice.biz.visitor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.visitor.data.VisitorApi;
import com.belrebex.uban.R;

/**
 * One visit: opened by its visit code at reception, or by its id from a notification.
 */
public class VisitorDetailActivity extends SwipeBackActivity {

    /**
     * Uses the signed-in user's current org and adds a from extra; the other overload takes the
     * org from the caller and sets no from.
     */
    public static void start(Context context, long visitId, String code, int from) {
        Intent intent = new Intent(context, VisitorDetailActivity.class);
        intent.putExtra("orgId", AccountManager.getInstance().getCurrentOrgId());
        intent.putExtra("visitId", visitId);
        intent.putExtra("code", code);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * For a visit whose org the caller already knows, which need not be the current one.
     */
    public static void start(Context context, long orgId, long visitId, String code) {
        Intent intent = new Intent(context, VisitorDetailActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("visitId", visitId);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.visitor_activity_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.visitor_tv_title)).setText(R.string.visitor_detail_title);
        String code = getIntent().getStringExtra("code");
        // Showing the passed code first gives the page content before the server answers; the
        // answer then overwrites it.
        if (!TextUtils.isEmpty(code)) {
            ((TextView) findViewById(R.id.visitor_tv_content)).setText(getString(R.string.visitor_detail_code, code));
        }
        // A missing orgId or visitId extra reads as 0 and is sent to the server as is.
        mCompositeSubscription.add(new VisitorApi().getVisitDetail(getIntent().getLongExtra("orgId", 0), getIntent().getLongExtra("visitId", 0))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(info -> {
                    ((TextView) findViewById(R.id.visitor_tv_content)).setText(getString(R.string.visitor_detail_code, info.getVerificationCode()));
                    show(R.id.visitor_et_name, info.getName());
                    show(R.id.visitor_et_phone, info.getPhone());
                }, e -> ErrorUtils.handleError(e, (errorCode, msg) -> showToast(msg))));
    }

    /** The visit's field in the layout's view for it, shown and not editable. */
    private void show(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setEnabled(false);
        view.setVisibility(View.VISIBLE);
    }
}
