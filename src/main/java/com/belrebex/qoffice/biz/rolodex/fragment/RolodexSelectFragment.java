/*
 * Shows business cards loaded from the rolodex module as a selectable list, either plain
 * (RolodexListAdapter) or with a side letter index (RolodexContactAdapter), chosen by the
 * ROLODEX_LIST_TYPE preference each time it is needed. initViews starts the load, and each
 * non-empty emission goes to showContacts, which installs the adapter and the letter index. When a
 * group id was given, showContacts instead fills the shared contacts list with that group's cards
 * for searchAdapter. search either restores the loaded list or asks the rolodex service to search
 * it, and showSearchResult puts matches or a highlighted no-result message on screen. search and
 * updateSuggestions use views found in initViews, so they need onCreateView to have run first.
 */
package com.belrebex.qoffice.biz.rolodex.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belrebex.core.BaseFragment;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.generator.RolodexInfo;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.rolodex.RolodexMainActivity;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexContactAdapter;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexListAdapter;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexSearchAdapter;
import com.belrebex.qoffice.biz.rolodex.dao.RolodexDao;
import com.belrebex.qoffice.biz.rolodex.data.RolodexIndexer;
import com.belrebex.qoffice.biz.rolodex.widget.PinnedHeaderListView;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RolodexSelectFragment extends BaseFragment {

    /**
     * newSingleInstance compares its int argument with this value; any other number stores false
     * for the single-choice flag.
     */
    public static int TYPE_SINGLE=1;

    private PinnedHeaderListView listView;
    private List<RolodexInfo> contacts;
    private RolodexListAdapter rolodexAdapter;
    private RolodexContactAdapter contactAdapter;
    private RolodexDao rolodexDao;
    private TextView letterHint;
    private LetterView letterView;
    private RolodexIndexer indexer;
    /**
     * Read from the arguments in onCreate and may be null, which is why the click handler checks
     * it before use.
     */
    private SelectCallback action;
    /**
     * Only passed on to RolodexContactAdapter; the group branch ignores it.
     */
    private boolean single = false;
    private View emptyView,noResultView;
    private TextView noResultText;
    /**
     * Latest text given to search; showSearchResult compares each reply's keyword with it to drop
     * late replies.
     */
    private String keyword = "";
    /**
     * -1 means no group filter; onCreate uses -1 as the default when ROLODEX_GROUPID is absent.
     */
    private long groupId = -1;
    /**
     * Built in initViews over the initial contacts list, and the group branch of showContacts adds
     * cards into that same list object.
     */
    private RolodexSearchAdapter searchAdapter = null;

    /**
     * Stores no group id, so onCreate leaves groupId at -1 and showContacts takes the non-group
     * branch.
     */
    public static RolodexSelectFragment newSingleInstance(SelectCallback action, int single) {
        RolodexSelectFragment fragment = new RolodexSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("rolodex_search_action", action);
        bundle.putBoolean("rolodex_search_single", single == TYPE_SINGLE);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Group instances always store false for the single-choice flag.
     */
    public static RolodexSelectFragment newGroupInstance(SelectCallback action, long groupId) {
        RolodexSelectFragment fragment = new RolodexSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("ROLODEX_GROUPID",groupId);
        bundle.putSerializable("rolodex_search_action", action);
        bundle.putBoolean("rolodex_search_single", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An empty keyword restores the full loaded list; any other text starts a service search whose
     * reply goes to showSearchResult.
     */
    public void search(String keyword){
        this.keyword = keyword;
        if(TextUtils.isEmpty(keyword)){
            noResultView.setVisibility(View.GONE);
            // Preference values other than TYPE_DATE and TYPE_PINYIN match no case, so nothing is
            // restored.
            switch (PreferenceStore.getInstance().getInt(RolodexMainActivity.ROLODEX_LIST_TYPE)){
                case RolodexMainActivity.TYPE_DATE:
                    letterView.setVisibility(View.GONE);
                    if (rolodexAdapter != null) {
                        rolodexAdapter.setData(contacts);
                    }
                    listView.setEmptyView(emptyView);
                    break;
                case RolodexMainActivity.TYPE_PINYIN:
                    // Before the first non-empty load there is no adapter, so only the empty view
                    // is set.
                    if (contactAdapter == null) {
                        listView.setEmptyView(emptyView);
                        break;
                    }
                    contactAdapter.setData(contacts);
                    // Rebuilt from contacts so letter positions match the data just put back into
                    // the adapter.
                    indexer= new RolodexIndexer(contacts);
                    letterView.setVisibility(View.VISIBLE);
                    letterView.setLetterIndex(indexer);
                    letterView.bindListView(listView,null);
                    letterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
                        @Override
                        public void onTouchingLetterChanged(String s) {
                            if (contactAdapter == null) {
                                return;
                            }
                            // A negative section means the touched letter has no cards, so nothing
                            // scrolls. The header count is added because list positions include
                            // headers: a section starting at item 5 with one header selects row 6.
                            int section = indexer.getSectionForItem(s);
                            if (section < 0) return;
                            int position = indexer.getPositionForSection(section);
                            if (position >= 0) {
                                letterHint.setVisibility(View.VISIBLE);
                                letterHint.setText(s);
                                listView.setSelection(position + listView.getHeaderViewsCount());
                            }
                        }
                    });
                    letterView.setOnTouchingLetterFinishListener(new LetterView.OnTouchingLetterFinishListener() {
                        @Override
                        public void onTouchingLetteFinish() {
                            // Clears the hint text as well as hiding it, while the listener set in
                            // showContacts only hides it.
                            letterHint.setText("");
                            letterHint.setVisibility(View.GONE);
                        }
                    });
                    listView.setEmptyView(emptyView);
                    break;
            }
        } else {
            searchRemote(keyword);
        }
    }

    /**
     * Only the adapter for the current list type gets the suggestions, and nothing happens while
     * that adapter is null.
     */
    public void updateSuggestions(List<String> suggestions){
        switch (PreferenceStore.getInstance().getInt(RolodexMainActivity.ROLODEX_LIST_TYPE)){
            case RolodexMainActivity.TYPE_DATE:
                if (rolodexAdapter != null) {
                    rolodexAdapter.setSuggestions(suggestions);
                    rolodexAdapter.notifyDataSetChanged();
                }
                break;
            case RolodexMainActivity.TYPE_PINYIN:
                if (contactAdapter != null) {
                    contactAdapter.setSuggestions(suggestions);
                    contactAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * The service searches the contacts already loaded here. The captured keyword is the text at
     * request time, which lets showSearchResult spot replies for older text.
     */
    private void searchRemote(final String keyword){
        ServiceManager.getComponent().getRolodexService().searchRolodex(keyword, contacts,
                new DataCallback2(getActivity()) {
                    @Override
                    public void onDataSuccess(Object data) {
                        // The reply is cast to a list of ViewItem without a check.
                        handleResult((List<ViewItem>) data);
                    }

                    public void handleResult(List<ViewItem> result) {
                        showSearchResult(result,keyword);
                    }
                });
    }

    private void showSearchResult(List result,String searchedKeyword){
        // Drops late replies. If the user typed "ab" and then "abc", a reply for "ab" arrives with
        // searchedKeyword "ab", which no longer equals keyword and is ignored.
        if(TextUtils.isEmpty(searchedKeyword) || !searchedKeyword.equals(keyword)){
            return;
        }
        // Null and empty results are handled alike.
        if (result == null || result.size()==0){
            if(listView.getEmptyView() != null){
                // Hides the empty view so it does not appear together with the no-result view.
                listView.getEmptyView().setVisibility(View.INVISIBLE);
            }
            listView.setVisibility(View.GONE);
            noResultView.setVisibility(View.VISIBLE);
            int color = getResources().getColor(R.color.c_brand);
            // The colour span starts at offset 4 of the formatted hint and covers the keyword's
            // length; for "abc" it colours characters 4 to 6.
            int index = 4;
            SpannableString sp = new SpannableString(getString(com.belrebex.base.R.string.no_result_hint,searchedKeyword));
            sp.setSpan(new ForegroundColorSpan(color),index, index+searchedKeyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noResultText.setText(sp);
        } else {
            listView.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            switch (PreferenceStore.getInstance().getInt(RolodexMainActivity.ROLODEX_LIST_TYPE)){
                case RolodexMainActivity.TYPE_DATE:
                    letterView.setVisibility(View.GONE);
                    if (rolodexAdapter != null) {
                        rolodexAdapter.setData(result);
                    }
                    break;
                case RolodexMainActivity.TYPE_PINYIN:
                    if (contactAdapter != null) {
                        // The adapter also gets the keyword. The letter bar is hidden in both
                        // modes while results are shown, and only an empty search brings it back,
                        // in TYPE_PINYIN mode.
                        contactAdapter.setSearchResult(result,keyword);
                    }
                    letterView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Without arguments, action stays null, single false and groupId -1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            action = (SelectCallback) getArguments().get("rolodex_search_action");
            single = getArguments().getBoolean("rolodex_search_single");
            groupId = getArguments().getLong("ROLODEX_GROUPID",-1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // initViews also subscribes to the card load, so the list fills after the view is
        // returned.
        View view = inflater.inflate(R.layout.activity_rolodex_fragment_layout,container,false);
        initViews(view);
        return view;
    }

    /**
     * Called once for each non-empty emission from getAllRolodex.
     */
    private void showContacts(List<RolodexInfo> list) {
        // a group was given: show only the cards of that group
        if(groupId != -1){
            // Null entries are skipped, and only cards whose group id equals groupId are appended
            // to contacts.
            for (int i=0; i<list.size(); i++) {
                RolodexInfo contact = list.get(i);
                if(contact != null && contact.getGroupId() == groupId){
                    contacts.add(contact);
                }
            }
            // searchAdapter is installed here; the type-specific adapters are never created in
            // group mode.
            listView.setAdapter(searchAdapter);
            searchAdapter.notifyDataSetChanged();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (null == searchAdapter) {
                        return;
                    }
                    RolodexInfo cardVo = searchAdapter.getRolodex(position);
                    if (null == action) {
                        return;
                    }
                    // The card id is passed as the callback's String argument.
                    action.onClick(cardVo, cardVo.getCardId());
                }
            });
        } else {
            // Replaces the field with the emitted list, so later calls to search and searchRemote
            // work on this list.
            contacts = list;
            switch (PreferenceStore.getInstance().getInt(RolodexMainActivity.ROLODEX_LIST_TYPE)) {
                case RolodexMainActivity.TYPE_DATE:
                    // The adapter is created on the first emission and reused afterwards by
                    // setData.
                    if (rolodexAdapter == null) {
                        rolodexAdapter = new RolodexListAdapter(getActivity(), contacts, action);
                    } else {
                        rolodexAdapter.setData(contacts);
                    }
                    listView.setAdapter(rolodexAdapter);
                    letterView.setVisibility(View.GONE);
                    break;
                case RolodexMainActivity.TYPE_PINYIN:
                    if (contactAdapter == null) {
                        contactAdapter = new RolodexContactAdapter(getActivity(), contacts, action, single);
                    } else {
                        contactAdapter.setData(contacts);
                    }
                    listView.setAdapter(contactAdapter);
                    // The contact adapter also receives the list's scroll events.
                    listView.setOnScrollListener(contactAdapter);
                    // The index is rebuilt from the new contacts so letter touches map to current
                    // positions.
                    indexer = new RolodexIndexer(contacts);
                    letterView.setLetterIndex(indexer);
                    letterView.setVisibility(View.VISIBLE);
                    letterView.bindListView(listView, null);
                    letterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
                        @Override
                        public void onTouchingLetterChanged(String s) {
                            if (contactAdapter == null) {
                                return;
                            }
                            int section = indexer.getSectionForItem(s);
                            if (section < 0) return;
                            int position = indexer.getPositionForSection(section);
                            if (position >= 0) {
                                letterHint.setVisibility(View.VISIBLE);
                                letterHint.setText(s);
                                listView.setSelection(position + listView.getHeaderViewsCount());
                            }
                        }
                    });
                    letterView.setOnTouchingLetterFinishListener(new LetterView.OnTouchingLetterFinishListener() {
                        @Override
                        public void onTouchingLetteFinish() {
                            letterHint.setVisibility(View.GONE);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Extends Serializable so it can be put into the arguments Bundle with putSerializable;
     * implementations must be serializable for that to work.
     */
    public interface SelectCallback extends Serializable {
        void onClick(Object o, String name);
    }

    /**
     * Views are looked up before the subscription starts because showContacts uses listView and
     * letterView. contacts and searchAdapter also exist before the first emission arrives.
     */
    public void initViews(View view) {

        listView = (PinnedHeaderListView)view.findViewById(R.id.card_list);

        emptyView = view.findViewById(com.belrebex.base.R.id.no_record_emptyview);
        noResultView = view.findViewById(com.belrebex.base.R.id.no_result_view);
        noResultText = (TextView) view.findViewById(com.belrebex.base.R.id.tv_no_result);
        // The empty view is attached at once, so an empty list shows it until cards arrive.
        listView.setEmptyView(emptyView);
        letterHint = (TextView) view.findViewById(com.belrebex.base.R.id.selecttext);
        letterHint.setVisibility(View.GONE);
        letterView = (LetterView) view.findViewById(com.belrebex.base.R.id.citys_bladeview);
        contacts = new ArrayList<>();
        searchAdapter = new RolodexSearchAdapter(getActivity(), contacts);
        rolodexDao = DatabaseManager.getInstance().getRolodexDao();
        // The subscription is added to mCompositeSubscription, held by BaseFragment.
        mCompositeSubscription.add(ServiceManager.getComponent().getRolodexModule().getAllRolodex()
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object data) {
                        handleContacts((List<RolodexInfo>) data);
                    }
                    @Override public void onComplete() {}
                    // Errors are ignored, so the list keeps its initial empty state.
                    @Override public void onError(Throwable t) {}

                    public void handleContacts(List<RolodexInfo> result) {
                        if(result != null) {
                            // An empty emission returns before showContacts, leaving adapters null
                            // and earlier list content unchanged.
                            if(result.size() == 0){
                                return;
                            }
                            showContacts(result);
                        }
                    }
                }));
    }
}
