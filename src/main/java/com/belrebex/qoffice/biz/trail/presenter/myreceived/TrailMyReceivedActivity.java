/*
 * Shows the trail records the user has received as a paged list. onCreate attaches a
 * TrailMyReceivedPresenter and requests the first page. Each page arrives through showRecord,
 * which builds the adapter on the first call and appends on later calls. onLoad requests the next
 * page, and tapping a record opens its detail screen.
 */
package com.belrebex.qoffice.biz.trail.presenter.myreceived;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.trail.adapter.LoadMoreAdapter;
import com.belrebex.qoffice.biz.trail.adapter.MyReceivedRecordAdapter;
import com.belrebex.qoffice.biz.trail.model.LoadMoreView;
import com.belrebex.qoffice.biz.trail.model.TrailReceivedRecordVo;
import com.belrebex.qoffice.biz.trail.presenter.recorddetail.RecordDetailActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

public class TrailMyReceivedActivity extends SwipeBackActivity implements LoadMoreAdapter.OnLoadListener, MyReceivedRecordAdapter.OnRecordClickListener, TrailMyReceivedView {
    @BindView(R.id.rv_record)
    RecyclerView mRecyclerView;
    MyReceivedRecordAdapter adapter;
    TrailMyReceivedPresenter presenter;
    private LoadMoreView loadMoreView;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TrailMyReceivedActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trail_my_received);
        ButterKnife.bind(this);
        initBack();
        presenter = new TrailMyReceivedPresenter();
        // attachView must come before loadRecords so the presenter has a view to deliver the page
        // to; detachView in onDestroy removes it again.
        presenter.attachView(this);
        presenter.loadRecords();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showError(String error) {
        ToastUtils.show(this, error);
    }

    @Override
    public void showRecord(TrailReceivedRecordVo vo) {
        // A null adapter means no page has been shown yet, so the first page sets up the adapter
        // and the list. Each later page passes its isEnd flag and appends its records.
        if (adapter == null) {
            adapter = new MyReceivedRecordAdapter(this, vo.getReceivedRecords());
            adapter.setLoading(vo.isEnd());
            adapter.setEmptyLayoutId(R.layout.item_empty);
            adapter.setLoadMoreText(getString(R.string.record_end_des));
            adapter.setEmptyTitles(R.string.received_record_empty, R.string.received_record_empty_sub);
            adapter.setOnRecordClickListener(this);
            adapter.setOnLoadListener(this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.setLoading(vo.isEnd());
            adapter.addRecords(vo.getReceivedRecords());
        }
        // loadMoreView is set only by onLoad, so the first page, which onCreate requests, has no
        // footer to hide.
        if (loadMoreView != null) {
            loadMoreView.hideLoad();
        }

    }

    @Override
    public void OnRecordClick(long recordId) {
        RecordDetailActivity.startActivity(this, recordId, 0);
        EventTracker.onEvent(AnalyticsEvents.TRAIL_RECEIVED_RECORD_CLICK);
    }

    @Override
    public void onLoad(LoadMoreView loadMoreView) {
        // Kept so that showRecord can hide this footer's loading state once the next page arrives.
        this.loadMoreView = loadMoreView;
        presenter.loadRecords();
    }
}
