/*
 * Runs a keyword search screen whose scope comes from the integer type in the launching Intent,
 * with optional org ids and a department id. Each edit of the text box drops the pending
 * SearchTask and posts a new one 50 ms later on the shared Handler. The task picks one
 * SearchManager query by type, and every result callback goes to displayContent, which drops
 * replies whose key no longer matches the box. Tapping a row routes by the row's numeric item type
 * either to a detail, chat, org or dial screen, or to a new instance of this activity with a
 * narrower scope and the current text. In the all-types scope it also keeps up to five recently
 * opened users in PreferenceStore and shows them in a grid, while an index-finished flag decides
 * whether the result list or a contact-update view is shown.
 */
package com.belrebex.qoffice.biz.contacts.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.clouddisk.MBaseActivity;
import com.belrebex.qoffice.biz.contacts.OrgStructActivity;
import com.belrebex.qoffice.biz.contacts.model.MessageVO;
import com.belrebex.qoffice.biz.contacts.model.SimpleUserVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.friends.VerificationActivity;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.friends.data.FriendStatus;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexInfoActivity;
import com.belrebex.qoffice.biz.workbench.meetremind.adapter.MemberGridAdapter;
import com.belrebex.qoffice.biz.workbench.model.MemberAble;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.belrebex.uban.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Acts as the text watcher, the list item listener and the adapter's MoreAction callback at once,
 * so typing, row taps, invite buttons and app clicks all arrive at methods of this class.
 */
public class SearchActivity extends MBaseActivity implements TextWatcher, AdapterView.OnItemClickListener, GlobalSearchAdapter.MoreAction {
    /**
     * Search scopes, read from the "type" extra. SearchTask.run maps the scope to a query method,
     * setHintByType picks the hint, and the drill-down branches of onItemClick pass one of these
     * to a new instance. TYPE_ALL is the default when the extra is absent.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_USER = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_TRIB = 3;
    public static final int TYPE_PUBLIC = 4;
    public static final int TYPE_SINGLE_MSG = 5;
    public static final int TYPE_GROUP_MSG = 6;
    public static final int TYPE_ALL_MSG = 7;
    public static final int TYPE_ALL_ROLODEX = 8;
    public static final int TYPE_ALL_DEPT = 9;
    public static final int TYPE_FRIEND = 10;
    public static final int TYPE_CY_MOBILE = 11;
    public static final int TYPE_APP = 12;
    public static final int TYPE_SHARE_USER = 13;     //共享联系人
    public static final int TYPE_ALL_USER = 14;    //联系人
    public static final int TYPE_ALL_APP = 15;    //搜索应用
    public static final int TYPE_ALL_CHAT_MSG = 16;    //搜索会话
    public static final int TYPE_ALL_PEOPLE = 17;    //搜索组织列表及个人详情

    /**
     * Caps the recent-user list; both saveUserHistory and getUserHistory enforce it.
     */
    public static final int USER_HISTORY_COUNT_LIMIT = 5;
    public static final int HISTORY_COUNT_LIMIT = 20;
    public static final int HISTORY_LENGTH_LIMIT = 10;

    private ListView listView;
    private GlobalSearchAdapter adapter;
    /**
     * List shared with the adapter; clearData and the delete button empty it and hand it back with
     * an empty key.
     */
    private List<ViewItem> data = new ArrayList<>();
    private int type;
    /**
     * Initial query from the Intent. When non-empty, onCreate writes it into the box, which fires
     * afterTextChanged and so starts a search.
     */
    private String key;
    /**
     * Last posted search runnable, kept so the next keystroke can remove it from handler before it
     * fires.
     */
    private SearchTask searchTask;
    private EditText editText;
    /**
     * Department filter for the org-scoped queries; it is 0 when the extra is missing, because
     * onCreate reads it with getLongExtra and default 0.
     */
    private Long deptId;
    /**
     * Org id filter, null when the launcher passed none; handed as-is to the org-scoped queries
     * and to the all-users drill-down.
     */
    private List<Long> orgIds;
    private View noResultView;
    private View deleteImg;
    private TextView noResultTV;
    private View historyView;
    private View clearBtn;
    private ArrayList<String> mHistory;
    private GridView mGridView;
    private MemberGridAdapter mAdapter;
    /**
     * Main-thread handler for the delayed SearchTask posts; onDestroy clears all its callbacks so
     * no search runs after teardown.
     */
    private Handler handler = new Handler();
    private View mContactView;
    /**
     * Subscription from loadStatusMap, released in onDestroy.
     */
    private Disposable mSubscription;
    /**
     * Copy of the index-finished preference set by buildView. afterTextChanged swaps the
     * contact-update view for the list only when this is true.
     */
    private boolean isContact;

