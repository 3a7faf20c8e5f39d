/*
 * Searches report topics by keyword, lists the matches, and opens a topic's address in a web view
 * when it is tapped. Typing only toggles the clear icon and enables the search button. The query
 * goes out when search is clicked, and the reply fills topicList, which the adapter shares by
 * reference. showSearchResult then switches between the list and a no-result message that
 * highlights the keyword. Clearing empties the field and the list together.
 */
package com.belrebex.qoffice.biz.reportform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.chartreport.ReportDataQuery;
import com.belrebex.protocol.chartreport.TopicData;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.reportform.adapter.TopicSearchAdapter;
import com.belrebex.qoffice.biz.reportform.repository.ReportApi;

import java.util.ArrayList;
import java.util.List;

public class TopicSearchActivity extends SwipeBackActivity {
    @BindView(R.id.img_delete)
    View mClearView;

    @BindView(R.id.et_search)
    EditText mEditText;

    @BindView(R.id.search)
    View mSearchView;

    @BindView(R.id.listview)
    ListView mListView;


    @BindView(R.id.no_result_view)
    View mNoResultView;
    @BindView(R.id.tv_no_result)
    TextView mNoResultTextView;

    /**
     * Backing list handed to TopicSearchAdapter. It is only changed in place, each time followed
     * by notifyDataSetChanged, and is never reassigned.
     */
    private List<TopicData> topicList = new ArrayList<>();
    private TopicSearchAdapter adapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TopicSearchActivity.class);
        context.startActivity(intent);

    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.activity_search_topic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Empty text disables search and hides the clear icon, while any character,
                // including spaces, enables both; search still ignores a keyword that trims to
                // empty.
                if (sequence.toString().length() > 0) {
                    mClearView.setVisibility(View.VISIBLE);
                    mSearchView.setEnabled(true);
                } else {
                    mSearchView.setEnabled(false);
                    mClearView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        adapter = new TopicSearchAdapter(this, topicList);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a position that lies outside the current list, for example one
                // from before the list was cleared.
                if (position < 0 || position >= topicList.size()) {
                    return;
                }

                TopicData data = topicList.get(position);
                // Topics without an address are ignored on tap.
                if (!TextUtils.isEmpty(data.getAddressUrl())) {
                    CommonWebViewActivity.startActivity(TopicSearchActivity.this, data.getAddressUrl());
                }
            }
        });
    }

    /**
     * Only switches between the empty state and the list. It does nothing when the trimmed field
     * text no longer equals keyword, so a reply for an older query cannot change what is shown.
     */
    private void showSearchResult(List<TopicData> topics, String keyword) {
        if (!keyword.equals(mEditText.getText().toString().trim()))
            return;
        if (topics == null || topics.size() == 0) {
            mListView.setVisibility(View.GONE);
            mNoResultView.setVisibility(View.VISIBLE);
            final int color = getResources().getColor(com.belrebex.uban.R.color.c_brand);
            SpannableString span = new SpannableString(getString(R.string.no_result_hint, keyword));
            // Colors keyword.length() characters starting at index 4 of the formatted hint; for a
            // 3-character keyword that is indices 4 to 6, with end index 7 exclusive.
            span.setSpan(new ForegroundColorSpan(color), 4, 4 + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mNoResultTextView.setText(span);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mNoResultView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.img_delete)
    void textClear() {
        // Setting empty text fires the watcher above, which hides the clear icon and disables the
        // search button.
        mEditText.setText("");
        topicList.clear();
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.search)
    void search() {
        // Captured as final so the reply is checked against the keyword it was sent with, not
        // whatever the field holds when the reply arrives.
        final String keyword = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        hideKeyBoard();

        ReportDataQuery query = new ReportDataQuery();
        query.setOrgId(AccountManager.getInstance().getCurrentOrgId());
        query.setKeyword(keyword);

        showProgressDialog();
        // The subscription is added to mCompositeSubscription, so it is held by the activity's
        // composite rather than dropped.
        mCompositeSubscription.add(ReportApi.getInstance().searchTopic(query)
                .compose(RxSchedulers.applyIoSchedulers())
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object result) {
                        // The observer is raw-typed, so the result is cast unchecked to a List and
                        // its items treated as TopicData.
                        handleResult((List) result);
                    }

                    public void handleResult(List<TopicData> topicData) {
                        hideProgressDialog();
                        // topicList is replaced and the adapter refreshed for every reply; only
                        // the list or no-result switch in showSearchResult depends on the field
                        // still matching keyword.
                        topicList.clear();

                        if (topicData != null && topicData.size() > 0) {
                            topicList.addAll(topicData);
                        }

                        showSearchResult(topicData, keyword);
                        adapter.setKeyword(keyword);
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // ErrorUtils hands back a code and a message, and only the message is
                        // shown as a toast; the current list is left as it was.
                        ErrorUtils.handleError(e, (code, message) -> ToastUtils.show(TopicSearchActivity.this, message));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }


}
