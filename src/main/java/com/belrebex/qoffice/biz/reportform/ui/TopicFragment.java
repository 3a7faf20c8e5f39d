/*
 * Lists the topics for one department and type, one page at a time. onCreateView hands the shared
 * topics list to the adapter and asks a new TopicPresenter for the first page, using cursor 0. The
 * presenter answers through showTopics. That method appends the rows, decides whether more pages
 * exist and records the last topic id. onLoadMore then asks for the next page starting from that
 * id. Loading and errors are shown through the base progress dialog and a toast.
 */
package com.belrebex.qoffice.biz.reportform.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.core.BaseFragment;
import com.belrebex.protocol.chartreport.TopicData;
import com.belrebex.qoffice.biz.reportform.adapter.TopicAdapter;
import com.belrebex.qoffice.biz.reportform.presenter.TopicPresenter;
import com.belrebex.qoffice.biz.reportform.presenter.TopicView;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends BaseFragment implements AutoLoadRecyclerView.OnLoadMoreListener, TopicView {

    @BindView(R.id.rv_list)
    AutoLoadRecyclerView mListView;
    @BindView(R.id.sev_empty)
    View mEmptyView;

    /**
     * The adapter holds this same list. Rows are appended to it rather than the list being
     * replaced, so notifyDataSetChanged picks them up.
     */
    private List<TopicData> topics = new ArrayList<>();
    private TopicPresenter presenter;
    private TopicAdapter adapter;

    private long deptId;
    private int typeId;

    /**
     * Paging cursor: the id of the last topic shown, sent as the start of the next request. It is
     * 0 before any page arrives.
     */
    private long lastTopicId;

    /**
     * The ids travel in the arguments bundle, so onCreate can read them back when the fragment is
     * recreated.
     */
    public static TopicFragment newInstance(long deptId, int typeId) {
        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putLong("deptId", deptId);
        args.putInt("typeId", typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments, both ids stay 0.
            deptId = getArguments().getLong("deptId", 0);
            typeId = getArguments().getInt("typeId", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        ButterKnife.bind(this, view);
        adapter = new TopicAdapter(getActivity(), topics);
        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.setAdapter(adapter);

        // The fragment can outlive its view, so the list may still hold rows from an earlier view.
        // Clearing it before loading page zero keeps them from appearing twice.
        topics.clear();
        presenter = new TopicPresenter();
        presenter.attachView(this);
        presenter.loadTopics(deptId, typeId, 0);

        return view;
    }

    @Override
    public void showError(String error) {
        ToastUtils.show(getContext(), error);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showTopics(List<TopicData> topics) {
        // A null or empty first page switches to the empty view. On a load-more call after earlier
        // pages were shown it ends paging instead.
        if (topics != null && topics.size() != 0) {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            this.topics.addAll(topics);
            adapter.notifyDataSetChanged();
            // 20 is the page size here. A page of 20 keeps paging on, while a page of 13 marks it
            // as the last.
            if (topics.size() < 20) {
                mListView.setHasMore(false);
            }
            int size = topics.size();
            if (size > 0) {
                lastTopicId = topics.get(size - 1).getTopicId();
            }
        } else if (this.topics.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mListView.setHasMore(false);
        }
        // The loading flag is reset on every answer, so the list can ask for another page if
        // paging is still on.
        mListView.setLoading(false);
    }

    @Override
    public void onLoadMore() {
        presenter.loadTopics(deptId, typeId, lastTopicId);
    }
}
