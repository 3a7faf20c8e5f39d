/*
 * Shows one report's detail as a list. The screen can be opened with a title, or with an org id in
 * place of the title. onCreate picks the org id and asks the presenter for the detail, and the
 * presenter answers through showDetail. showDetail builds the list adapter from the chart values
 * and keeps the table rows. A click on the right_tv view hands those rows to OriginalFormActivity
 * through its static field and opens it with the title shown at that moment.
 */
package com.belrebex.qoffice.biz.reportform.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.core.model.Triplet;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.reportform.adapter.ReportDetailAdapter;
import com.belrebex.qoffice.biz.reportform.presenter.ReportDetailPresenter;
import com.belrebex.qoffice.biz.reportform.presenter.ReportDetailView;
import com.belrebex.qoffice.biz.reportform.model.ChartValue;
import com.belrebex.uban.R;

import java.util.List;

public class ReportDetailActivity extends SwipeBackActivity<ReportDetailPresenter> implements ReportDetailView {

    /**
     * Intent keys shared by both startActivity variants and onCreate.
     */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ORG_ID = "org_id";

    @BindView(com.belrebex.base.R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_list)
    RecyclerView mListView;

    private ReportDetailAdapter adapter;

    /**
     * Table rows from the last showDetail call. They stay null until the presenter has answered.
     */
    private List<List<String>> topicData;

    /**
     * This variant sends no org id, so onCreate falls back to the current account's org.
     */
    public static void startActivity(Context context, String title, long id) {
        Intent intent = new Intent(context, ReportDetailActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    /**
     * No title is sent here, so the title view keeps its layout text until showDetail supplies a
     * non-empty third value.
     */
    public static void startActivity(Context context, long id, long orgId) {
        Intent intent = new Intent(context, ReportDetailActivity.class);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }


    @Override
    public int provideLayout() {
        return R.layout.activity_report_detail;
    }

    @Override
    public ReportDetailPresenter createPresenter() {
        return new ReportDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        // -1 stands for "no org id sent", so an explicit org id of -1 also falls back to the
        // account's org.
        long orgId = getIntent().getLongExtra(EXTRA_ORG_ID, -1);
        if (orgId == -1) {
            orgId = AccountManager.getInstance().getCurrentOrgId();
        }

        // A missing report id is sent to the presenter as 0.
        getPresenter().loadDetail(getIntent().getLongExtra(EXTRA_ID, 0), orgId);
    }

    @Override
    public void showDetail(Triplet<List<List<String>>, List<ChartValue>, String> data) {
        // Each call builds a new adapter and replaces the table rows, so a repeated answer shows
        // only the latest data.
        adapter = new ReportDetailAdapter(data.getSecond(), this);
        topicData = data.getFirst();
        // The third value overrides the title only when it is non-empty. Otherwise the title from
        // the intent, or the layout text, stays.
        if (!TextUtils.isEmpty(data.getThird())) {
            mTvTitle.setText(data.getThird());
        }
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(adapter);
    }

    @OnClick(R.id.right_tv)
    void originalForm(View v) {
        // The rows pass through a static field, not the intent. A click before showDetail has run
        // hands over null.
        OriginalFormActivity.sTableData = topicData;
        OriginalFormActivity.startActivity(this, mTvTitle.getText().toString());
    }
}
