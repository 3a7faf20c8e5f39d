/*
 * Shows the contacts from the phone's address book that matched app accounts and lets the user
 * send each one a friend request. onCreate asks for READ_CONTACTS; if granted, loadMatchedContacts
 * reuses the static sMatchedVos cache or fetches from FriendsRepository. The list drops entries
 * without a uid, and setupAdapter then sorts it and indexes it by initial letter. A status button
 * on a row either sends a request at once or opens VerificationActivity, and returning results
 * redraw the list. The static cache lives until onDestroy clears it.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.qoffice.common.AnalyticsEvents;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.qoffice.biz.clouddisk.MBaseActivity;
import com.belrebex.qoffice.biz.contacts.addressbook.library.BaseContactsAdapter;
import com.belrebex.qoffice.biz.contacts.addressbook.library.BaseContactsListView;
import com.belrebex.qoffice.biz.contacts.addressbook.library.action.IActionListener;
import com.belrebex.qoffice.biz.contacts.addressbook.library.index.ContactsSectionIndexer;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.friends.adapter.ContactsMatchedAdapter;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.friends.data.FriendStatus;
import com.belrebex.qoffice.biz.friends.data.FriendsRepository;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the list view's action listener and as the adapter's status-button listener; only the
 * status-button callback does anything here.
 */
