/*
 * Shows mail search results for one account and folder, filtered by a type code. newInstance
 * stores the account, folder name and type as fragment arguments, and onCreate reads them back.
 * onCreateView builds the adapter and takes the hosting activity as the SearchListener, so search
 * and the selection helpers rely on the view having been created. search runs the query through
 * AccountManager, switches between the result list and a highlighted no-result hint, and reports
 * the results to the listener. Selection changes coming from the adapter are passed to the hosting
 * activity, cast to MailSearchActivity.
 */
package com.belrebex.mail.activity.detail.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.core.MBaseFragment;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.detail.MailDetailActivity;
import com.belrebex.mail.activity.detail.MailSearchActivity;
import com.belrebex.mail.activity.detail.people.MessageListAdapter;
import com.belrebex.mail.activity.list.MailListActivity;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.utils.MailUtils;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.uban.R;

import java.util.HashMap;
import java.util.List;

public class MailSearchFragment extends MBaseFragment implements MessageListAdapter.SelectionListener {

    /**
     * Stays -1 until onCreate reads the arguments. Only the three MailListActivity type constants
     * and 4 make search fill the adapter; any other value leaves the adapter and listener
     * untouched.
     */
    private int type = -1;
    private ListView listView;
    private TextView emptyText;
    private Account account;
    private Activity activity;
    private SearchListener listener;
    private String folderName;
    private RelativeLayout emptyLayout;
    private MessageListAdapter searchAdapter;

    public interface SearchListener {
        void onSearchDataLoad(List<MailMessage> list);

        void onListOnScroll();
    }

    @Override
    public void goSearch() {

    }

    @Override
    public void onLoadMore() {

    }

    public static MailSearchFragment newInstance(Account account, String folderName, int type) {
        MailSearchFragment fragment = new MailSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("Account", account);
        bundle.putSerializable("folderName", folderName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        account = (Account) getArguments().getSerializable("Account");
        folderName = getArguments().getString("folderName");
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter starts with a null message list. Results arrive all at once through search,
        // so load-more and the header row are turned off.
        searchAdapter = new MessageListAdapter(activity, null, this, account, folderName);
        searchAdapter.setLoadMoreEnabled(false);
        searchAdapter.setShowHeader(false);
        // The host activity must implement SearchListener or this cast throws ClassCastException.
        // The listener is assigned here, so search and the scroll callback need onCreateView to
        // have run first.
        listener = (SearchListener) getActivity();
        View view = inflater.inflate(R.layout.mail_search_fragment, null);
        emptyText = (TextView) view.findViewById(com.belrebex.base.R.id.tv_no_result);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.tv_no_result_layout);
        listView = (ListView) view.findViewById(R.id.search_list);
        listView.setAdapter(searchAdapter);
        // Every scroll state change (touch scroll, fling, idle) notifies the listener. Per-frame
        // onScroll calls are ignored.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (listener != null) {
                    listener.onListOnScroll();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        return view;
    }

    public void setSelectMode(boolean mode) {
        searchAdapter.setSelectMode(mode);
    }

    public boolean isSelectMode() {
        return searchAdapter.isSelectMode();
    }

    /**
     * keyword must be non-null, because trim is called on it. For example, "  a%b " is trimmed to
     * "a%b" and queried as "ab". Input that is blank after trimming clears the adapter, sends null
     * to the listener and hides the empty layout without querying.
     */
    public void search(String keyword) {
        keyword = keyword.trim();
        List<MailMessage> messageList;
        if (TextUtils.isEmpty(keyword)) {
            searchAdapter.setMessages(null);
            listener.onSearchDataLoad(null);
            updateBackground(null);
            emptyLayout.setVisibility(View.GONE);
            return;
        }
        // '%' is stripped before querying; the hint shows the trimmed input
        String searchKey = keyword.replaceAll("%", "");
        messageList = AccountManager.getInstance().searchMessages(account, searchKey, type, folderName);
        updateBackground(messageList);
        if (messageList == null || messageList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            int highlightColor = getResources().getColor(R.color.c_brand);
            SpannableString hint = new SpannableString(getString(com.belrebex.base.R.string.no_result_hint, keyword));
            // Colours the keyword inside the formatted hint, starting at index 4. This assumes the
            // hint text places the keyword after exactly four characters; for keyword "abc" the
            // span covers indices 4 to 7.
            hint.setSpan(new ForegroundColorSpan(highlightColor), 4, keyword.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyText.setText(hint);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        // Each known type passes the same type code to the adapter together with the stripped key.
        // The list and empty views have already been updated before this switch, whatever the
        // type.
        switch (type) {
            case MailListActivity.type_all:
                searchAdapter.setSearchResult(messageList, searchKey, MailListActivity.type_all);
                listener.onSearchDataLoad(messageList);
                break;
            case MailListActivity.type_un_read:
                searchAdapter.setSearchResult(messageList, searchKey, MailListActivity.type_un_read);
                listener.onSearchDataLoad(messageList);
                break;
            case MailListActivity.type_have_attchment:
                searchAdapter.setSearchResult(messageList, searchKey, MailListActivity.type_have_attchment);
                listener.onSearchDataLoad(messageList);
                break;
            case 4:
                searchAdapter.setSearchResult(messageList, searchKey, 4);
                listener.onSearchDataLoad(messageList);
                break;
            default:
                break;

        }
    }

    /**
     * A non-empty list gets the c_ff colour. A null or empty list is made transparent.
     */
    private void updateBackground(List<MailMessage> messageList) {
        if (messageList != null && messageList.size() > 0) {
            listView.setBackgroundColor(getResources().getColor(R.color.c_ff));
        } else {
            listView.setBackgroundColor(getResources().getColor(com.belrebex.base.R.color.transparent));
        }

    }

    @Override
    public void onClick(MailMessage message) {
        // Opens the detail screen for the clicked message and also passes the uids of every
        // message currently held by the adapter.
        MailDetailActivity.startActivity(activity, message.getAccount(), message.getUid(), message.getFolder().getName(), MailUtils.getUids(searchAdapter.getMessages()));

    }

    @Override
    public void onLongClick(MailMessage message, View... v) {

    }

    @Override
    public void onitemClickChange(HashMap<String, MailMessage> map) {
        // isClickAll is true when the selected count equals the adapter's row count, for example 3
        // selected out of 3 rows. The activity must be a MailSearchActivity.
        boolean isClickAll = map.size() == searchAdapter.getCount();
        ((MailSearchActivity) activity).onitemClickChange(map, isClickAll);
    }

    public HashMap<String, MailMessage> getSelectedItems() {
        // Before onCreateView the adapter is null, so a new empty map is returned and callers get
        // no null.
        if (searchAdapter == null) {
            return new HashMap<String, MailMessage>();
        }
        return searchAdapter.getSelectedMap();
    }

    public void selectAll() {
        if (searchAdapter != null) {
            searchAdapter.selectAll();
        }

    }

    public void selectItems(List<MailMessage> messages) {
        if (searchAdapter != null) {
            searchAdapter.selectMessages(messages);
        }
    }

    /**
     * true selects every row and false clears the selection. Before the view exists, the call does
     * nothing.
     */
    public void setAllSelected(boolean allSelected) {
        if (searchAdapter != null) {
            if (allSelected) {
                searchAdapter.selectAll();
            } else {
                searchAdapter.clearSelection();
            }
        }
    }

}