    /**
     * Opens the all-types scope with an empty key, so the entry buttons and the recent-user
     * history show and no query runs at start.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", TYPE_ALL);
        intent.putExtra("key", "");
        context.startActivity(intent);
    }

    /**
     * Passing the current text as key makes the new screen search it as soon as it is created.
     */
    public static void startActivity(Context context, int type, String key) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    /**
     * The org id list is cast to Serializable, so it must be a serializable implementation such as
     * ArrayList or the cast throws ClassCastException.
     */
    public static void startActivity(Context context, int type, String key, List<Long> orgIds, Long deptId) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        intent.putExtra("deptId", deptId);
        intent.putExtra("orgIds", (Serializable) orgIds);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the window is created
        // with it.
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Missing type falls back to TYPE_ALL and missing deptId to 0; key and orgIds may be null.
        type = getIntent().getIntExtra("type", TYPE_ALL);
        key = getIntent().getStringExtra("key");
        deptId = getIntent().getLongExtra("deptId", 0);
        orgIds = (List<Long>) getIntent().getSerializableExtra("orgIds");
        listView = findViewById(R.id.global_search_listview);
        adapter = new GlobalSearchAdapter(this, data);
        adapter.setMoreAction(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        noResultView = findViewById(R.id.no_result_view);
        noResultTV = findViewById(R.id.tv_no_result);
        historyView = findViewById(R.id.sv_history_layout);
        mGridView = findViewById(R.id.gd_users);
        mContactView = findViewById(R.id.contact_update_layout);

        clearBtn = findViewById(R.id.clear_btn);
        // Every listener here is this activity; onClick dispatches by view id.
        clearBtn.setOnClickListener(this);
        findViewById(R.id.user_search_btn).setOnClickListener(this);
        findViewById(R.id.chat_search_btn).setOnClickListener(this);
        findViewById(R.id.app_search_btn).setOnClickListener(this);
        initBack();
        deleteImg = findViewById(R.id.img_delete);
        deleteImg.setOnClickListener(this);
        editText = findViewById(R.id.et_search);
        editText.addTextChangedListener(this);
        // With an empty enterprise list the single hint is used whatever the scope; otherwise the
        // hint follows the scope.
        if (EnterpriseTypeManager.getInstance().isEnterpriseListEmpty()) {
            editText.setHint(com.belrebex.base.R.string.search_single_hint);
        } else {
            setHintByType();
        }

        // Only the all-types scope shows the row of entry buttons for people, chat and app search.
        if (type == TYPE_ALL) {
            findViewById(R.id.type_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.type_layout).setVisibility(View.GONE);
        }

        // setText fires afterTextChanged, which posts the first search for the passed key.
        if (!TextUtils.isEmpty(key)) {
            editText.setText(key);
            editText.setSelection(key.length());
        }

        loadStatusMap();

        // Runs after the initial setText, so the visibility chosen by buildView overrides what
        // afterTextChanged set. If the account has no org ids, buildView is skipped and isContact
        // stays false.
        initContact();
    }