public class AddContactsFriendActivity extends MBaseActivity implements IActionListener,
        ContactsMatchedAdapter.OnStatusClickListener {

    @BindView(R.id.back)
    View back;
    @BindView(com.belrebex.base.R.id.search)
    View imgSearch;
    @BindView(com.belrebex.base.R.id.no_record_emptyview)
    StandardEmptyView noRecordEmptyview;
    private BaseContactsListView contactsListView;

    private Context context;

    private ContactsMatchedAdapter adapter;

    /**
     * Matched contacts shared through a static field, so another screen can fill it before this
     * one starts; loadMatchedContacts uses it when it is non-empty and fetches otherwise.
     */
    public static List<ContactsMatchedVo> sMatchedVos;

    private FriendsRepository friendsRepository;

    /**
     * Starts the screen with no extras; its data comes from sMatchedVos or the repository.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AddContactsFriendActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contacts_friend);
        ButterKnife.bind(this);

        initViews();

        // Assigned before the permission request because the grant callback calls
        // loadMatchedContacts, which needs the repository.
        friendsRepository = AppContext.getInstance().getFriendsRepository();

        new RxPermissions(this).request(new String[]{"android.permission.READ_CONTACTS"})
                .subscribe(grant -> {
                    if (grant) {
                        loadMatchedContacts();
                    } else {
                        // On denial nothing is loaded; the empty view, already attached as the
                        // list's empty view, shows the no-permission texts instead.
                        noRecordEmptyview.setTitle(com.belrebex.base.R.string.addressbook_no_permission_tip);
                        noRecordEmptyview.setSubTitle(com.belrebex.base.R.string.addressbook_no_permission_sub_tip);
                    }
                });
    }

    /**
     * Filters any cached list first; an empty result, such as a cache whose entries all lack a
     * uid, counts as no cache and triggers a fetch. A successful fetch that filters down to
     * nothing builds no adapter, so the empty view stays.
     */
    private void loadMatchedContacts() {
        sMatchedVos = filterMatchedContacts(sMatchedVos);
        if (sMatchedVos == null || sMatchedVos.size() == 0) {
            friendsRepository.getMatchedContacts(
                    new DataCallback2<List<ContactsMatchedVo>>(this) {
                        @Override
                        public void onDataSuccess(List<ContactsMatchedVo> matchedVos) {
                            sMatchedVos = filterMatchedContacts(matchedVos);
                            if (sMatchedVos != null && sMatchedVos.size() != 0) {
                                setupAdapter();
                            }
                        }

                        @Override
                        public void onException(int errorCode, String errorMsg) {
                            super.onException(errorCode, errorMsg);
                            // After a failed fetch, tapping the empty view runs the whole load
                            // again.
                            noRecordEmptyview.setOnClickListener(v -> loadMatchedContacts());
                        }
                    });
        } else {
            setupAdapter();
        }
    }

    /**
     * Statuses may have changed on another screen, such as the verification page, so they are
     * refreshed and redrawn each time the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.refreshStatuses();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null for both null and empty input, so callers need only one check. Otherwise it
     * returns a new list holding the entries with a non-empty uid, in their original order; for
     * example, three entries with uids "a", "" and "c" yield ["a", "c"].
     */
    private List<ContactsMatchedVo> filterMatchedContacts(List<ContactsMatchedVo> matchedVos) {
        if (matchedVos == null) {
            return null;
        } else if (matchedVos.size() == 0) {
            return null;
        }
        List<ContactsMatchedVo> finalMatchedVos = new ArrayList<>();
        for (int i = 0; i < matchedVos.size(); i++) {
            ContactsMatchedVo vo = matchedVos.get(i);
            if (TextUtils.isEmpty(vo.getUid())) {
                continue;
            }
            finalMatchedVos.add(vo);
        }

        return finalMatchedVos;
    }

    @Override
    protected void onDestroy() {
        // Clears the static cache so that a later visit fetches fresh matches.
        sMatchedVos = null;
        super.onDestroy();
    }

    private void initViews() {
        // Kept for the search click handler.
        context = this;

        initBack();

        contactsListView = findViewById(com.belrebex.base.R.id.contacts_listview);
        contactsListView.setActionListener(this, null);
        contactsListView.setFastScrollEnabled(false);
        contactsListView.setItemClickEnabled(false);
        contactsListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The empty view shows while the list has no adapter or no rows.
        contactsListView.setEmptyView(noRecordEmptyview);
    }

    /**
     * Builds the adapter once only; if the list view already has one, later calls, such as a
     * reload from the cached list, do nothing.
     */
    private void setupAdapter() {
        BaseContactsAdapter adapter = (BaseContactsAdapter) contactsListView.getAdapter();
        if (adapter != null) {
            return;
        }
        // Sort keys must be set before sorting and before buildSectionIndex reads their first
        // character.
        buildSortKeys(sMatchedVos);
        Collections.sort(sMatchedVos);
        ContactsSectionIndexer indexer = new ContactsSectionIndexer<ContactsMatchedVo>(sMatchedVos,
                buildSectionIndex(sMatchedVos));
        this.adapter = new ContactsMatchedAdapter(this, sMatchedVos);
        this.adapter.setStatusListener(this);
        this.adapter.setSectionIndexer(indexer);
        contactsListView.setAdapter(this.adapter);
    }

    /**
     * Gives each contact the first character of its sort key as its section and collects the
     * distinct sections in first-seen order. Because the list is already sorted, that order
     * follows the list; keys "A", "A", "#l" give sections ["A", "#"].
     */
    private String[] buildSectionIndex(List<ContactsMatchedVo> matchedVos) {
        List<String> sectionIndexList = new ArrayList<>(26);
        for (ContactsMatchedVo o : matchedVos) {
            o.setSectionIndex(o.getItemSortKey().substring(0, 1));
            if (!sectionIndexList.contains(o.getSectionIndex())) {
                sectionIndexList.add(o.getSectionIndex());
            }
        }
        String[] indexes = new String[sectionIndexList.size()];
        indexes = sectionIndexList.toArray(indexes);
        return indexes;
    }

    // Upper-case initials sort by letter, everything else goes under "#"
    private void buildSortKeys(List<ContactsMatchedVo> matchedVos) {
        // Example: pinyin "Zhang" gives key "Z", pinyin "li" gives "#l" and "3x" gives "#3"; the
        // last two both fall under section "#". An empty pinyin leaves the key untouched.
        for (ContactsMatchedVo vo : matchedVos) {
            String pinyin = vo.getPinyin();
            if (!TextUtils.isEmpty(pinyin)) {
                char firstChar = pinyin.charAt(0);
                if (firstChar >= 'A' && firstChar <= 'Z') {
                    vo.setItemSortKey(firstChar + "");
                } else {
                    vo.setItemSortKey("#" + firstChar);
                }
            }
        }
    }


    /**
     * Row clicks are turned off in initViews, so nothing is handled here.
     */
    @Override
    public void onContactsItemClick(ListView listView, View view, int position, long id) {

    }

    /**
     * Logs the event and opens search in the mobile type with an empty query.
     */
    @OnClick(R.id.search)
    public void onClick() {
        EventTracker.onEvent(AnalyticsEvents.CONTACTS_FRIEND_SEARCH);
        SearchActivity.startActivity(context, SearchActivity.TYPE_CY_MOBILE, "");
    }

    @Override
    public void onPopUpDialogItemSelected(Dialog dialog, int clickPosition, int position) {

    }

    /**
     * Only a tap on an UnInvited status acts; every other status is ignored.
     */
    @Override
    public void onBtnStatusClick(ContactsMatchedVo vo, FriendStatus status) {

        if (status == FriendStatus.UnInvited) {
            // Type 2 sends the request at once with the standard verification text; any other type
            // lets the user write a message on the verification screen.
            if (vo.getType() == 2) {
                sendFriendRequest(vo.getUid(), vo.getMobile());
            } else {
                openVerification(vo.getUid(), vo.getMobile());
            }
        }
    }

    private void openVerification(String uid, String mobile) {
        EventTracker.onEvent(AnalyticsEvents.CONTACTS_FRIEND_ADD);
        VerificationActivity.startActivityForResult(this, uid, mobile,
                FriendSource.SOURCE_MOBILE, "");
    }

    /**
     * Shows a progress dialog while the request runs and hides it on success or failure.
     */
    private void sendFriendRequest(final String uid, final String mobile) {
        String verifyMsg = getString(com.belrebex.base.R.string.friend_verification_normal);

        showProgressDialog();
        friendsRepository.sendFriendRequest(uid, mobile, FriendSource.SOURCE_MOBILE, "", verifyMsg,
                new DataCallback2<Void>(this) {
                    @Override
                    public void onDataSuccess(Void aVoid) {
                        // Marks the contact as Sended in the adapter's status map so that its row
                        // redraws with the new status without a reload.
                        adapter.getStatusMap().put(uid, FriendStatus.Sended);
                        hideProgressDialog();
                        toast(com.belrebex.base.R.string.add_friend_req_send);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        hideProgressDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws the rows when the verification screen started from this one returns success.
        if (resultCode == RESULT_OK && requestCode == VerificationActivity.requestCode) {
            adapter.notifyDataSetChanged();
        }
    }
}
