/*
 * Shows the user's friend requests and lets them accept, re-invite or delete entries. On each
 * resume it asks FriendsRepository for a refresh and then a load. Both results are ordered by
 * sortByState and then filtered against stored organisation matches in showFriendList on the main
 * looper. The result is kept in friendVoList, which updateFriendState and removeFriendFromList
 * edit in place before handing it back to the adapter. While the "first_match" flag is set, a
 * prompt can upload phone contacts for matching and refresh the list afterwards. Accepting a
 * request older than verifyValidMillis leads to VerificationActivity instead.
 */
package com.belrebex.qoffice.biz.friends;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.FriendState;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.recyclerview.RecycleViewDivider;
import com.belrebex.core.eventbus.EventFriendPush;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.util.ShowOnceHelper;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.clouddisk.MBaseActivity;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.data.ContactClientWrapper;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.friends.adapter.FriendsReqListAdapter;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.friends.data.FriendsRepository;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.friends.model.MatchedPeople;
import com.belrebex.qoffice.biz.friends.model.SimpleUser;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements FriendActionListener so the adapter's status-button taps and long presses arrive in
 * onBtnStatusClick and onItemLongClick.
 */
public class NewFriendsActivity extends MBaseActivity implements FriendsReqListAdapter.FriendActionListener {

    @BindView(R.id.back)
    View back;
    /**
     * Comes from the base module's ids and is handed to the adapter in setupViews together with
     * the list.
     */
    @BindView(com.belrebex.base.R.id.empty_view)
    View emptyView;
    @BindView(R.id.friend_list)
    RecyclerView friendList;

    private FriendsRepository friendData;
    private FriendsReqListAdapter adapter;
    /**
     * Created lazily on the first expired accept and reused afterwards; its confirm listener reads
     * tipSaveFriend rather than capturing a request.
     */
    private ConfirmDialog tipSaveDialog;
    private FriendVo tipSaveFriend;
    /**
     * The list currently shown. It starts empty, is replaced by every showFriendList run and is
     * mutated in place on accept and delete.
     */
    private List<FriendVo> friendVoList = new ArrayList<>();
    private ListDialog moreActionDialog;
    /**
     * Read once in onCreate; showFriendList drops matched entries whose organisations overlap
     * these ids.
     */
    private List<Long> myOrgIds;
    /**
     * Maps a request uid to its matched people, parsed from the "friendorginfo" preference. It
     * stays null until non-empty JSON is stored and keeps the last parsed value if the preference
     * later becomes empty.
     */
    private Map<String, List<MatchedPeople>> friendOrgInfo = null;

    // 添加好友的有效期（消息验证信息）
    private long verifyValidMillis = 7 * 24 * 60 * 60 * 1000;