    /**
     * The first five scopes have hint strings of their own. Every other scope gets the generic
     * search_hint prefix followed by a scope label, and a scope with no label keeps the all-types
     * hint text as its label; for example TYPE_FRIEND gives search_hint + my_friends.
     */
    private void setHintByType() {
        String content = getResources().getString(R.string.search_all_hint);
        if (type == TYPE_ALL) {
            editText.setHint(R.string.search_all_hint);
        } else if (TYPE_USER == type) {
            editText.setHint(R.string.search_user_hint);
        } else if (TYPE_ALL_APP == type) {
            editText.setHint(R.string.search_app_hint);
        } else if (TYPE_ALL_CHAT_MSG == type) {
            editText.setHint(R.string.search_chat_msg_hint);
        } else if (TYPE_ALL_PEOPLE == type) {
            editText.setHint(R.string.search_member_hint);
        } else {
            if (TYPE_ALL_USER == type) {
                content = getResources().getString(R.string.business_contacts);
            } else if (TYPE_FRIEND == type) {
                content = getResources().getString(R.string.my_friends);
            } else if (TYPE_SHARE_USER == type) {
                content = getResources().getString(R.string.share_contacts);
            } else if (TYPE_ALL_DEPT == type) {
                content = getResources().getString(R.string.department);
            } else if (TYPE_TRIB == type) {
                content = getResources().getString(R.string.my_trib);
            } else if (TYPE_PUBLIC == type) {
                content = getResources().getString(R.string.public_service_phone);
            } else if (TYPE_MOBILE == type) {
                content = getResources().getString(R.string.mobile_list);
            } else if (TYPE_ALL_ROLODEX == type) {
                content = getResources().getString(R.string.single_rolex);
            }

            content = getResources().getString(R.string.search_hint) + content;
            editText.setHint(content);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume makes users opened from this screen show up in the history
        // when the user comes back.
        initUserHistory();
    }

    /**
     * The returned Disposable is stored in mSubscription so onDestroy can release it.
     */
    private void loadStatusMap() {
        mSubscription = AppContext.getInstance().getUserStatusManager().getStatusMap()
                .subscribeWith(new DisposableObserver<Map<Long, Map<String, UserStatusVO>>>() {

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Map<Long, Map<String, UserStatusVO>> status) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        // removeCallbacksAndMessages(null) drops every pending SearchTask, so no query or view
        // update starts once the activity is gone.
        RxUtils.dispose(mSubscription);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    /**
     * Dispatches clicks by view id. The three entry buttons each open a fresh search screen in one
     * scope with an empty key. super.onClick runs after every case, so the base activity also sees
     * each click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_delete:
                // Clearing the text fires afterTextChanged's empty branch, which shows the tips
                // and the history; the lines below then reset the list and hide the no-result
                // view.
                editText.setText("");
                data.clear();
                listView.setVisibility(View.VISIBLE);
                noResultView.setVisibility(View.GONE);
                adapter.setData(data, "");
                break;
            case R.id.clear_btn:
                EventTracker.onEvent(AnalyticsEvents.SEARCH_HISTORY_CLEAR);
                // Removes the stored recent users. initUserHistory then finds none and hides the
                // history area.
                PreferenceStore.getInstance().remove2("search_user_history");
                initUserHistory();
                break;
            case R.id.user_search_btn:
                EventTracker.onEvent(AnalyticsEvents.SEARCH_USER_ENTRY);
                startActivity(this, TYPE_ALL_PEOPLE, "");
                break;
            case R.id.chat_search_btn:
                EventTracker.onEvent(AnalyticsEvents.SEARCH_CHAT_ENTRY);
                startActivity(this, TYPE_ALL_CHAT_MSG, "");
                break;
            case R.id.app_search_btn:
                EventTracker.onEvent(AnalyticsEvents.SEARCH_APP_ENTRY);
                startActivity(this, TYPE_ALL_APP, "");
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Debounces typing. Each non-empty change clears the old rows, drops the pending task and
     * posts a new one 50 ms later, so a quick burst of keystrokes runs one query for the final
     * text. An empty box instead brings back the tip layout and the history.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            clearData();
            findViewById(R.id.tip_layout).setVisibility(View.GONE);
            if (isContact) {
                mContactView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            // Without this removal, every keystroke typed within 50 ms would still run its own
            // query.
            if (searchTask != null) {
                handler.removeCallbacks(searchTask);
            }
            searchTask = new SearchTask(s.toString());
            handler.postDelayed(searchTask, 50);
        } else {
            findViewById(R.id.tip_layout).setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            initUserHistory();
            clearData();
        }
    }

    /**
     * Empties the shared list and resets the adapter with an empty key, so no stale highlight
     * remains.
     */
    private void clearData() {
        if (data != null) {
            data.clear();
            adapter.setData(data, "");
        } else {
            adapter.setData(data, "");
        }
    }

    /**
     * Each search method below has this shape: one SearchManager query with the key, then
     * displayContent with the same key. The final key is captured by the callback, which
     * displayContent compares with the box text later.
     */
    private void searchAll(final String key) {
        AppContext.getInstance().getSearchManager().searchAll(key, new DataCallback2<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);

            }
        });
    }

