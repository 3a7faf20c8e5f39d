/*
 * Shows the phone's contacts as a letter-indexed list for picking people. Once READ_CONTACTS is
 * granted, the logged-in flag in mType decides the path. Without the flag, device contacts are
 * loaded and shown directly. With it, contacts are first matched on the server; on the first visit
 * a match prompt is shown, and on later visits the saved match results are fetched. Results land
 * in phoneList, which both the LetterIndexer and the adapter read, so each change goes through
 * onRefresh to rebuild the index before the list redraws.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.core.widget.letter.LetterIndexer;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.adapter.SelectPhoneAdapter;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.uban.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectPhoneFragment extends SelectBaseFragment implements AdapterView.OnItemClickListener, SelectPersonActivity.OnSelectListener {

    private ListView mContactListView;
    private SelectPhoneAdapter mAdapter;
    private LetterIndexer mLetterIndex;
    private LetterView mLetterView;
    /**
     * Shared by the indexer and the adapter; it is always cleared and refilled in place so both
     * keep reading the same list.
     */
    private List<UserVo> phoneList = new ArrayList<UserVo>();
    /**
     * Holds the contact-load subscription from matchPhone so onDestroy can dispose it.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * The match prompt and the list swap visibility: the prompt is shown on a first visit, and the
     * list after a successful match.
     */
    private View mMatchLayout;
    private View mListLayout;
    private View mMatchView;

    public SelectPhoneFragment() {
        super();
    }

    public static SelectPhoneFragment newInstance() {
        SelectPhoneFragment fragment = new SelectPhoneFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_person, container, false);
        mContactListView = (ListView)view.findViewById(com.belrebex.base.R.id.listview);
        mLetterIndex = new LetterIndexer(phoneList);
        mLetterView = (LetterView)view.findViewById(com.belrebex.base.R.id.letter);
        mLetterView.setVisibility(View.VISIBLE);
        mLetterView.setLetterIndex(mLetterIndex);
        mLetterView.setListView(mContactListView, null);
        mLetterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (mAdapter != null) {
                    // Maps the touched letter to a section, then to that section's first item
                    // position. A negative result from either step means no entry for that letter,
                    // so the list does not move. The header count is added so the scroll lands on
                    // the item.
                    int section = mLetterIndex.getSectionForItem(s);
                    if (section >= 0) {
                        int position = mLetterIndex.getPositionForSection(section);
                        if (position >= 0) {
                            mContactListView
                                    .setSelection(position + mContactListView.getHeaderViewsCount());
                        }
                    }
                }
            }
        });

        mAdapter = new SelectPhoneAdapter(getActivity(),phoneList, selectedMap, defaultSelectedMap, mMode, mType,mLetterIndex,selectMeType );
        mContactListView.setOnItemClickListener(this);
        mContactListView.setFastScrollEnabled(true);
        mContactListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mContactListView.setAdapter(mAdapter);

        mMatchLayout = view.findViewById(R.id.match_phone_layout);
        mListLayout = view.findViewById(R.id.list_layout);
        mMatchView = view.findViewById(R.id.btn_match);
        mMatchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                matchPhone();
            }
        });

        RxPermissions rxPermission = new RxPermissions(getActivity());
        // first_match defaults to true, so the prompt replaces the list until a match has
        // succeeded; matching then stores false.
        rxPermission.request(new String[]{Manifest.permission.READ_CONTACTS}).subscribe(granted -> {
            if (granted) {
                if (AppUtils.hasLoggedInFlag(mType)) {
                    if (PreferenceStore.getInstance().getBoolean("first_match", true)) {
                        mListLayout.setVisibility(View.GONE);
                        mMatchLayout.setVisibility(View.VISIBLE);
                    } else {
                        AppContext.getInstance().getMatchManager().getMatchedContacts(new DataCallback2<List<ContactsMatchedVo>>(getActivity()) {
                            @Override
                            public void onDataSuccess(final List<ContactsMatchedVo> data) {
                                handerResult(data);
                            }
                        });
                    }
                } else {
                    matchPhone();
                }
            } else {
                // Without the permission nothing is loaded and the list stays empty.
                ToastUtils.show(getActivity(), "请在设置中授予权限");
            }
        });
        return view;
    }

    /**
     * Shows progress, then loads contacts on an io thread and delivers them on the main thread;
     * the email flag in mType selects the EMAIL loader. The progress dialog is hidden by whichever
     * step ends the flow: onContactsLoadFailed, the non-logged-in branch of onContactsLoadSuccess,
     * or either handler in matching.
     */
    private void matchPhone() {
        showProgressDialog();

        Disposable disposable =  AppContext.getInstance().getContactManager().getPhoneContacts(AppUtils.hasEmailFlag(mType) ? ContactsLoader.LoaderType.EMAIL : ContactsLoader.LoaderType.Normal).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<List<Contacts>>() {

            @Override
            public void onNext(List<Contacts> contacts) {
                onContactsLoadSuccess(contacts);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable event) {
                onContactsLoadFailed();
            }

        });
        subscriptions.add(disposable);
    }

    /**
     * Sends the loaded contacts to the match manager. On success it records that matching has
     * happened, swaps the prompt for the list and shows the results. On failure, error code -90008
     * selects the no-contacts message and any other error the generic one. This subscription goes
     * to the inherited mCompositeSubscription, not to subscriptions.
     */
    private void matching(List<Contacts> data) {
        mCompositeSubscription.add(
                AppContext.getInstance().getMatchManager().matchContacts(data, false)
                        .compose(RxSchedulers.io())
                        .subscribe(result -> {
                                    hideProgressDialog();
                                    PreferenceStore.getInstance().putBoolean2("first_match", false);
                                    mListLayout.setVisibility(View.VISIBLE);
                                    mMatchLayout.setVisibility(View.GONE);
                                    handerResult(result);
                                }
                                , e -> {
                                    hideProgressDialog();
                                    int msg = com.belrebex.base.R.string.match_failed;
                                    if (e instanceof AceException
                                            && ((AceException) e).getCode() == -90008) {
                                        msg = com.belrebex.base.R.string.match_failed_no_contacts;
                                    }
                                    showToast(getString(msg));
                                }
                        ));
    }

    /**
     * Replaces the contents of phoneList. Entries with an empty uid are skipped, and type 1
     * marks the user as logged in. A null or empty result leaves the list and the view untouched.
     */
    private void handerResult(List<ContactsMatchedVo> data) {
        if (data != null && data.size() > 0) {
            phoneList.clear();
            for (ContactsMatchedVo contacts : data) {
                if (!TextUtils.isEmpty(contacts.getUid())) {
                    UserVo userVo = new UserVo();
                    userVo.setFromMatch(contacts);
                    if (contacts.getType() == 1) {
                        userVo.isLogin = true;
                    }
                    phoneList.add(userVo);
                }
            }
            onRefresh();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes phoneList directly, since this list adds no header views.
        UserVo userVo = phoneList.get(position);
        EventSelectPerson response = new EventSelectPerson(userVo);
        EventBus.getDefault().post(response);
    }

    /**
     * Replaces the whole list with the given users and refreshes.
     */
    public void setSelectedList(List<UserVo> list) {
        phoneList.clear();
        phoneList.addAll(list);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // mAdapter is null until onCreateView, which also creates the indexer and letter view, so
        // earlier calls do nothing. The index is rebuilt before the adapter is notified so section
        // lookups match the new data.
        if (mAdapter != null) {
            mLetterIndex.updateIndexer();
            mLetterView.invalidate();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onContactsLoadSuccess(List<Contacts> resultList) {
        // Ignores results that arrive after the activity is gone or finishing. In the logged-in
        // case the progress dialog stays up until matching ends.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (AppUtils.hasLoggedInFlag(mType)) {
            matching(resultList);
        } else {
            hideProgressDialog();
            phoneList.clear();
            // A null result clears the list and shows it empty.
            if (resultList != null) {
                for (Contacts contacts : resultList) {
                    UserVo userVo = new UserVo();
                    userVo.setFromContacts(contacts);
                    phoneList.add(userVo);
                }
            }
            onRefresh();
        }
    }

    public void onContactsLoadFailed() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {
            return;
        }
        hideProgressDialog();
        ToastUtils.show(getActivity(), getString(com.belrebex.base.R.string.cant_get_phones));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxUtils.dispose(subscriptions);
    }

}