    /**
     * Needs no extras; everything shown is fetched from the repository once the activity resumes.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, NewFriendsActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_request);

        ButterKnife.bind(this);

        // Must be assigned here because onResume, which runs after onCreate, loads through
        // friendData.
        friendData = AppContext.getInstance().getFriendRepository();
        myOrgIds = AccountManager.getInstance().getOrgIds2();

        // Creates the adapter, which must exist before onResume's callbacks call
        // adapter.setFriends.
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloads on every resume, so the list is refetched after returning from
            // VerificationActivity or a chat. Any exception is only printed.
            loadFriendRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        // The flag defaults to true and is cleared only after a successful contact match in
        // onContactsLoadSuccess. The ShowOnceHelper key gates the prompt further.
        boolean first_match = PreferenceStore.getInstance().getBoolean("first_match", true);
        if (first_match) {
            ShowOnceHelper showOnceHelper = new ShowOnceHelper(this);
            showOnceHelper.showOnce("new_friends_upload_contacts", () -> {
                final ConfirmDialog confirmDialog = new ConfirmDialog(this, () -> {
                    // Runs on the positive button: asks for READ_CONTACTS. A denial shows a toast
                    // pointing to settings; a grant starts matchPhoneContacts.
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions.request(Manifest.permission.READ_CONTACTS).subscribe(aBoolean -> {
                        if (!aBoolean) {
                            ToastUtils.show(this, "请在设置中授予权限");
                            return;
                        }
                        matchPhoneContacts();
                    });
                });
                confirmDialog.setContent("", getString(com.belrebex.base.R.string.new_friend_match_phone));
                confirmDialog.setPositiveText("是");
                confirmDialog.setNegativeText("否");
                confirmDialog.show();
            });
        }
        // Starts with a null list; rows arrive later through setFriends from showFriendList.
        adapter = new FriendsReqListAdapter(this, null, emptyView);
        adapter.setItemListener(this);
        friendList.setLayoutManager(new LinearLayoutManager(this));
        // Separates rows with a 10dp gap in the activity background colour;
        // setShowLastDivider(false) leaves no gap after the last row.
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, DensityUtil.dp2px(this, 10), getResources().getColor(R.color.activity_bg));
        recycleViewDivider.setShowLastDivider(false);
        friendList.addItemDecoration(recycleViewDivider);
        friendList.setAdapter(adapter);
    }

    /**
     * Builds the displayed list inside a Runnable posted to the main looper, so the adapter and
     * friendVoList are touched there. An entry with non-empty content_new is always kept.
     * Otherwise it is kept when no org info is stored, when myOrgIds is empty, or when its uid has
     * no matches. Example: myOrgIds [3] with matches whose orgIds are [5, 3] drops the entry;
     * matches [5, 7] keep it, renamed to the first match with org 5.
     */
    private void showFriendList(final List<FriendVo> friends) {
        Handler mHandle = new Handler(Looper.getMainLooper());
        mHandle.post(new Runnable() {
                         @Override
                         public void run() {
                             List<FriendVo> fList = new ArrayList<FriendVo>();
                             if (!CollectionUtils.isEmpty(friends)) {
                                 for (FriendVo friendVo : friends) {
                                     if (TextUtils.isEmpty(friendVo.getContent_new())) {
                                         // Re-reads and re-parses the stored JSON for each entry
                                         // lacking content_new, so the map reflects the current
                                         // preference.
                                         loadFriendOrgInfo();
                                         if (friendOrgInfo == null || friendOrgInfo.size() == 0) {
                                             fList.add(friendVo);
                                         } else {
                                             if (!CollectionUtils.isEmpty(myOrgIds)
                                                     && !CollectionUtils.isEmpty(friendOrgInfo.get(friendVo.getUid()))){
                                                 // matched contacts sharing one of my orgs are left out
                                                 boolean isRegister = true;
                                                 List<MatchedPeople> matchedPeoples = friendOrgInfo.get(friendVo.getUid());
                                                 for (int i = 0; i < matchedPeoples.size(); i++) {
                                                     if (myOrgIds.contains(matchedPeoples.get(i).getOrgId())) {
                                                         isRegister = false;
                                                         break;
                                                     }
                                                 }
                                                 if (isRegister) {
                                                     // Only the first matched person supplies the
                                                     // displayed name and organisation, even when several
                                                     // matched.
                                                     friendVo.setUserName(matchedPeoples.get(0).getUserName());
                                                     friendVo.setOrgId(matchedPeoples.get(0).getOrgId());
                                                     friendVo.setOrgName(matchedPeoples.get(0).getOrgName());
                                                     fList.add(friendVo);
                                                 }
                                             }else {
                                                 fList.add(friendVo);
                                             }
                                         }
                                     } else {
                                         fList.add(friendVo);
                                     }
                                 }
                             }
                             // The adapter and friendVoList receive the same list instance, so
                             // later in-place edits are resubmitted as that instance.
                             adapter.setFriends(fList);
                             friendVoList = fList;
                         }
                     }
        );
    }

    private void loadFriendOrgInfo() {
        // A missing or empty string leaves friendOrgInfo unchanged.
        String json = PreferenceStore.getInstance().getString("friendorginfo");
        if (!TextUtils.isEmpty(json)) {
            friendOrgInfo = new Gson().fromJson(json, new TypeToken<Map<String, List<MatchedPeople>>>() {
            }.getType());
        }
    }