    /**
     * Replies arrive asynchronously, and one whose key differs from the current box text is
     * dropped. Example: the user types "ab" and then "abc"; a late reply for "ab" returns here
     * without touching the list.
     */
    private void displayContent(List data, String key) {
        if (!key.equals(editText.getText().toString())) {
            return;
        }
        // A null or empty result swaps the list for the no-result view.
        if (data == null || data.size() == 0) {
            listView.setVisibility(View.GONE);
            noResultView.setVisibility(View.VISIBLE);
            int brandColor = getResources().getColor(R.color.c_brand);
            String s = getString(R.string.no_result_hint, key);
            SpannableString spannableString = new SpannableString(s);
            ForegroundColorSpan brandColorSpan = new ForegroundColorSpan(brandColor);
            // The span covers indices 4 to 4 + key length, so the no_result_hint format must put
            // the key at offset 4; for a three-letter key it colors characters 4 to 6.
            spannableString.setSpan(brandColorSpan, 4, 4 + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noResultTV.setText(spannableString);
        } else {
            listView.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            // The adapter receives the key along with the rows.
            adapter.setData(data, key);
        }
    }

    private void searchAllUser(List<Long> orgIds, Long deptId, final String key) {
        AppContext.getInstance().getSearchManager().searchAllUser(orgIds, deptId, key, new DataCallback2<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }
        });
    }

    /**
     * Serves TYPE_ALL_PEOPLE, the scope opened by the people entry button.
     */
    private void searchAllPeople(List<Long> orgIds, Long deptId, final String key) {
        AppContext.getInstance().getSearchManager().searchAllPeople(orgIds, deptId, key, new DataCallback2<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);

            }
        });
    }

    /**
     * Serves TYPE_USER with the same org and department filters.
     */
    private void searchInfoForOrg(List<Long> orgIds, Long deptId, final String key) {
        AppContext.getInstance().getSearchManager().searchInfoForOrg(orgIds, deptId, key, new DataCallback2<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }
        });
    }

    private void searchAllShareUser(List<Long> orgIds, Long deptId, final String key) {
        AppContext.getInstance().getSearchManager().searchAllShareUser(orgIds, deptId, key, new DataCallback2<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }

        });
    }

    private void searchAllMobile(final String key) {
        AppContext.getInstance().getSearchManager().searchAllMobile(key, new DataCallback2<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }

        });
    }

    /**
     * Serves TYPE_CY_MOBILE through searchAllMobileForCy rather than searchAllMobile.
     */
    private void searchCyMobile(final String key) {
        AppContext.getInstance().getSearchManager().searchAllMobileForCy(key, new DataCallback2<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }

        });
    }

    private void searchAllFriend(final String key) {
        AppContext.getInstance().getSearchManager().searchAllFriend(key, new DataCallback2<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }

        });
    }

    private void searchAllGroup(final String key) {
        AppContext.getInstance().getSearchManager().searchAllGroup(key, new DataCallback2<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }

        });
    }


    private void searchAllServicePhone(final String key) {
        AppContext.getInstance().getSearchManager().searchAllServicePhone(key, new DataCallback2<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }

        });
    }

    private void searchAllMsg(final String key) {
        AppContext.getInstance().getSearchManager().searchAllMessage(key, new DataCallback2<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }

        });
    }

    private void searchAllSingleMsg(final String key) {
        AppContext.getInstance().getSearchManager().searchAllSingleMessage(key, new DataCallback2<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }

        });
    }

    private void searchAllGroupMsg(final String key) {
        AppContext.getInstance().getSearchManager().searchAllGroupMessage(key, new DataCallback2<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }

        });
    }

    private void searchAllRolodex(final String key) {
        AppContext.getInstance().getSearchManager().searchAllRoldex(key, new DataCallback2<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }

        });
    }

    /**
     * Only the org id filter reaches the department query; deptId is not passed.
     */
    private void searchAllDept(List<Long> orgIds, final String key) {
        AppContext.getInstance().getSearchManager().searchAllDept(orgIds, key, new DataCallback2<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }
        });
    }

    /**
     * isAll is false for TYPE_APP and true for TYPE_ALL_APP.
     */
    private void searchAppByType(final String key, boolean isAll) {

        AppContext.getInstance().getSearchManager().searchApp(key, isAll, new DataCallback2<List<ViewItem>>(this) {
            @Override
            public void onDataSuccess(List<ViewItem> data) {
                displayContent(data, key);
            }

        });
    }

    /**
     * Routes by the clicked row's numeric item type. Rows that point at a target open a detail,
     * chat, org or dial screen and return. Rows that ask for more results reopen this activity in
     * a narrower scope with the current text. Only types 1, 21 and 20 fall through to the shared
     * detail launch at the end, and any unmatched type does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter entries that are not ViewItem are ignored.
        if (adapter.getItem(position) instanceof ViewItem) {
            ViewItem item = (ViewItem) adapter.getItem(position);
            String name, uid, mobile;
            FriendSource source;
            // Only these user rows are recorded in the recent-user history before the detail
            // opens.
            if (item.type == 1 || item.type == 21) {
                EventTracker.onEvent(AnalyticsEvents.SEARCH_USER_CLICK);
                saveUserHistory(item.userVo);
                name = item.userVo.name;
                uid = "" + item.userVo.uid;
                mobile = item.userVo.mobile;
                source = FriendSource.SOURCE_CONTACTS;
            } else if (item.type == 15) {
                OrgStructActivity.startActivity(this, item.branchVo.orgId, item.branchVo.departmentId, item.branchVo.name);
                return;
            } else if (item.type == TYPE_ALL_ROLODEX) {
                PersonDetailActivity.startActivity(this, item.mobileItemVO.getName(), "", item.mobileItemVO.getPhoneNumber(), FriendSource.SOURCE_MOBILE);
                EventTracker.onEvent(AnalyticsEvents.SEARCH_MOBILE_CLICK);
                return;
            } else if (item.type == 20) {
                name = item.contactsMatchedVo.getName();
                uid = "";
                mobile = item.contactsMatchedVo.getMobile();
                source = FriendSource.SOURCE_MOBILE;

            } else if (item.type == 18) {
                PersonDetailActivity.startActivity(this, item.friend.getName(), item.friend.getUid() + "",
                        item.friend.getMobile(), FriendSource.SOURCE_MOBILE);
                EventTracker.onEvent(AnalyticsEvents.SEARCH_FRIEND_CLICK);
                return;
            } else if (item.type == TYPE_ALL_MSG) {
                EventTracker.onEvent(AnalyticsEvents.SEARCH_GROUP_CLICK);
                ChatDetailActivity.startActivity(this, String.valueOf(item.tribItemVO.cid), 2);
                return;
            } else if (item.type == 6) {
                AppUtils.dialNumberWithRecord(this, item.publicItemVO.phone, item.publicItemVO.subService, "");
                return;
            } else if (item.type == 11) {
                EventTracker.onEvent(AnalyticsEvents.SEARCH_MESSAGE_CLICK);
                // A conversation with a single matching message opens the chat at that message's
                // send time; more matches open a list of them. This branch passes an empty name
                // and the int 2, and the next branch passes the conversation name and 1.
                if (item.messageVO.count == 1) {
                    ChatDetailActivity.startActivity(this, item.messageVO.cid, "", 2, item.messageVO.sendTime);
                } else {
                    startMessageListActivity(item.messageVO);
                }
                return;
            } else if (item.type == 10) {
                EventTracker.onEvent(AnalyticsEvents.SEARCH_MESSAGE_CLICK);
                if (item.messageVO.count == 1) {
                    ChatDetailActivity.startActivity(this, item.messageVO.cid, item.messageVO.name, 1, item.messageVO.sendTime);
                } else {
                    startMessageListActivity(item.messageVO);
                }
                return;
            } else if (item.type == 5) {
                // This is the only drill-down that forwards orgIds, and it passes deptId as 0L.
                startActivity(this, TYPE_ALL_USER, editText.getText().toString(), orgIds, 0L);
                return;
            } else if (item.type == 22) {
                startActivity(this, TYPE_SHARE_USER, editText.getText().toString());
                return;
            } else if (item.type == 16) {
                startActivity(this, TYPE_ALL_DEPT, editText.getText().toString());
                return;
            } else if (item.type == 2) {
                startActivity(this, TYPE_PUBLIC, editText.getText().toString());
                return;
            } else if (item.type == 3) {
                startActivity(this, TYPE_TRIB, editText.getText().toString());
                return;
            } else if (item.type == 4) {
                startActivity(this, TYPE_MOBILE, editText.getText().toString());
                return;
            } else if (item.type == 12) {
                startActivity(this, TYPE_SINGLE_MSG, editText.getText().toString());
                return;
            } else if (item.type == 13) {
                startActivity(this, TYPE_GROUP_MSG, editText.getText().toString());
                return;
            } else if (item.type == 14) {
                startActivity(this, TYPE_ALL_ROLODEX, editText.getText().toString());
                return;
            } else if (item.type == 9) {
                RolodexInfoActivity.startActivity(this, item.searchRolodexInfo.getRolodexInfo());
                return;
            } else if (item.type == 19) {
                startActivity(this, TYPE_FRIEND, editText.getText().toString());
                return;
            } else if (item.type == 25) {
                startActivity(this, TYPE_ALL_APP, editText.getText().toString());
                return;
            } else if (item.type == 23) {
                onAppClick(item.appInfo);
                return;
            } else if (item.type == 26) {
                startActivity(this, TYPE_ALL_CHAT_MSG, editText.getText().toString());
                return;
            } else {
                return;
            }
            // Reached only from the user and matched-contact branches, which fill name, uid,
            // mobile and source.
            PersonDetailActivity.startActivity(this, name, uid, mobile, source);
        }
    }

    /**
     * Expands one grouped MessageVO into count SimpleMessage entries, taking the i-th mid, message
     * and time from parallel lists, then sorts them by SimpleMessage's natural order before
     * opening the list. mids, messages and times must each hold at least count elements, or get
     * throws IndexOutOfBoundsException.
     */
    private void startMessageListActivity(MessageVO msgVo) {
        List<SimpleMessage> msgList = new ArrayList<>();
        SimpleMessage simpleMessage = null;
        for (int i = 0; i < msgVo.count; i++) {
            simpleMessage = new SimpleMessage();
            simpleMessage.mid = msgVo.mids.get(i);
            simpleMessage.cid = msgVo.cid;
            simpleMessage.name = msgVo.name;
            simpleMessage.members = simpleMessage.transformMembers(msgVo.members);
            simpleMessage.message = msgVo.messages.get(i);
            simpleMessage.sendTime = msgVo.times.get(i);
            msgList.add(simpleMessage);
        }
        Collections.sort(msgList);
        MessageListActivity.startActivity(SearchActivity.this, msgList, msgVo.name, editText.getText().toString());
    }

    /**
     * On a finger-down outside the focused EditText it hides the soft keyboard, then normal
     * dispatch goes on. Other actions go to the window first and reach onTouchEvent only if
     * nothing consumed them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its rectangle in window
     * coordinates. The comparisons are strict, so a touch exactly on an edge counts as outside. A
     * null or non-EditText focus returns false and the keyboard is left alone.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the recent-user grid only in the all-types scope and only when history exists;
     * otherwise the history area is hidden. The click listener captures this call's list, so each
     * rebuild on resume or after clearing replaces it.
     */
    private void initUserHistory() {

        if (type != TYPE_ALL) {
            historyView.setVisibility(View.GONE);
            return;
        }
        final List<MemberAble> userHistory = getUserHistory();
        if (CollectionUtils.isEmpty(userHistory)) {
            historyView.setVisibility(View.GONE);
            return;
        }
        historyView.setVisibility(View.VISIBLE);
        // Opens the detail with name and uid and an empty mobile, because the history stores only
        // those two fields.
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            EventTracker.onEvent(AnalyticsEvents.SEARCH_HISTORY_USER_CLICK);
            MemberAble info = userHistory.get(position);
            PersonDetailActivity.startActivity(SearchActivity.this, info.getName(), info.getUid(), "", FriendSource.SOURCE_NULL);

        });
        mAdapter = new MemberGridAdapter(this, userHistory);
        mGridView.setAdapter(mAdapter);

    }

    /**
     * Skips buildView when the account's org id list is null or empty, leaving isContact false.
     */
    private void initContact() {
        List<Long> allOrgIds = AccountManager.getInstance().getOrgIds2();
        if (allOrgIds == null) {
            return;
        }
        if (allOrgIds.size() == 0) {
            return;
        }
        buildView();
    }


    /**
     * Moves the user to the front, inserting them if absent, then trims the tail and stores the
     * list. contains and remove rely on SimpleUserVO's equals. Example: history [A,B,C,D,E] and
     * opening F gives [F,A,B,C,D]; opening C instead gives [C,A,B,D,E].
     */
    private void saveUserHistory(UserVo user) {

        List<MemberAble> list = getUserHistory();
        if (list == null) {
            list = new ArrayList<>();
        }
        SimpleUserVO vo = new SimpleUserVO(String.valueOf(user.uid), user.name);
        if (!list.contains(vo)) {
            list.add(0, vo);
        } else {
            list.remove(vo);
            list.add(0, vo);
        }
        // Removing one element is enough: getUserHistory already caps the list at five, so it
        // holds at most six here.
        if (list.size() > USER_HISTORY_COUNT_LIMIT) {
            list.remove(list.size() - 1);
        }
        PreferenceStore.getInstance().putObject("search_user_history", list);
    }

    /**
     * Reads the stored list as SimpleUserVO. If it holds more than five entries, the first five
     * are kept and written back. Callers treat a null result as empty.
     */
    private List<MemberAble> getUserHistory() {

        List<MemberAble> list = PreferenceStore.getInstance().getObject("search_user_history",
                new TypeToken<List<SimpleUserVO>>() {
                }.getType());
        if (CollectionUtils.isNotEmpty(list) && list.size() > USER_HISTORY_COUNT_LIMIT) {
            list = new ArrayList(list.subList(0, USER_HISTORY_COUNT_LIMIT));
            PreferenceStore.getInstance().putObject("search_user_history", list);
        }
        return list;
    }

    /**
     * Only the UnInvited status leads to an invitation. Exceptions from starting it are printed
     * and not rethrown.
     */
    @Override
    public void onBtnStatusClick(ContactsMatchedVo item, FriendStatus status) {
        if (status == FriendStatus.UnInvited) {  //去邀请
            try {
                inviteFriendByUid(item.getUid(), item.getMobile());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null app is ignored. One specific app id opens a chat with a fixed conversation id instead
     * of the app; any other app opens through AppUtils.openAppInfo.
     */
    @Override
    public void onAppClick(AppInfoVo clickVo) {
        if (clickVo == null) {
            return;
        }
        if (!TextUtils.isEmpty(clickVo.getAppId()) && clickVo.getAppId().equals("wenjianchuanshuzhushou")) {
            ChatDetailActivity.startActivity(SearchActivity.this, "19999", clickVo.getName(), 1);
        } else {
            AppUtils.openAppInfo(SearchActivity.this, clickVo);
        }
    }

    /**
     * Starts the verification screen for a result; onActivityResult redraws the rows when it
     * returns.
     */
    private void inviteFriendByUid(String uid, String mobile) throws Exception {
        VerificationActivity.startActivityForResult(this, uid, mobile, FriendSource.SOURCE_MOBILE, "");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rows are redrawn only for an OK result with VerificationActivity's request code.
        if (resultCode == Activity.RESULT_OK && requestCode == VerificationActivity.requestCode)
            adapter.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the text as it was when posted, so a run queries that snapshot and not the current box
     * text. It runs on the main thread through handler and picks the query by the activity's type;
     * a type with no branch here runs no query.
     */
    class SearchTask implements Runnable {
        private String key;

        public SearchTask(String key) {
            this.key = key;
        }

        @Override
        public void run() {
            if (type == TYPE_ALL) {
                searchAll(key);
            } else if (type == TYPE_USER) {
                searchInfoForOrg(orgIds, deptId, key);
            } else if (type == TYPE_ALL_PEOPLE) {
                searchAllPeople(orgIds, deptId, key);
            } else if (type == TYPE_ALL_USER) {
                searchAllUser(orgIds, deptId, key);
            } else if (type == TYPE_SHARE_USER) {
                searchAllShareUser(orgIds, deptId, key);
            } else if (type == TYPE_ALL_DEPT) {
                searchAllDept(orgIds, key);
            } else if (type == TYPE_ALL_ROLODEX) {
                searchAllRolodex(key);
            } else if (type == TYPE_FRIEND) {
                searchAllFriend(key);
            } else if (type == TYPE_MOBILE) {
                searchAllMobile(key);
            } else if (type == TYPE_CY_MOBILE) {
                searchCyMobile(key);
            } else if (type == TYPE_TRIB) {
                searchAllGroup(key);
            } else if (type == TYPE_PUBLIC) {
                searchAllServicePhone(key);
            } else if (type == TYPE_ALL_CHAT_MSG) {
                searchAllMsg(key);
            } else if (type == TYPE_SINGLE_MSG) {
                searchAllSingleMsg(key);
            } else if (type == TYPE_GROUP_MSG) {
                searchAllGroupMsg(key);
            } else if (type == TYPE_APP) {
                searchAppByType(key, false);
            } else if (type == TYPE_ALL_APP) {
                searchAppByType(key, true);
            }
        }
    }

    /**
     * Reads the index-finished flag into isContact. When it is false, the contact-update view
     * replaces both the tip layout and the list. When it is true, the list shows and the tip
     * layout appears only while the box is empty.
     */
    private void buildView() {
        isContact = PreferenceStore.getInstance().getBoolean("indextFinishFlag",false);
        if (!isContact) {
            findViewById(R.id.tip_layout).setVisibility(View.GONE);
            mContactView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.tip_layout).setVisibility(editText.getText().length() > 0 ? View.GONE : View.VISIBLE);
            mContactView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A successful org load re-runs buildView so the index flag is read again; a failed load
     * changes nothing.
     */
    public void onEventMainThread(EventOrgLoaded event) {
        if (event.isSuccess)
            buildView();
    }
}
