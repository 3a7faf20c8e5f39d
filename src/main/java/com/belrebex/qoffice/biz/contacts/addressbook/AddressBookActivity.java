/*
 * Shows the device's phone contacts in an indexed list, either as a browser that dials a number or
 * opens a person's details, or as a multi-select picker that returns the chosen contacts to the
 * caller. onCreate asks for the READ_CONTACTS permission, loads contacts on an IO thread and hands
 * them to onContactsLoadSuccess on the main thread, which builds the adapter and its section
 * index. In picker mode, item clicks toggle entries in selectedList, which the adapter shares and
 * draws as check boxes. The confirm button returns that list as the activity result. The load
 * subscription is held in a composite that is disposed in onDestroy.
 */
package com.belrebex.qoffice.biz.contacts.addressbook;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.belrebex.base.R;
import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.addressbook.library.BaseContactsAdapter;
import com.belrebex.qoffice.biz.contacts.addressbook.library.BaseContactsListView;
import com.belrebex.qoffice.biz.contacts.addressbook.library.action.IActionListener;
import com.belrebex.qoffice.biz.contacts.addressbook.library.index.ContactsSectionIndexer;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressBookActivity extends SwipeBackActivity implements IActionListener {
    /**
     * Selection limit used when the caller passes no "count" extra, so the first starter always
     * gets 50.
     */
    public static final int MAX_COUNT = 50;
    private View imgSearch;
    private BaseContactsListView mContactListView;
    private StandardEmptyView emptyView;
    private ContactsListAdapter mAdapter;
    private List<Contacts> mContactsData;
    /**
     * Holds the contacts-loading subscription so onDestroy can dispose it and stop late results
     * reaching a destroyed activity.
     */
    private io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();
    private Button btnConfirm;
    private boolean isSeletedType; //是否多选号码

    private List<String> defaultMobiles; //多选时默认选中的号码
    /**
     * Upper bound on selectedList size in picker mode, read from the "count" extra.
     */
    private int maxCount;


    /**
     * Starts the screen with no preselected numbers and the default limit; the result arrives in
     * the caller's onActivityResult with the given request code.
     */
    public static void startActivityForResult(Activity activity, boolean isSeletedType, int request) {
        Intent intent = new Intent(activity, AddressBookActivity.class);
        intent.putExtra("isSeletedType", isSeletedType);
        activity.startActivityForResult(intent, request);
    }

    /**
     * Starts the screen with numbers to preselect and a custom limit; mobiles is put as a
     * Serializable extra and read back in initView.
     */
    public static void startActivityForResult(Activity activity, boolean isSeletedType, List<String> mobiles, int count, int request) {
        Intent intent = new Intent(activity, AddressBookActivity.class);
        intent.putExtra("isSeletedType", isSeletedType);
        intent.putExtra("defaultMobiles", (Serializable) mobiles);
        intent.putExtra("count", count);
        activity.startActivityForResult(intent, request);
    }

    /**
     * The UI is built before the permission request, because the denied branch writes into
     * emptyView and the success path needs the list view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it takes effect when the window is
        // created.
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        initView();
        RxPermissions rxPermissions = new RxPermissions(this);

        // Contacts are loaded only when the permission is granted; otherwise the empty view
        // explains that the permission is missing.
        rxPermissions.request(new String[]{Manifest.permission.READ_CONTACTS}).subscribe(granted -> {
            if (granted) {
                showProgressDialog();

                // The loader works on the IO scheduler and results are observed on the main
                // thread, because onNext touches views; each emitted list goes through
                // onContactsLoadSuccess.
                subscriptions.add(AppContext.getInstance().getContactsManager().getPhoneContacts(ContactsLoader.LoaderType.
                        Normal).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<List<Contacts>>() {
                            @Override
                            public void onError(Throwable throwable) {
                                onContactsLoadFailed();
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onNext(List<Contacts> contacts) {
                                onContactsLoadSuccess(contacts);
                            }
                        }));
            } else {
                emptyView.setTitle(R.string.addressbook_no_permission_tip);
                emptyView.setSubTitle(R.string.addressbook_no_permission_sub_tip);
            }
        });
    }

    private void initView() {
        initBack();
        isSeletedType = getIntent().getBooleanExtra("isSeletedType", false);
        // Phone numbers to preselect; stays null when the extra is absent, which
        // onContactsLoadSuccess checks.
        defaultMobiles = getIntent().getStringArrayListExtra("defaultMobiles");
        maxCount = getIntent().getIntExtra("count", MAX_COUNT);

        imgSearch = findViewById(R.id.search);
        imgSearch.setOnClickListener(this);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);

        // Picker mode hides search and shows the confirm button, and browse mode does the reverse,
        // so exactly one of the two is visible.
        if (isSeletedType) {
            imgSearch.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.VISIBLE);
        } else {
            imgSearch.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.GONE);
        }

        emptyView = (StandardEmptyView) findViewById(R.id.no_record_emptyview);
        mContactListView = (BaseContactsListView) findViewById(R.id.contacts_listview);
        mContactListView.setActionListener(this, null);
        mContactListView.setFastScrollEnabled(true);
        mContactListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Handles search and confirm clicks; any other id falls through to the superclass handler,
     * which is called for every click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                EventTracker.onEvent(AnalyticsEvents.ADDRESS_BOOK_SEARCH);
                SearchActivity.startActivity(this, SearchActivity.TYPE_MOBILE, "");
                break;
            case R.id.btn_confirm:
                confirm();
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * Returns the current selection under the "data" extra with RESULT_OK; an empty list is
     * returned if nothing was picked.
     */
    private void confirm() {
        Intent intent = new Intent();
        intent.putExtra("data", (Serializable) selectedList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Contacts picked in picker mode. The adapter holds this same list object, so changes here
     * show on the next redraw.
     */
    private List<Contacts> selectedList = new ArrayList<>();

    /**
     * In picker mode a click toggles the item's membership, using Contacts.equals through contains
     * and remove. In browse mode it either dials or opens details.
     */
    @Override
    public void onContactsItemClick(ListView listView, View view, int index, long id) {
        Contacts item = (Contacts) mAdapter.getItem(index);
        if (isSeletedType) {
            if (selectedList != null) {

                if (selectedList.contains(item)) {
                    selectedList.remove(item);
                } else {
                    // With maxCount 50 and 50 items already selected, a new item is refused with a
                    // toast, but removing a selected item still works.
                    if (maxCount <= selectedList.size()) {
                        showToast(getString(R.string.exceed_max_select, maxCount));
                    } else {
                        selectedList.add(item);
                    }
                }
            }
            mAdapter.setIsSelectedType(true);
            mAdapter.setSelectedList(selectedList);
            mAdapter.notifyDataSetChanged();
        } else {
            // With no enterprise entries, only a non-empty number is dialled; otherwise the
            // person-detail screen opens with an empty second field.
            if (EnterpriseTypeManager.getInstance().isEnterpriseListEmpty()) {
                if (!TextUtils.isEmpty(item.getPhoneNumber())) {
                    AppUtils.dialNumber(this, item.getPhoneNumber());
                }
            } else {
                PersonDetailActivity.startActivity(this, item.getName(), "", item.getPhoneNumber(), FriendSource.SOURCE_MOBILE);
            }
        }
    }

    @Override
    public void onPopUpDialogItemSelected(Dialog dialog, int listID, int index) {
    }

    /**
     * Ignored once the activity is finishing, since the result arrives asynchronously. The adapter
     * is built only when the list has none yet, so any later list emitted by the loader does not
     * replace the first.
     */
    public void onContactsLoadSuccess(List<Contacts> datas) {
        if (isFinished()) {
            return;
        }

        mContactListView.setEmptyView(emptyView);
        hideProgressDialog();

        BaseContactsAdapter<Contacts> ca = (BaseContactsAdapter<Contacts>) mContactListView.getAdapter();
        if (ca == null) {
            mContactsData = datas;
            mAdapter = new ContactsListAdapter(this, mContactsData);
            mAdapter.setIsSelectedType(isSeletedType);
            // Every loaded contact whose number appears in defaultMobiles is preselected, so two
            // contacts sharing a number are both checked.
            if (defaultMobiles != null && defaultMobiles.size() > 0) {
                for (Contacts contacts : mContactsData) {
                    if (defaultMobiles.contains(contacts.getPhoneNumber())) {
                        selectedList.add(contacts);
                    }
                }
            }
            mAdapter.setSelectedList(selectedList);
            // getPhoneSections also writes each contact's section index, which the adapter later
            // shows in section headers.
            ContactsSectionIndexer sc = new ContactsSectionIndexer<>(datas, getPhoneSections(datas));
            mAdapter.setSectionIndexer(sc);
            mContactListView.setAdapter(mAdapter);
        }

    }

    /**
     * Takes the first character of each contact's sort key as its section and collects distinct
     * sections in order of first appearance. For example, keys "Al", "Bo" and "An" give sections
     * ["A", "B"]. Each sort key needs at least one character, or substring throws.
     */
    private String[] getPhoneSections(List<Contacts> mData) {
        List<String> mSections = new ArrayList<>(26);
        for (Contacts contact : mData) {
            contact.setSectionIndex(contact.getItemSortKey().substring(0, 1));
            if (!mSections.contains(contact.getSectionIndex())) {
                mSections.add(contact.getSectionIndex());
            }
        }
        String[] sections = new String[mSections.size()];
        mSections.toArray(sections);
        return sections;
    }

    /**
     * Shown when the loader reports an error; the progress dialog is closed so the screen does not
     * stay blocked.
     */
    public void onContactsLoadFailed() {
        hideProgressDialog();
        showToast(getString(R.string.cant_get_phones));
    }

    /**
     * Disposing after super.onDestroy cancels any load still running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.dispose(subscriptions);
    }


}