    /**
     * Shows progress and reads phone contacts on the io scheduler, delivering on the main thread.
     * The subscription goes into mCompositeSubscription. A failure hides progress and shows a
     * toast; success leaves progress up for onContactsLoadSuccess.
     */
    private void matchPhoneContacts() {
        showProgressDialog();
        mCompositeSubscription.add(AppContext.getInstance().getContactManager().getPhoneContacts(ContactsLoader.LoaderType.Normal).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<List<Contacts>>() {
            @Override
            public void onNext(List<Contacts> contactsList) {
                onContactsLoadSuccess(contactsList);
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                showToast(getString(com.belrebex.base.R.string.cant_get_phones));
            }

            @Override
            public void onComplete() {

            }


        }));
    }

    /**
     * Returns at once if the activity is finished. Otherwise it sends the contacts to
     * matchContacts with false. Success clears "first_match", hides progress and refreshes the
     * requests. Failure hides progress and shows a toast: an AceException with code -90008 gets
     * the no-contacts message, and anything else gets the generic match failure.
     */
    public void onContactsLoadSuccess(List<Contacts> contacts) {
        if (isFinished()) {
            return;
        }

        mCompositeSubscription.add(AppContext.getInstance().getFriendRepository().matchContacts(contacts, false)
                .compose(RxSchedulers.main())
                .subscribe(matchResp -> {
                    // 成功去匹配，做首次匹配标志
                    PreferenceStore.getInstance().putBoolean2("first_match", false);
                    hideProgressDialog();
                    refreshFriendRequests();
                }, error -> {
                    hideProgressDialog();
                    if (error instanceof AceException) {
                        AceException e = (AceException) error;
                        if (e.getCode() == -90008) {
                            showToast(getString(com.belrebex.base.R.string.match_failed_no_contacts));
                            return;
                        }
                    }
                    showToast(getString(com.belrebex.base.R.string.match_failed));
                }));
    }

    /**
     * Starts a refresh, then a load. Both callbacks run sortByState and showFriendList, so
     * whichever answers last sets the list. Only this load path also fetches per-uid settings for
     * the adapter's org flags. Errors in both callbacks are ignored.
     */
    private void loadFriendRequests() throws Exception {
        refreshFriendRequests();

        friendData.loadFriendRequests(new DataCallback2<List<FriendVo>>(this) {

            @Override
            public void onDataSuccess(List<FriendVo> friendReqVos) {
                onRequestsLoaded(friendReqVos);
            }

            @Override
            public void onException(int errno, String errorReason) {

            }

            public void onRequestsLoaded(final List<FriendVo> friendReqVos) {
                List<FriendVo> fp = sortByState(friendReqVos);
                showFriendList(fp);

                if (CollectionUtils.isNotEmpty(fp)){
                    // Collects uids from the sorted list before showFriendList's posted filtering
                    // runs, so dropped entries are included in the batch request.
                    ArrayList<String> list = new ArrayList<>();

                    for (FriendVo fr : fp){
                        list.add(fr.getUid());
                    }

                    // The returned uid-to-Boolean map goes straight to adapter.setOrgFlags. A
                    // failure is only printed and leaves the flags untouched.
                    ContactClientWrapper.getInstance().getPersonalSettingBatch(list).compose(RxSchedulers.io())
                            .subscribe(new Consumer<Map<String, Boolean>>() {
                                @Override
                                public void accept(Map<String, Boolean> stringBooleanMap) throws Exception {
                                    updateFlags(stringBooleanMap);
                                }

                                public void updateFlags(Map<String, Boolean> stringBooleanMap) throws Exception {
                                    adapter.setOrgFlags(stringBooleanMap);
                                }
                            }, throwable -> throwable.printStackTrace());
                }
            }
        });
    }

    /**
     * Used on resume, after a contact match and on each EventFriendPush. Unlike the load path, it
     * does not fetch org flags.
     */
    private void refreshFriendRequests() {
        friendData.refreshFriendRequests(new DataCallback2<List<FriendVo>>(this) {
            @Override
            public void onDataSuccess(List<FriendVo> friendReqVos) {
                onRequestsLoaded(friendReqVos);
            }

            @Override
            public void onException(int errno, String errorReason) {
            }

            public void onRequestsLoaded(List<FriendVo> friendReqVos) {
                List<FriendVo> fp = sortByState(friendReqVos);
                showFriendList(fp);
            }
        });
    }

    @Override
    @OnClick({R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Groups requests stably in the order pending, waiting, rejected, then everything else,
     * keeping the incoming order within each group. Example: [accepted A, pending B, rejected C,
     * pending D] becomes [B, D, C, A]. Null or empty input yields a new empty list.
     */
    private List<FriendVo> sortByState(List<FriendVo> friendsRequest) {
        List<FriendVo> pendingList = new ArrayList<>();
        List<FriendVo> waitingList = new ArrayList<>();
        List<FriendVo> rejectedList = new ArrayList<>();
        List<FriendVo> acceptedList = new ArrayList<>();
        List<FriendVo> allList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(friendsRequest)) {
            for (FriendVo vo : friendsRequest) {
                if (vo.getState() == FriendState.STATE_PENDING) {
                    pendingList.add(vo);
                } else if (vo.getState() == FriendState.STATE_WAITING) {
                    waitingList.add(vo);
                } else if (vo.getState() == FriendState.STATE_REJECTED) {
                    rejectedList.add(vo);
                } else {
                    acceptedList.add(vo);
                }
            }
            allList.addAll(pendingList);
            allList.addAll(waitingList);
            allList.addAll(rejectedList);
            allList.addAll(acceptedList);
        }
        return allList;
    }

    /**
     * Only pending and waiting states act; accepted and rejected taps do nothing. Pending records
     * ACCEPT_FRIEND and accepts. Waiting opens VerificationActivity. Exceptions are only printed.
     */
    @Override
    public void onBtnStatusClick(FriendVo friendReqVo) {
        try {
            if (friendReqVo.getState() == FriendState.STATE_ACCEPTED) {
            } else if (friendReqVo.getState() == FriendState.STATE_PENDING) {
                EventTracker.onEvent(AnalyticsEvents.ACCEPT_FRIEND);
                acceptFriend(friendReqVo);
            } else if (friendReqVo.getState() == FriendState.STATE_REJECTED) {

            } else if (friendReqVo.getState() == FriendState.STATE_WAITING) {
                inviteFriend(friendReqVo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void acceptFriend(final FriendVo friendReqVo) throws Exception {
        // Ages the request from its modify time. Example: a request modified 8 days ago gives
        // 691,200,000 > 604,800,000, so the tip dialog opens. A request exactly 7 days old is not
        // greater, so the accept goes ahead.
        long timeInterval = System.currentTimeMillis() - friendReqVo.getModifyTime();
        if (timeInterval > verifyValidMillis) {
            showTipSaveDialog(friendReqVo);
            return;
        }

        SimpleUser user = new SimpleUser().transfer(friendReqVo);
        showProgressDialog();
        friendData.accept(user, new DataCallback2<Void>(this) {
            @Override
            public void onDataSuccess(Void aVoid) {
                onAccepted(aVoid);
            }

            // On success it marks the uid accepted locally and opens the chat with content_new, or
            // "" when that is null. It then finishes this screen, so the updated list is not seen
            // here.
            public void onAccepted(Void aVoid) {
                hideProgressDialog();
                updateFriendState(friendReqVo.getUid(), (short) FriendState.STATE_ACCEPTED);
                ChatDetailActivity.startAcceptActivity(NewFriendsActivity.this, friendReqVo.getUid(), friendReqVo.getName(), friendReqVo.getContent_new() == null ? "" : friendReqVo.getContent_new());
                finish();
            }

            // Failure only hides progress and shows the server's reason when one is given.
            @Override
            public void onException(int errno, String errorReason) {
                hideProgressDialog();
                if (!TextUtils.isEmpty(errorReason)) {
                    showToast(errorReason);
                }
            }
        });
    }

    /**
     * Passes SOURCE_MOBILE and an empty name, so VerificationActivity prefills the non-group
     * message. Its result returns to onActivityResult.
     */
    private void inviteFriend(FriendVo friendReqVo) throws Exception {
        VerificationActivity.startActivityForResult(this, friendReqVo.getUid(),
                friendReqVo.getMobile(), FriendSource.SOURCE_MOBILE, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful send only redraws the adapter; fresh data come from the reload in onResume
        // that follows. The superclass still receives every result.
        if (resultCode == RESULT_OK && requestCode == VerificationActivity.requestCode) {
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Matches by uid.equals, so uid must be non-null. Only the first matching entry is updated and
     * resubmitted; with no match nothing changes.
     */
    private void updateFriendState(String uid, Short state) {
        if (friendVoList == null) return;

        for (int i = 0; i < friendVoList.size(); i++) {
            FriendVo friendVo = friendVoList.get(i);
            if (uid.equals(friendVo.getUid())) {
                friendVo.setState(state);
                adapter.setFriends(friendVoList);
                return;
            }
        }
    }

    /**
     * TextUtils.equals also matches two null uids. Only the first match is removed before the list
     * is resubmitted.
     */
    private void removeFriendFromList(String uid) {
        if (friendVoList == null) return;

        for (int i = 0; i < friendVoList.size(); i++) {
            FriendVo friendVo = friendVoList.get(i);
            if (TextUtils.equals(uid, friendVo.getUid())) {
                friendVoList.remove(friendVo);
                adapter.setFriends(friendVoList);
                return;
            }
        }
    }

    @Override
    public void onItemLongClick(int position, FriendVo vo) {
        showMoreActionDialog(position, vo);
    }

    /**
     * Offers a single delete item. The clicked text is compared with that string before deleting,
     * and the dialog is dismissed for any click.
     */
    public void showMoreActionDialog(final int position, final FriendVo vo) {
        String[] items = {getString(com.belrebex.base.R.string.my_friend_del)};
        moreActionDialog = new ListDialog(this, items, (parent, view, itemPosition, id) -> {
            String item = (String) parent.getAdapter().getItem(itemPosition);
            if (item.equals(getString(com.belrebex.base.R.string.my_friend_del))) {
                EventTracker.onEvent(AnalyticsEvents.DELETE_FRIEND);
                deleteFriend(position, vo.getUid());
            }
            moreActionDialog.dismiss();
        });
        moreActionDialog.show();
    }

    /**
     * The row leaves the list only after the server confirms; a failure shows a toast and keeps
     * it.
     */
    private void deleteFriend(int position, String uid) {
        friendData.delete(uid, new DataCallback2<Void>(this) {
            @Override
            public void onDataSuccess(Void aVoid) {
                onDeleted(aVoid);
            }

            @Override
            public void onException(int errno, String errorReason) {
                toast(com.belrebex.base.R.string.my_friend_del_fail);
            }

            public void onDeleted(Void aVoid) {
                removeFriendFromList(uid);
            }
        });
    }

    /**
     * Each EventFriendPush delivered here triggers refreshFriendRequests.
     */
    public void onEventMainThread(EventFriendPush eventFriendPush) {
        refreshFriendRequests();
    }

    /**
     * 显示警告通知框
     */
    public void showTipSaveDialog(final FriendVo friendReqVo) {
        // Builds the dialog and its text view only once. tipSaveFriend is reassigned before every
        // show, so confirming invites the latest expired request.
        if (null == tipSaveDialog) {
            tipSaveDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    try {
                        inviteFriend(tipSaveFriend);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            TextView textView = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
            textView.setText(getString(com.belrebex.base.R.string.invite_friend_deadline));
            tipSaveDialog.setCustomView(textView);
        }
        tipSaveFriend = friendReqVo;
        tipSaveDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Releases the repository and clears the unread count under key "6" before the base class
        // tears down.
        friendData.release();
        AppContext.getInstance().getEventRecorder().clearUnread("6");
        super.onDestroy();
    }
}
