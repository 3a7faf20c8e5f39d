/*
 * Lets the user pick people, or whole departments, from org contacts, phone contacts, cards,
 * friends, groups, recent receivers and search. It then hands the picks to the flow that bizType
 * chooses. Callers start it through the static start methods, which pack options into Intent
 * extras that onCreate reads once. Each source fragment is swapped into one container, and two
 * parallel stacks of fragments and titles drive back navigation. Selection changes arrive as
 * EventSelectPerson events on EventBus; onEvent updates the shared selectedList, mSelectMap and
 * selectedBranchId, then refreshes the chip bar and the current fragment through OnSelectListener.
 * Search input is debounced on the main handler and shown in SelectSearchFragment.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.ComponentManager;
import com.belrebex.component.task.executor.BackgroundExecutor;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.component.widget.recyclerview.RecyclerItemClickListener;
import com.belrebex.component.widget.textview.NestedEditText;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.exception.ExceptionMessages;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.AssistantDialog;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ConfirmDialog2;
import com.belrebex.core.widget.dialog.ForwardShareDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.mail.vo.MailShareVO;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.circle.ui.admin.AddForbidUserActivity;
import com.belrebex.qoffice.biz.circle.ui.admin.ForbidMainActivity;
import com.belrebex.qoffice.biz.contacts.adapter.SelectedPersonAdapter;
import com.belrebex.qoffice.biz.contacts.fragment.SelectCardFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectContactsFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectFriendFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectGroupFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectGroupMemberFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectLatestMemberFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectLatestReceiverFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectMainFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectPhoneFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectSearchFragment;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.umeet.GroupPhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.PhoneSelectActivity;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * 选人页面
 */

public class SelectPersonActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Key under which handleDefault stores the picked list through IntentObjectStore in the
     * RESULT_OK intent, so a caller of a for-result start method reads it back with the same key.
     */
    public static final String RET_KEY = "userList";
    private View mSearchView;
    private SelectSearchFragment mSearchFragment;
    private View mSearchLayout;
    private NestedEditText mSearchTextView;
    private ImageView mSearchCloseView;
    private Button mConfirmBtn;
    private TextView mTitleView;
    /**
     * 1 when the caller allowed exactly one person (count == 1). In that mode a tap finishes at
     * once through handlerUserVo and the confirm button is hidden. Any other count gives 0, which
     * is multi-select with the counter button.
     */
    private int mMode;
    /**
     * Passed to AppUtils with every map and list operation. It decides how users are keyed and
     * matched, so it must stay the same for the life of the screen, or keys written earlier will
     * not be found again.
     */
    private int mNeedType;
    /**
     * Non-zero when the caller limits picking to one organization. onCreate then opens that org's
     * contact tree directly, and SearchTask searches only inside it, whatever the requested type.
     */
    private long mOrgId;
    private RecyclerView mSelectRecyclerView;
    private SelectedPersonAdapter mSelectedAdapter;

    private FragmentManager mFragmentManager;
    private OnSelectListener mCurrentListener;
    private FragmentTransaction transaction;
    private ConfirmDialog mConfirmDialog;

    /**
     * Chooses what confirm() and single-mode taps do with the result, for example 3 adds group
     * members and 10 forwards messages. Unknown values fall back to returning the list through
     * handleDefault.
     */
    private int mBizType;

    /**
     * Upper bound on getSelectedSize(), which counts both removable picks and fixed defaults. It
     * is read from the "count" extra, with 500 when absent, and also sets the chip-bar width ratio
     * in initView.
     */
    private int maxCount;
    private long mUserId;
    private boolean onlySearch = false;
    /**
     * Static hand-off slot: when set, the group and forward paths copy it into
     * ChatDetailActivity.mailShareVO before opening the chat. onDestroy nulls it so it does not
     * leak into a later session.
     */
    public static MailShareVO mailShareVO;
    /**
     * Values for SearchTask.type and handleSearchResult. SEARCH_ALL is the combined result list
     * reused in mSearchFragment, and every other value opens a fresh full list of one category
     * stacked above it.
     */
    public static final int SEARCH_ALL = 0;
    public static final int SEARCH_USER = 1;
    public static final int SEARCH_PHONE = 2;
    public static final int SEARCH_CARD = 3;
    public static final int SEARCH_GROUP = 4;
    public static final int SEARCH_FRIEND = 5;
    public static final int SEARCH_SHARE_USER = 6;
    public static final int SEARCH_DEPT = 7;

    /**
     * Removable picks in display order. The chip adapter is built on this very list, so any change
     * must be followed by setSelectListView or notifyDataSetChanged to keep the bar in step.
     */
    private ArrayList<UserVo> selectedList = new ArrayList<>();
    /**
     * Lookup keys for everything in selectedList, filled and cleared through AppUtils with
     * mNeedType. The same map is handed to each fragment through setSelectList, so list and map
     * must always change together.
     */
    private Map<String, UserVo> mSelectMap = new HashMap<>();
    /**
     * Tags of departments picked as a whole. handleClickBranch, handleClickOrg, the search
     * fragment and the main fragment all receive this set. The all-branches path builds entries as
     * orgId + "-" + branchId.
     */
    private Set<String> selectedBranchId = new HashSet<>();
    /**
     * Fixed picks: users passed with defaultType 0, or the current user when selectMeType is 2.
     * They count toward maxCount and cannot be toggled. Some bizTypes prepend them to the result,
     * and createGroup includes them.
     */
    private ArrayList<UserVo> defaultSelectedList = new ArrayList<>();
    private Map<String, UserVo> mDefaultSelectMap = new HashMap<>();

    /**
     * Forward entry for a single message: bizType 10 routes confirm() to forward(). itemType 99
     * sets bits 1, 2, 32 and 64, so the combined search covers users, groups and departments.
     */
    public static void startForwardActivity(Activity context, ForwardMessageVo messageVo, boolean isSend, boolean fromOutside, int requestCode) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("bizType", 10);
        intent.putExtra("message", messageVo);
        intent.putExtra("isSend", isSend);
        intent.putExtra("selectMeType", 1);
        intent.putExtra("itemType", 99);
        intent.putExtra("fromOutside", fromOutside);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the single-message forward, but it carries a message list under "messageList" and
     * selectMeType 0. forward(cid, ...) falls back to this list when no "message" extra is
     * present.
     */
    public static void startForwardActivity(Activity context, ArrayList<ForwardMessageVo> messageVoList, boolean isSend, boolean fromOutside, int requestCode) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("bizType", 10);
        intent.putParcelableArrayListExtra("messageList", messageVoList);
        intent.putExtra("isSend", isSend);
        intent.putExtra("selectMeType", 0);
        intent.putExtra("itemType", 99);
        intent.putExtra("fromOutside", fromOutside);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Used to add people to an existing chat. The cid extra is read later by addMember when
     * bizType is 3. A count of 1000 keeps multi-select on and gives the chip bar a 0.6 width
     * ratio.
     */
    public static void startChatAddActivity(Context context, int bizType, int selectMeType, int itemType, ArrayList<UserVo> list, String cid) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        intent.putParcelableArrayListExtra("selectedList", list);
        intent.putExtra("cid", cid);
        intent.putExtra("count", 1000);
        context.startActivity(intent);
    }

    public static void startChatActivity(Context context, int bizType, int selectMeType, int itemType) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        intent.putExtra("count", 1000);
        context.startActivity(intent);
    }

    public static void startMailActivity(Context context, int bizType, int needType, int count, int selectMeType, int itemType, ArrayList<UserVo> list,
                                         int defaultType, String subject) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        intent.putParcelableArrayListExtra("selectedList", list);
        intent.putExtra("defaultType", defaultType);
        intent.putExtra("subject", subject);
        context.startActivity(intent);
    }

    /**
     * Opens straight into the given organization's contact tree, because onCreate sees a non-zero
     * orgId. orgName becomes the first title; when it is empty, onCreate looks the name up through
     * AccountManager.
     */
    public static void startOrgActivityForResult(Activity activity, int needType, int count, int selectMeType, long orgId, String orgName, int itemType, ArrayList<UserVo> list,
                                                 int requestCode) {
        Intent intent = new Intent(activity, SelectPersonActivity.class);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        intent.putExtra("itemType", itemType);
        intent.putParcelableArrayListExtra("selectedList", list);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Count is fixed at 1, so this start always runs in single mode and the first valid tap ends
     * the screen through handlerUserVo.
     */
    public static void startOrgActivityForResult(Activity activity, long orgId, int bizType, int needType, int selectMeType, int itemType, int requestCode) {
        Intent intent = new Intent(activity, SelectPersonActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("bizType", bizType);
        intent.putExtra("needType", needType);
        intent.putExtra("count", 1);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCommonActivity(Context context, int bizType, int needType, int count, int selectMeType, int itemType) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        context.startActivity(intent);
    }

    public static void startCommonActivity(Context context, long orgId, int bizType, int needType, int count, int selectMeType, int itemType) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("bizType", bizType);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        context.startActivity(intent);
    }

    public static void startCommonActivity(Context context, int bizType, int needType, int count, int selectMeType, int itemType, ArrayList<UserVo> list) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        intent.putParcelableArrayListExtra("selectedList", list);
        context.startActivity(intent);
    }

    /**
     * An empty or null list is left out of the extras, so onCreate reads null and starts with
     * nothing preselected. With onlySearch set, the screen opens in search mode instead of the
     * main fragment.
     */
    public static void startCommonActivity(Context context, int bizType, int needType, int count, int selectMeType, int itemType, ArrayList<UserVo> list,
                                           int defaultType, boolean onlySearch) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        if (!CollectionUtils.isEmpty(list)) {
            intent.putParcelableArrayListExtra("selectedList", list);
        }
        intent.putExtra("defaultType", defaultType);
        intent.putExtra("onlySearch", onlySearch);
        context.startActivity(intent);
    }


    public static void startCommonActivity(Context context, int bizType, int needType, int count, int selectMeType, int itemType, ArrayList<UserVo> list,
                                           int defaultType) {
        Intent intent = new Intent(context, SelectPersonActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        if (!CollectionUtils.isEmpty(list)) {
            intent.putParcelableArrayListExtra("selectedList", list);
        }
        intent.putExtra("defaultType", defaultType);
        context.startActivity(intent);

    }

    public static void startCommonActivityForResult(Activity activity, int needType, int count, int selectMeType, int itemType, int requestCode) {
        Intent intent = new Intent(activity, SelectPersonActivity.class);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCommonActivityForResult(Fragment fragment, int needType, int count, int selectMeType, int itemType, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SelectPersonActivity.class);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startCommonActivityForResult(Activity activity, int bizType, int needType, int count, int selectMeType, int itemType, int requestCode) {
        Intent intent = new Intent(activity, SelectPersonActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCommonActivityForResult(Activity activity, int bizType, int needType, int count, int selectMeType, int itemType, ArrayList<UserVo> list,
                                                    int defaultType, int requestCode) {
        Intent intent = new Intent(activity, SelectPersonActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        intent.putParcelableArrayListExtra("selectedList", list);
        intent.putExtra("defaultType", defaultType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A non-empty depart list makes onCreate open SelectContactsFragment limited to those
     * departments and hide the search entry. The list travels as a Serializable extra and is read
     * back with getSerializableExtra.
     */
    public static void startOrgBranchActivityForResult(Activity activity, long orgId, String orgName, ArrayList<Long> depart, int needType, int count,
                                                       int selectMeType, int itemType, ArrayList<UserVo> list, int requestCode) {
        Intent intent = new Intent(activity, SelectPersonActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        intent.putExtra("depart", depart);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        intent.putParcelableArrayListExtra("selectedList", list);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate so the window is created with it.
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        // With no logged-in uid there is nothing to build; the activity closes before inflating
        // views or registering on EventBus.
        if (TextUtils.isEmpty(AccountManager.getInstance().getUid())) {
            finish();
            return;
        }

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_select_people);

        // Registered before any fragment is added, so EventSelectPerson events posted by the first
        // fragment reach onEvent.
        EventBus.getDefault().register(this);

        isOutSide = getIntent().getBooleanExtra("fromOutside", false);
        subject = getIntent().getStringExtra("subject");
        mUserId = Long.valueOf(AccountManager.getInstance().getUid());
        // Defaults when an extra is missing: needType 1, bizType 0 (the handleDefault path), count
        // 500, selectMeType 0, no org limit, itemType 65535 (all sixteen low bits set) and
        // defaultType 0 (the passed list becomes fixed).
        mNeedType = getIntent().getIntExtra("needType", 1);
        mBizType = getIntent().getIntExtra("bizType", 0);
        maxCount = getIntent().getIntExtra("count", 500);
        selectMeType = getIntent().getIntExtra("selectMeType", 0);
        onlySearch = getIntent().getBooleanExtra("onlySearch", false);

        mOrgId = getIntent().getLongExtra("orgId", 0);
        itemType = getIntent().getIntExtra("itemType", 65535);
        defaultType = getIntent().getIntExtra("defaultType", 0);
        List<UserVo> users = getIntent().getParcelableArrayListExtra("selectedList");
        // defaultType picks the role of the passed users. Non-zero makes them ordinary picks the
        // user can remove. Zero locks them as defaults that count toward the limit but are skipped
        // by every add and toggle path.
        if (users != null && users.size() > 0) {
            if (defaultType != 0) {
                selectedList.addAll(users);
                AppUtils.putUsersKeys(mNeedType, mSelectMap, users);
            } else {
                defaultSelectedList.addAll(users);
                AppUtils.putUsersKeys(mNeedType, mDefaultSelectMap, users);
            }
        }
        // Example: count 1 gives mMode 1, the single-tap flow; count 500 or 1000 gives mMode 0,
        // the multi-select flow with a confirm counter.
        if (maxCount == 1) {
            mMode = 1;
        } else {
            mMode = 0;
        }
        mFragmentManager = getSupportFragmentManager();
        // initView must run before any fragment is added, because addFragment reads and sets
        // mTitleView and the chip adapter needs selectedList attached.
        initView();
        loadStatusMap();
        if (mOrgId != 0) {
            String orgName = getIntent().getStringExtra("orgName");
            if (TextUtils.isEmpty(orgName)) {
                orgName = AccountManager.getInstance().getOrgName(mOrgId);
            }
            ArrayList<Long> departIdList = (ArrayList<Long>) getIntent().getSerializableExtra("depart");
            SelectContactsFragment fragment;
            // A department list limits the tree to those branches and hides the search entry, so
            // this entry point cannot search.
            if (departIdList != null && departIdList.size() > 0) {
                fragment = SelectContactsFragment.newInstance(mOrgId, departIdList, selectedBranchId);
                mSearchView.setVisibility(View.GONE);
            } else {
                fragment = SelectContactsFragment.newInstance(mOrgId, 0L, selectedBranchId, false);
            }

            fragment.setSelectList(mMode, mNeedType, mSelectMap, mDefaultSelectMap, selectMeType);
            addFragment(fragment, orgName);
        } else {
            // (itemType | 4) == 4 holds only when itemType has no bit other than 4, i.e. it is 4
            // or 0. So a mask naming only phone contacts opens that list directly, and 0 also
            // lands here. The next three tests work the same way for 16, 2 and 8.
            if ((itemType | 4) == 4) {
                handlerClickPhone();
            } else if ((itemType | 16) == 16) {
                handlerClickFriend();
            } else if ((itemType | 2) == 2) {
                handlerClickGroup();
            } else if ((itemType | 8) == 8) {
                handlerClickCard();
            } else if (onlySearch) {

                setSearchMode();
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DensityUtil.showSoftInput(SelectPersonActivity.this, mSearchTextView);
                    }
                }, 300L);
            } else {
                addMainFragment();
            }
        }
        // Adding the current user comes after the fragments are set up and before the button is
        // drawn, so handleRightButton's count already includes that user.
        initIncludeMe();

        handleRightButton();
    }

    private void initView() {
        initBack();
        mTitleView = (TextView) findViewById(R.id.title);
        mTitleView.setText(getDefaultTitle());
        mSearchView = findViewById(com.belrebex.base.R.id.search);
        mSearchView.setOnClickListener(this);
        mSearchLayout = findViewById(R.id.et_search_layout);
        mConfirmBtn = (Button) findViewById(com.belrebex.base.R.id.btn_confirm);
        mConfirmBtn.setOnClickListener(this);
        mSearchTextView = (NestedEditText) findViewById(com.belrebex.base.R.id.et_search);
        // Text changes are debounced: each edit cancels the pending SearchTask and posts a new one
        // 50 ms later. Fast typing therefore triggers one search for the last text, and an empty
        // box resets to an empty result list.
        mSearchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (mSearchTask != null) {
                        ComponentManager.getInstance().getMainHandler().removeCallbacks(mSearchTask);
                    }
                    ComponentManager.getInstance().getMainHandler().postDelayed(mSearchTask = new SearchTask(s.toString(), SEARCH_ALL), 50);
                    mSearchCloseView.setVisibility(View.VISIBLE);
                } else {
                    mSearchCloseView.setVisibility(View.GONE);
                    clearSearch();
                }
            }
        });
        mSearchTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-up only hides the keyboard when there is text. Returning false lets
                // the field still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (!mSearchTextView.getText().toString().equals("")) {
                        hideKeyBoard();
                    }
                }
                return false;
            }
        });
        mSearchCloseView = (ImageView) findViewById(com.belrebex.base.R.id.img_delete);
        mSearchCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchTextView.setText("");
            }
        });
        mSelectRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mSelectRecyclerView, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setPreloadCount(2);
        mSelectRecyclerView.setLayoutManager(linearLayoutManager);
        mSelectedAdapter = new SelectedPersonAdapter(this, selectedList);
        mSelectRecyclerView.setAdapter(mSelectedAdapter);
        mSelectRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {

                    // Tapping a chip removes that person. Users flagged isSelectByBranch are
                    // ignored here, because they leave only when their department is unselected.
                    // The bounds check guards against stale positions after the list shrank.
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position >= 0 && position < selectedList.size()) {
                            UserVo userVo = selectedList.get(position);
                            if (userVo.isSelectByBranch) {
                                return;
                            }
                            selectedList.remove(position);
                            AppUtils.removeUserKeys(mNeedType, mSelectMap, userVo);
                            // false: no scroll to the end after a removal, but the counter, the
                            // adapter and the current fragment are still refreshed.
                            setSelectListView(false);
                        }
                    }
                }));
        // The chip bar's share of the screen width depends on the limit. For example, on a 1080 px
        // wide screen, count 1000 gives 0.6 (648 px), count 50 gives 0.7 (756 px) and count 500
        // gives 0.66 (712 px after truncation).
        float itemWidthRatio = maxCount >= 1000 ? 0.6f : maxCount < 100 ? 0.7f : 0.66f;
        int mSelectedRecyclerWidth = (int) (getResources().getDisplayMetrics().widthPixels * itemWidthRatio);
        ViewGroup.LayoutParams layoutParams = mSelectRecyclerView.getLayoutParams();
        // The width is written into the existing LayoutParams object before the first layout pass,
        // so it takes effect without calling setLayoutParams.
        layoutParams.width = mSelectedRecyclerWidth;
    }

    private void loadStatusMap() {
        mCompositeSubscription.add(AppContext.getInstance().getUserStatusManager().loadAllStatus()
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Map<Long, Map<String, UserStatusVO>>>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Map<Long, Map<String, UserStatusVO>> userMap) {

                    }
                }));
    }

    private String getDefaultTitle() {
        return getString(com.belrebex.base.R.string.select_person);
    }

    /**
     * Builds a UserVo for the logged-in account. selectMeType 3 puts it among the removable picks,
     * 2 locks it as a default, and any other value leaves the account out.
     */
    private void initIncludeMe() {
        UserVo userVo = new UserVo();
        userVo.uid = Long.valueOf(AccountManager.getInstance().getUid());
        userVo.name = AccountManager.getInstance().getUserName();
        userVo.mobile = AccountManager.getInstance().getPhone();
        switch (selectMeType) {
            case 3:
                selectedList.add(userVo);
                AppUtils.putUserKeys(mNeedType, mSelectMap, userVo);
                break;
            case 2:
                defaultSelectedList.add(userVo);
                AppUtils.putUserKeys(mNeedType, mDefaultSelectMap, userVo);
                break;
            default:
                break;
        }
    }



    /**
     * The default landing page. It gets the shared maps, the branch-tag set and itemType so it can
     * show which sources and items are selectable.
     */
    private void addMainFragment() {
        SelectMainFragment fragment = SelectMainFragment.newInstance();
        fragment.setSelectList(mMode, mNeedType, mSelectMap, mDefaultSelectMap, selectMeType);
        fragment.setItemType(selectedBranchId, itemType);
        replaceFragment(fragment);
    }

    private Fragment currentFragment;
    private int selectMeType;
    private int itemType;
    private int defaultType;
    private boolean isOutSide;

    /**
     * Pushes the current fragment and the title shown before the switch onto the parallel stacks,
     * so a back step can restore both together. The very first fragment is not pushed, which
     * leaves the stacks empty at the root.
     */
    private void addFragment(Fragment fragment, String orgName) {
        String oldName = mTitleView.getText().toString();
        if (!TextUtils.isEmpty(orgName)) {
            mTitleView.setText(orgName);
        }

        if (currentFragment != null) {
            stack.add(currentFragment);
            mTitleStack.add(oldName);
        }
        replaceFragment(fragment);
    }

    /**
     * Every fragment switch goes through here, so currentFragment and mCurrentListener always
     * point at what is on screen. commitAllowingStateLoss lets a switch triggered by an event or a
     * callback go through even after state has been saved.
     */
    private void replaceFragment(Fragment fragment) {
        currentFragment = fragment;
        if (fragment instanceof OnSelectListener) {
            mCurrentListener = (OnSelectListener) fragment;
        }
        transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.select_peopel_content, fragment).commitAllowingStateLoss();
    }

    private void refresh() {
        if (mCurrentListener != null) {
            mCurrentListener.onRefresh();
        }
    }

    /**
     * In multi-select the button shows the total over the limit, e.g. 2 picks plus 1 default with
     * max 500 reads "3/500" in English. It is enabled only when there is at least one removable
     * pick, so defaults alone cannot be confirmed.
     */
    private void handleRightButton() {
        if (mMode == 0) {
            mConfirmBtn
                    .setText(AppUtils.isEnglishLocale() ? getSelectedSize() + "/" + maxCount : getString(com.belrebex.base.R.string.selected, getSelectedSize(), maxCount));
            if (selectedList.size() > 0) {
                mConfirmBtn.setEnabled(true);
            } else {
                mConfirmBtn.setEnabled(false);
            }
        } else {
            mConfirmBtn.setVisibility(View.GONE);
        }
    }

    private Stack<Fragment> stack = new Stack<>();
    private Stack<String> mTitleStack = new Stack<>();
    private String subject = "";

    /**
     * Shows an empty combined result list rather than closing search mode.
     */
    private void clearSearch() {
        handleSearchResult(null, "", SEARCH_ALL);
    }

    /**
     * While the search box is open, back first unwinds fragments stacked above the search results
     * (stack.search returns a 1-based depth, or -1 when absent). With nothing to pop it closes
     * search mode, or in onlySearch mode offers to leave. Otherwise it pops one level or calls
     * confirmBack at the root.
     */
    @Override
    public void onBackPressed() {
        if (mSearchLayout.getVisibility() == View.VISIBLE) {
            if (currentFragment != mSearchFragment && stack.size() >= 0) {
                int index = stack.search(mSearchFragment);
                Fragment pop = null;
                String title = "";
                if (index > 0) {
                    pop = stack.pop();
                    title = mTitleStack.pop();
                }

                if (pop != null) {
                    replaceFragment(pop);
                    mTitleView.setText(title);
                    return;
                } else {
                    if (onlySearch) {
                        confirmBack();
                        return;
                    } else {
                        mTitleView.setVisibility(View.VISIBLE);
                        mSearchLayout.setVisibility(View.GONE);
                        mSearchTextView.setText("");
                        mSearchView.setVisibility(View.VISIBLE);
                        hideKeyBoard();
                        return;
                    }
                }
            } else {
                // Leaving search mode resets the text, which through the watcher also resets the
                // results. Control then falls through to the stack pop below.
                if (!onlySearch) {
                    mTitleView.setVisibility(View.VISIBLE);
                    mSearchLayout.setVisibility(View.GONE);
                    mSearchTextView.setText("");
                    mSearchView.setVisibility(View.VISIBLE);
                    hideKeyBoard();
                }
            }
        }
        if (stack.size() > 0) {
            Fragment pop = stack.pop();
            replaceFragment(pop);
            String title = mTitleStack.pop();
            mTitleView.setText(title);
        } else {
            confirmBack();
        }
    }

    /**
     * Asks before throwing away removable picks; with none it closes at once. Defaults alone do
     * not trigger the dialog.
     */
    private void confirmBack() {
        if (selectedList.size() > 0) {
            mConfirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {

                @Override
                public void onConfirm() {
                    finish();
                }
            });
            mConfirmDialog.setContent(getString(com.belrebex.base.R.string.cancel_select_hint));
            mConfirmDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Inside a contacts tree with more than one level stacked, the back arrow jumps to the
            // bottom of the stack. Both stacks are emptied and the last value popped, the first
            // page and its title, is shown. Other cases take one step through onBackPressed.
            case R.id.back:
                if (mSearchLayout.getVisibility() == View.GONE && stack.size() > 1) {
                    Fragment fragment = stack.peek();
                    if (fragment instanceof SelectContactsFragment) {
                        String title;
                        Fragment top;
                        do {
                            title = mTitleStack.pop();
                        } while (mTitleStack.size() != 0);
                        mTitleView.setText(title);
                        do {
                            top = stack.pop();
                        } while (stack.size() != 0);
                        replaceFragment(top);
                        return;
                    }
                }
                onBackPressed();
                break;
            case com.belrebex.base.R.id.search:
                // clearSearch right after entering search mode puts the search fragment on screen
                // at once, before anything is typed.
                setSearchMode();
                DensityUtil.showSoftInput(this, mSearchTextView);
                clearSearch();
                break;
            case com.belrebex.base.R.id.btn_confirm:
                confirm();
                break;
            default:
                break;
        }
    }

    private void setSearchMode() {
        mTitleView.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchView.setVisibility(View.GONE);
    }


    /**
     * For SEARCH_ALL one SelectSearchFragment is kept and reused. It is refreshed in place when
     * showing, restored by popping when it sits on top of the stack, and pushed otherwise. Any
     * other type gets a fresh fragment pushed above, so back returns to the combined list.
     */
    public void handleSearchResult(List<ViewItem> list, String key, int type) {
        if (type == SEARCH_ALL) {
            if (mSearchFragment == null) {
                mSearchFragment = SelectSearchFragment.getInstance();
                mSearchFragment.setSelectList(mMode, mNeedType, mSelectMap, mDefaultSelectMap, selectMeType);
            }
            mSearchFragment.setData(list, key, selectedBranchId);
            if (currentFragment == mSearchFragment) {
                mSearchFragment.notifyChange();
            } else if (stack.size() > 1 && mSearchFragment == stack.peek()) {
                Fragment pop = stack.pop();
                String title = mTitleStack.pop();
                mTitleView.setText(title);
                replaceFragment(pop);
            } else {
                addFragment(mSearchFragment, getDefaultTitle());
            }

        } else {
            SelectSearchFragment fragment = SelectSearchFragment.getInstance();
            fragment.setData(list, key, selectedBranchId);
            fragment.setSelectList(mMode, mNeedType, mSelectMap, mDefaultSelectMap, selectMeType);
            addFragment(fragment, getDefaultTitle());
        }
    }

    /**
     * Requires at least one removable pick and a total, defaults included, within maxCount. It
     * then fills in missing uids, records the picks as recent receivers and dispatches on
     * mBizType. Most branches finish the activity; the group, member, frequent and forward
     * branches finish from their own callbacks or dialogs.
     */
    private void confirm() {
        if (selectedList != null && selectedList.size() > 0) {
            if (getSelectedSize() <= maxCount) {
                preHandleResult();
                SelectLatestReceiverFragment.remember(selectedList);
                switch (mBizType) {
                    case 3:// 群组添加成员
                        addMember();
                        break;
                    case 1:// 群组创建
                    case 2:
                        createGroup();
                        break;
                    case 4:// 添加常用联系人
                        addFrequent();
                        break;
                    case 5:
                        // For calls, fixed defaults are placed in front of the picks so the call
                        // list contains them. This changes selectedList itself, which is fine only
                        // because the activity finishes right after.
                        if (defaultSelectedList.size() > 0) {
                            this.selectedList.addAll(0, defaultSelectedList);
                        }
                        PhoneSelectActivity.startCallForUserVo(this, selectedList);
                        finish();
                        break;
                    case 6:
                        if (defaultSelectedList.size() > 0) {
                            this.selectedList.addAll(0, defaultSelectedList);
                        }
                        GroupPhoneCallActivity.startCallForUserVo(this, selectedList);
                        finish();
                        break;
                    // Like the default branch, but defaults are prepended so the returned list
                    // includes the fixed users.
                    case 7:
                        if (defaultSelectedList.size() > 0) {
                            this.selectedList.addAll(0, defaultSelectedList);
                        }
                        handleDefault(selectedList);
                        break;
                    case 8:
                        startCallPhone();
                        break;
                    case 9:
                        // Starts a team reminder whose members are the picks. The mail subject
                        // becomes its content, or a no-subject text when subject is empty.
                        TeamRemindVo teamRemindVo = new TeamRemindVo();
                        teamRemindVo.setContent(TextUtils.isEmpty(subject) ? getString(com.belrebex.base.R.string.mail_no_subject) : subject);
                        teamRemindVo.setFromSource(1);
                        teamRemindVo.setMembersFromUserVo(selectedList);
                        CreateOrEditTeamRemindActivity.createEventActivity(this, teamRemindVo);
                        finish();
                        break;
                    case 10:
                        forward(selectedList);
                        break;
                    case 15:
                        if (defaultSelectedList.size() > 0) {
                            this.selectedList.addAll(0, defaultSelectedList);
                        }
                        GroupPhoneCallActivity.startCallForUserVoFromOrder(this, selectedList);
                        finish();
                        break;
                    default:
                        handleDefault(selectedList);
                        break;
                }
            } else {
                ToastUtils.show(this, getString(com.belrebex.base.R.string.exceed_max_select, maxCount));
            }
        } else {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.no_person_select));
        }

    }

    /**
     * 根据手机号补全没有 uid 的已选成员
     */
    private void preHandleResult() {
        for (UserVo vo : selectedList) {
            if (vo.uid <= 0 && !TextUtils.isEmpty(vo.mobile)) {
                List<UserVo> list = DatabaseManager.getInstance().getUserManager().queryUsersByMobile(vo.mobile);
                if (list != null && list.size() > 0) {
                    vo.uid = list.get(0).uid;
                }
            }
        }
    }

    /**
     * Result path for callers that used a for-result start method: the list travels in the intent
     * through IntentObjectStore under RET_KEY, then the activity closes.
     */
    private void handleDefault(ArrayList<UserVo> list) {
        Intent intent = new Intent();
        IntentObjectStore.putObject(intent, RET_KEY, list);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void handleDefault(UserVo vo) {

        ArrayList<UserVo> list = new ArrayList<>();
        list.add(vo);
        handleDefault(list);
    }

    /**
     * Guards in order: network, at least one pick, at most 20 picks, and no meeting already
     * running in the floating service. Each failure shows a toast and keeps the screen open. On
     * success the current user is appended after the picks and the call screen opens.
     */
    private void startCallPhone() {
        int size = selectedList.size();
        if (!NetworkUtils.isConnected(this)) {
            showToast(getString(R.string.no_network));
        } else if (size <= 0) {
            showToast(getString(com.belrebex.base.R.string.umeet_at_least_need_on_persion));
        } else if (size > 20) {
            showToast(getString(com.belrebex.base.R.string.umeet_person_title));
        } else if (FloatService.isFloatServiceRunning(this)) {
            showToast(getString(com.belrebex.base.R.string.in_meeting_tips));
        } else {
            ArrayList<PhoneMemberVo> list = new ArrayList<>();
            for (UserVo item : selectedList) {
                list.add(new PhoneMemberVo(item));
            }
            UserVo user = DatabaseManager.getInstance().getUserManager().getUserByUid(mUserId);
            PhoneMemberVo memberVo = new PhoneMemberVo(user);
            list.add(memberVo);
            PhoneSelectActivity.startActivity(this, list);
            finish();
        }
    }

    /**
     * Returns a new list, so callers can hand it on without touching selectedList. fix == true
     * appends the fixed defaults after the removable picks.
     */
    private ArrayList<UserVo> getUsers(boolean fix) {
        ArrayList<UserVo> members = new ArrayList<>();
        for (UserVo vo : selectedList) {
            members.add(vo);
        }

        if (fix) {
            for (UserVo vo : defaultSelectedList) {
                members.add(vo);
            }
        }
        return members;
    }

    /**
     * Adds only the removable picks to the chat whose id came in the "cid" extra. Long.valueOf
     * will throw if that extra is missing or not numeric.
     */
    private void addMember() {
        if (selectedList.size() == 0) {
            return;
        }
        String cid = getIntent().getStringExtra("cid");
        List<UserVo> users = getUsers(false);
        if (users != null && users.size() != 0) {
            showProgressDialog();
            AppContext.getInstance().getConversationManager().addGroupMembers(Long.valueOf(cid), users, new DataCallback2<Void>(this) {
                @Override
                public void onDataSuccess(Void aVoid) {
                    hideProgressDialog();
                    finish();
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    hideProgressDialog();
                    // For these two error codes the server response is shown as the
                    // join-application message and the screen closes. All other errors go to
                    // DataCallback2's default handling and the screen stays open.
                    if (errorCode == 629 || errorCode == 630) {
                        ToastUtils.show(SelectPersonActivity.this, getString(com.belrebex.base.R.string.group_join_apply_msg));
                        finish();
                    } else {
                        super.onException(errorCode, errorMsg);
                    }
                }
            });

        } else {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.no_person_select));
        }
    }

    /**
     * The name must pass DensityUtil.isValidName before it is trimmed and sent. The group is
     * created with picks plus defaults, and on success the new conversation opens as type 2 and
     * this screen closes.
     */
    private void createGroup(String groupName, boolean isPublic) {
        if (DensityUtil.isValidName(groupName)) {
            final String newName = groupName.trim();
            showProgressDialog();
            AppContext.getInstance().getConversationManager().createGroup(getUsers(true), newName, isPublic, new DataCallback2<String>(this) {
                @Override
                public void onDataSuccess(String id) {
                    hideProgressDialog();
                    if (mailShareVO != null) {
                        ChatDetailActivity.mailShareVO = mailShareVO;
                    }
                    ChatDetailActivity.startActivity(SelectPersonActivity.this, id, 2);
                    finish();
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    super.onException(errorCode, errorMsg);
                    hideProgressDialog();
                }
            });
        } else {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.name_error));
        }
    }

    /**
     * When picks plus defaults total exactly 2, bizType 1 opens a direct chat with the first pick
     * instead of creating a group, while other bizTypes name the group "me&name". Larger totals
     * use the default group-name string filled with the current user's name. bizType 2 makes the
     * group public.
     */
    private void createGroup() {
        String title = "";
        if (getSelectedSize() - 1 == 1) {
            if (mBizType == 1) {
                if (mailShareVO != null) {
                    ChatDetailActivity.mailShareVO = mailShareVO;
                }
                ChatDetailActivity.startActivity(this, String.valueOf(selectedList.get(0).uid), selectedList.get(0).name,
                        1);
                finish();
                return;
            } else {
                title = AccountManager.getInstance().getUserName() + "&" + selectedList.get(0).name;
            }
        } else {
            title = getString(com.belrebex.base.R.string.default_group, AccountManager.getInstance().getUserName());
        }
        createGroup(title, mBizType == 2);
    }

    /**
     * Picks are reduced to a forward target. A lone pick of yourself does nothing, a lone other
     * person becomes a single chat, and a pair containing yourself becomes a single chat with the
     * other. Anything else first creates a non-public group from the picks, then forwards to it as
     * type 2.
     */
    private void forward(final List<UserVo> selectedList) {
        if (selectedList != null) {
            if (selectedList.size() == 0) {
                return;
            }
            if (selectedList.size() == 1) {
                UserVo vo = selectedList.get(0);
                if (vo.uid == Long.valueOf(AccountManager.getInstance().getUid())) {
                    return;
                }
                forward(String.valueOf(vo.uid), 1, vo.name);
                return;
            }

            if (selectedList.size() == 2) {
                UserVo first = selectedList.get(0);
                UserVo second = selectedList.get(1);
                if (first.uid == Long.valueOf(AccountManager.getInstance().getUid())) {
                    forward(String.valueOf(second.uid), 1, second.name);
                    return;
                }
                if (second.uid == Long.valueOf(AccountManager.getInstance().getUid())) {
                    forward(String.valueOf(first.uid), 1, first.name);
                    return;
                }
            }

            final String name = getString(com.belrebex.base.R.string.default_group, AccountManager.getInstance().getUserName());
            showProgressDialog();
            AppContext.getInstance().getConversationManager().createGroup(selectedList, name, false, new DataCallback2<String>(this) {
                @Override
                public void onDataSuccess(String id) {
                    hideProgressDialog();
                    forward(id, 2, name);
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    super.onException(errorCode, errorMsg);
                    hideProgressDialog();
                }
            });
        }


    }

    /**
     * Shows a confirmation before forwarding. A single type-10 message from outside gets a share
     * dialog that can add a text note and then offers to stay or go back. Otherwise ConfirmDialog2
     * either sends straight into the conversation (isSend) or opens the chat with the messages
     * attached.
     */
    private void forward(final String cid, final int targetType, final String targetName) {
        final ForwardMessageVo messageVo = getIntent().getParcelableExtra("message");
        ArrayList<ForwardMessageVo> messageVoList = getIntent().getParcelableArrayListExtra("messageList");

        if (messageVo != null && isOutSide && messageVo.getType() == 10) {

            ForwardShareDialog dialog = new ForwardShareDialog(this, text -> {
                // The conversation may not exist locally yet, so a bare one is built from cid,
                // name and chat type so the forward has somewhere to go.
                ChatConversation conversation = (ChatConversation) AppContext.getInstance().getConversationManager().getConversation(cid);
                if (conversation == null) {
                    conversation = new ChatConversation();
                    conversation.setConversationId(cid);
                    conversation.setName(targetName);
                    conversation.setChatType(targetType);
                }
                conversation.forwardMessage(messageVo, false, false);
                if (!TextUtils.isEmpty(text)) {
                    conversation.sendTextMessage(text, false, null, null, false, false);
                }

                new AssistantDialog(this, new AssistantDialog.AssistantDialogListener() {
                    @Override
                    public void onStay() {
                        MainActivity.startActivity(SelectPersonActivity.this);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onBack() {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, messageVo.getAssistant().getFrom()).show();

            }, messageVo);

            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            ConfirmDialog2 dialog = new ConfirmDialog2(this, () -> {

                // With isSend the messages are sent from here and a toast confirms it. Without it
                // the chat screen opens carrying the single message or the list, and the "message"
                // extra wins when both are present.
                if (getIntent().getBooleanExtra("isSend", false)) {
                    ChatConversation cv = (ChatConversation) AppContext.getInstance().getConversationManager().getConversation(cid);
                    if (cv == null) {
                        cv = new ChatConversation();
                        cv.setConversationId(cid);
                        cv.setName(targetName);
                        cv.setChatType(targetType);
                    }

                    if (messageVo != null) {
                        cv.forwardMessage(messageVo, false, false);
                    } else if (!CollectionUtils.isEmpty(messageVoList)) {
                        cv.forwardMessages(messageVoList);
                    }

                    ToastUtils.show(SelectPersonActivity.this, getString(com.belrebex.base.R.string.send_success));
                } else {
                    if (mailShareVO != null) {
                        ChatDetailActivity.mailShareVO = mailShareVO;
                    }
                    if (messageVo != null) {
                        ChatDetailActivity.startActivity(SelectPersonActivity.this, cid,
                                targetName,
                                1, messageVo, isOutSide);
                    } else if (!CollectionUtils.isEmpty(messageVoList)) {
                        ChatDetailActivity.startActivity(SelectPersonActivity.this, cid,
                                targetName,
                                1, messageVoList, isOutSide);
                    }
                }
                setResult(RESULT_OK);
                finish();
            });
            // targetType 1 is a single chat and 2 a group. The group header is filled only when
            // the conversation is already known locally.
            if (targetType == 1) {
                dialog.setSingleTarget(cid, targetName);
            } else if (targetType == 2) {
                Conversation cv = AppContext.getInstance().getConversationManager().getConversation(cid);
                if (cv != null) {
                    dialog.setGroupTarget(cid, cv.getName(), targetName);
                }
            }

            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Single-mode bizType 11: after confirmation the tapped user is appended to the picks and
     * returned through handleDefault.
     */
    private void shareToUban(final UserVo userVo) {
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                selectedList.add(userVo);
                handleDefault(selectedList);
            }
        });
        dialog.setContent(getString(com.belrebex.base.R.string.share_uban_text));
        dialog.show();
    }

    /**
     * Sends the uids of the removable picks only; defaults are not added. The screen closes on
     * success and stays open with the error shown on failure.
     */
    private void addFrequent() {
        if (selectedList.size() == 0) {
            return;
        }
        List<String> uids = new ArrayList<>();
        for (UserVo vo : selectedList) {
            uids.add(String.valueOf(vo.uid));
        }
        showProgressDialog();
        AppContext.getInstance().getFrequentContactsManager().addFrequentContacts(uids, new DataCallback2<Void>(this) {
            @Override
            public void onDataSuccess(Void aVoid) {
                hideProgressDialog();
                finish();
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                super.onException(errorCode, errorMsg);
                hideProgressDialog();
            }
        });

    }

    /**
     * One delayed search for a fixed key and category, posted to the main handler. Each callback
     * drops its results if the box text has changed since, so a slow reply never overwrites newer
     * results.
     */
    class SearchTask implements Runnable {
        private String key;
        public int type;

        public SearchTask(String key, int type) {
            this.key = key;
            this.type = type;
        }

        @Override
        public void run() {
            // With an org limit, every type runs the same org-wide user search, so "more" taps on
            // other categories also return org users.
            if (mOrgId != 0) {
                AppContext.getInstance().getSearchManager().searchAllUserByOrgId(mOrgId, key, new DataCallback2<List<ViewItem>>(SelectPersonActivity.this) {
                    @Override
                    public void onDataSuccess(List<ViewItem> list) {
                        if (key.equals(mSearchTextView.getText().toString())) {
                            handleSearchResult(list, key, type);
                        }
                    }
                });
            } else {
                // itemType is a bit mask of sources: 1 users, 2 groups, 4 phone contacts, 8 cards,
                // 16 friends, 64 departments. For example, 99 (64+32+2+1) searches users, groups
                // and departments, and 65535 turns every flag on.
                if (type == SEARCH_ALL) {
                    boolean showUser = (itemType & 1) == 1;
                    boolean showFriend = (itemType & 16) == 16;
                    boolean showPhone = (itemType & 4) == 4;
                    boolean showCard = (itemType & 8) == 8;
                    boolean showGroup = (itemType & 2) == 2;
                    boolean showDept = (itemType & 64) == 64;
                    AppContext.getInstance().getSearchManager().searchFromSelect(key, showUser, showPhone, showCard, showGroup, showFriend, showDept, new DataCallback2<List<ViewItem>>(SelectPersonActivity.this) {
                        @Override
                        public void onDataSuccess(List<ViewItem> list) {
                            if (key.equals(mSearchTextView.getText().toString())) {
                                handleSearchResult(list, key, type);
                            }
                        }
                    });
                } else if (type == SEARCH_USER) {
                    AppContext.getInstance().getSearchManager().searchAllUserBySelect(null, false, key, new DataCallback2<List<ViewItem>>(SelectPersonActivity.this) {
                        @Override
                        public void onDataSuccess(List<ViewItem> list) {
                            if (key.equals(mSearchTextView.getText().toString())) {
                                handleSearchResult(list, key, type);
                            }
                        }
                    });
                } else if (type == SEARCH_SHARE_USER) {
                    AppContext.getInstance().getSearchManager().searchAllUserBySelect(null, true, key, new DataCallback2<List<ViewItem>>(SelectPersonActivity.this) {
                        @Override
                        public void onDataSuccess(List<ViewItem> list) {
                            if (key.equals(mSearchTextView.getText().toString())) {
                                handleSearchResult(list, key, type);
                            }
                        }
                    });
                } else if (type == SEARCH_PHONE) {
                    AppContext.getInstance().getSearchManager().searchAllMobileBySelect(key, new DataCallback2<List<ViewItem>>(SelectPersonActivity.this) {
                        @Override
                        public void onDataSuccess(List<ViewItem> list) {
                            if (key.equals(mSearchTextView.getText().toString())) {
                                // Phone, card and friend hits come back as raw records; each is
                                // wrapped in a UserVo so the search fragment can select it like
                                // any other person.
                                if (list != null && list.size() > 0) {
                                    for (ViewItem item : list) {
                                        item.userVo = new UserVo().setFromContacts(item.mobileItemVO);
                                    }
                                }
                                handleSearchResult(list, key, type);
                            }
                        }
                    });
                } else if (type == SEARCH_CARD) {
                    AppContext.getInstance().getSearchManager().searchAllRoldex(key, new DataCallback2<List<ViewItem>>(SelectPersonActivity.this) {
                        @Override
                        public void onDataSuccess(List<ViewItem> list) {
                            if (key.equals(mSearchTextView.getText().toString())) {
                                if (list != null && list.size() > 0) {
                                    for (ViewItem item : list) {
                                        item.userVo = new UserVo().setFromRolodex(item.searchRolodexInfo);
                                    }
                                }
                                handleSearchResult(list, key, type);
                            }
                        }
                    });
                } else if (type == SEARCH_GROUP) {
                    AppContext.getInstance().getSearchManager().searchAllGroup(key, new DataCallback2<List<ViewItem>>(SelectPersonActivity.this) {
                        @Override
                        public void onDataSuccess(List<ViewItem> list) {
                            if (key.equals(mSearchTextView.getText().toString())) {
                                handleSearchResult(list, key, type);
                            }
                        }
                    });
                } else if (type == SEARCH_FRIEND) {
                    AppContext.getInstance().getSearchManager().searchAllFriend(key, new DataCallback2<List<ViewItem>>(SelectPersonActivity.this) {
                        @Override
                        public void onDataSuccess(List<ViewItem> list) {
                            if (key.equals(mSearchTextView.getText().toString())) {
                                if (list != null && list.size() > 0) {
                                    for (ViewItem item : list) {
                                        item.userVo = new UserVo().setFromFriend(item.friend);
                                    }
                                }
                                handleSearchResult(list, key, type);
                            }
                        }
                    });
                } else if (type == SEARCH_DEPT) {
                    AppContext.getInstance().getSearchManager().searchAllDept(null, key, new DataCallback2<List<ViewItem>>(SelectPersonActivity.this) {
                        @Override
                        public void onDataSuccess(List<ViewItem> list) {
                            if (key.equals(mSearchTextView.getText().toString())) {
                                handleSearchResult(list, key, type);
                            }
                        }
                    });
                }
            }


        }
    }

    private SearchTask mSearchTask;

    /**
     * The handleMore* methods are reached from onEvent when a "more" link is tapped in the
     * combined results; each reruns the current key for one category.
     */
    private void handleMoreUser() {
        handleMore(SelectPersonActivity.SEARCH_USER);
    }

    private void handleMoreShareUser() {
        handleMore(SelectPersonActivity.SEARCH_SHARE_USER);
    }

    private void handleMoreDept() {
        handleMore(SelectPersonActivity.SEARCH_DEPT);
    }

    private void handleMoreMobile() {
        handleMore(SelectPersonActivity.SEARCH_PHONE);
    }

    private void handleMoreRolodex() {
        handleMore(SelectPersonActivity.SEARCH_CARD);
    }

    private void handleMoreTrib() {
        handleMore(SelectPersonActivity.SEARCH_GROUP);
    }

    private void handleMoreFriend() {
        handleMore(SelectPersonActivity.SEARCH_FRIEND);
    }

    /**
     * Reuses the key of the last posted search. Before any text has been typed there is no task,
     * and the tap does nothing.
     */
    private void handleMore(int type) {
        if (mSearchTask != null) {
            ComponentManager.getInstance().getMainHandler().removeCallbacks(mSearchTask);
            mSearchTask = new SearchTask(mSearchTask.key, type);
            ComponentManager.getInstance().getMainHandler().postDelayed(mSearchTask, 50);
        }
    }

    /**
     * On every touch-down the keyboard is hidden when the touch lands outside the focused
     * EditText, and the event then dispatches normally. Other actions go to the window first and
     * to onTouchEvent when it does not consume them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, me)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(me);
        }

        if (getWindow().superDispatchTouchEvent(me)) {
            return true;
        }
        return onTouchEvent(me);
    }

    /**
     * Compares the touch with the field's rectangle in window coordinates, with edges excluded.
     * Example: a field at (40, 200) sized 600x80 keeps the keyboard only for 40 < x < 640 and 200
     * < y < 280.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Clears the static mail share, cancels any pending search so it cannot call back into a dead
     * activity, unregisters from EventBus and drops the fragment references.
     */
    @Override
    protected void onDestroy() {
        mailShareVO = null;
        if (mSearchTask != null) {
            ComponentManager.getInstance().getMainHandler().removeCallbacks(mSearchTask);
        }
        EventBus.getDefault().unregister(SelectPersonActivity.this);
        mCurrentListener = null;
        stack.clear();

        currentFragment = null;
        super.onDestroy();
    }

    /**
     * Implemented by fragments that must redraw their check marks when the shared selection
     * changes. replaceFragment records the current one, and setSelectListView calls it after each
     * change.
     */
    public interface OnSelectListener {
        void onRefresh();
    }

    /**
     * Opens one department's subtree; its name becomes the title and the previous level goes onto
     * the stacks.
     */
    private void handleClickBranch(BranchVo selectBranch, boolean isShare) {
        SelectContactsFragment fragment = SelectContactsFragment.newInstance(selectBranch.orgId, selectBranch.departmentId, selectedBranchId, isShare);
        fragment.setSelectList(mMode, mNeedType, mSelectMap, mDefaultSelectMap, selectMeType);
        addFragment(fragment, selectBranch.name);
    }

    private void handleClickOrg(OrganizationVo orgVo, boolean isShare) {
        SelectContactsFragment fragment = SelectContactsFragment.newInstance(orgVo.id, 0L, selectedBranchId, isShare);
        fragment.setSelectList(mMode, mNeedType, mSelectMap, mDefaultSelectMap, selectMeType);
        addFragment(fragment, orgVo.name);
    }

    private void handlerClickPhone() {
        SelectPhoneFragment fragment = SelectPhoneFragment.newInstance();
        fragment.setSelectList(mMode, mNeedType, mSelectMap, mDefaultSelectMap, selectMeType);
        addFragment(fragment, getString(com.belrebex.base.R.string.title_activity_address_book));
    }

    private void handlerClickCard() {
        SelectCardFragment cardFragment = SelectCardFragment.newInstance();
        cardFragment.setSelectList(mMode, mNeedType, mSelectMap, mDefaultSelectMap, selectMeType);
        addFragment(cardFragment, getString(com.belrebex.base.R.string.rolodex));
    }

    /**
     * Unlike the other source fragments, the group list gets no selection maps. Picking a group
     * leads to handlerClickGroupMember, whose fragment does get them.
     */
    private void handlerClickGroup() {
        SelectGroupFragment groupFragment = SelectGroupFragment.newInstance();
        addFragment(groupFragment, getString(com.belrebex.base.R.string.my_group));

    }

    private void handlerClickFriend() {
        SelectFriendFragment friendFragment = SelectFriendFragment.newInstance();
        friendFragment.setSelectList(mMode, mNeedType, mSelectMap, mDefaultSelectMap, selectMeType);
        addFragment(friendFragment, getString(com.belrebex.base.R.string.my_friends));
    }

    /**
     * Falls back to the generic "my groups" title when the group is not found locally.
     */
    private void handlerClickGroupMember(long groupId) {
        SelectGroupMemberFragment groupMemberFragment = SelectGroupMemberFragment.newInstance(groupId);
        groupMemberFragment.setSelectList(mMode, mNeedType, mSelectMap, mDefaultSelectMap, selectMeType);
        GroupVo group = AppContext.getInstance().getGroupManager().getGroup(groupId);
        String title = getString(com.belrebex.base.R.string.my_group);
        if (group != null) {
            title = group.name;
        }
        addFragment(groupMemberFragment, title);
    }

    private void handlerClickLatest(ArrayList<UserVo> latestList) {
        SelectLatestMemberFragment latestFragment = SelectLatestMemberFragment.newInstance(latestList);
        latestFragment.setSelectList(mMode, mNeedType, mSelectMap, mDefaultSelectMap, selectMeType);
        addFragment(latestFragment, getString(com.belrebex.base.R.string.last_receiver));
    }

    private void handlerClickReceiver() {
        SelectLatestReceiverFragment receiverFragment = SelectLatestReceiverFragment.newInstance();
        receiverFragment.setSelectList(mMode, mNeedType, mSelectMap, mDefaultSelectMap, selectMeType);
        addFragment(receiverFragment, getString(com.belrebex.base.R.string.last_receiver));
    }

    /**
     * Dispatches on the first field that is set, in the order checked, so an event carrying
     * several fields is handled only by the earliest match. Navigation fields come first, then
     * "more" searches, then batch department changes, a single department, a user list and finally
     * a single user toggle.
     */
    public void onEvent(EventSelectPerson eventSelectPerson) {
        if (eventSelectPerson.branchVo != null) {
            handleClickBranch(eventSelectPerson.branchVo, eventSelectPerson.isShare);
            return;
        }
        if (eventSelectPerson.orgVo != null) {
            handleClickOrg(eventSelectPerson.orgVo, eventSelectPerson.isShare);
            return;
        }
        if (eventSelectPerson.isClickPhone) {
            handlerClickPhone();
            return;
        }
        if (eventSelectPerson.isClickCard) {
            handlerClickCard();
            return;
        }
        if (eventSelectPerson.isClickGroup) {
            handlerClickGroup();
            return;
        }
        if (eventSelectPerson.isClickFriend) {
            handlerClickFriend();
            return;
        }
        if (eventSelectPerson.isClickLatestReceiver) {
            handlerClickReceiver();
            return;
        }
        if (eventSelectPerson.groupId != 0) {
            handlerClickGroupMember(eventSelectPerson.groupId);
            return;
        }
        if (eventSelectPerson.latestUserList != null) {
            handlerClickLatest(eventSelectPerson.latestUserList);
            return;
        }
        if (eventSelectPerson.searchMoreUser) {
            handleMoreUser();
            return;
        }
        if (eventSelectPerson.searchMoreShareUser) {
            handleMoreShareUser();
            return;
        }
        if (eventSelectPerson.searchMoreMobile) {
            handleMoreMobile();
            return;
        }
        if (eventSelectPerson.searchMoreRolodex) {
            handleMoreRolodex();
            return;
        }
        if (eventSelectPerson.searchMoreTrib) {
            handleMoreTrib();
            return;
        }
        if (eventSelectPerson.searchMoreFriend) {
            handleMoreFriend();
            return;
        }
        if (eventSelectPerson.searchMoreDept) {
            handleMoreDept();
            return;
        }
        // Batch department change: the user lookups run on a background thread, and all changes to
        // the selection are then made on the UI thread, which owns selectedList and the maps. A
        // progress dialog covers the wait and is hidden by the nested UI posts.
        if (eventSelectPerson.allBranchIdList != null) {
            showProgressDialog();
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Map<Long, List<UserVo>> userMap = new HashMap<Long, List<UserVo>>();
                    if (eventSelectPerson.isShare) {
                        // allBranchId == 0 is passed as a flag to the manager. userMap ends up
                        // keyed by branch id with each branch's users, which the loops below read
                        // by branchId.
                        AppContext.getInstance().getShareContactManager().queryAllBranchUser(userMap, eventSelectPerson.allBranchId == 0, eventSelectPerson.orgId, eventSelectPerson
                                .allBranchIdList);
                    } else {
                        AppContext.getInstance().getContactManager().queryAllBranchUser(userMap, eventSelectPerson.allBranchId == 0, eventSelectPerson.orgId, eventSelectPerson
                                .allBranchIdList);
                    }
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    // Loose users carried by the same event are added or removed first, before the
                    // department tags are processed.
                    if (eventSelectPerson.userList != null) {
                        if (eventSelectPerson.isAdd) {
                            handleList(eventSelectPerson.userList);
                        } else {
                            for (UserVo user : eventSelectPerson.userList) {
                                if (AppUtils.isUserInMap(mSelectMap, user, mNeedType)) {
                                    selectedList.remove(user);
                                    AppUtils.removeUserKeys(mNeedType, mSelectMap, user);
                                }
                            }
                        }

                    }

                    // Each listed department is added in turn. A success records its tag and flags
                    // its users as branch-picked so chip taps cannot remove them one by one. When
                    // a department hits the limit, its tag is dropped, the view refreshes and the
                    // remaining departments are skipped; users added before the limit stay.
                    if (eventSelectPerson.isAdd) {
                        for (long branchId : eventSelectPerson.allBranchIdList) {
                            List<UserVo> branchUserList = userMap.get(branchId);
                            List<UserVo> receiveList = new ArrayList<>();
                            if (handleBranchList(branchUserList, receiveList)) {
                                selectedBranchId.add(eventSelectPerson.orgId + "-" + branchId);
                                for (UserVo user : receiveList) {
                                    user.isSelectByBranch = true;
                                }
                            } else {
                                selectedBranchId.remove(eventSelectPerson.orgId + "-" + branchId);
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressDialog();
                                        setSelectListView(true);
                                    }
                                });
                                return;
                            }
                        }


                    } else {
                        // Unselecting drops each department's tag and removes those of its users
                        // that are currently picked, clearing their branch flag.
                        for (long branchId : eventSelectPerson.allBranchIdList) {
                            selectedBranchId.remove(eventSelectPerson.orgId + "-" + branchId);
                            List<UserVo> list = userMap.get(branchId);
                            if (list != null) {
                                for (UserVo userVo : list) {
                                    if (AppUtils.isUserInMap(mSelectMap, userVo, mNeedType)) {
                                        userVo.isSelectByBranch = false;
                                        selectedList.remove(userVo);
                                        AppUtils.removeUserKeys(mNeedType, mSelectMap, userVo);
                                    }
                                }
                            }
                        }
                        for (long branchId : eventSelectPerson.allBranchIdList) {
                            if (selectedBranchId.size() > 0 && selectedBranchId.contains(eventSelectPerson.orgId + "-" + branchId)) {
                                List<UserVo> branchUserList = userMap.get(branchId);
                                List<UserVo> receiveList = new ArrayList<>();
                                if (handleBranchList(branchUserList, receiveList)) {
                                    for (UserVo user : receiveList) {
                                        user.isSelectByBranch = true;
                                    }
                                }
                            }
                        }
                    }
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            setSelectListView(true);
                        }
                    });
                        }
                    });

                }
            });
        } else if (eventSelectPerson.selectBranch != null) {
            // Single department toggle. querySingleBranchUser fills users with the flat member
            // list and usersMap with each sub-branch and its members, which the removal path needs
            // to keep nested selections intact.
            showProgressDialog();
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Map<BranchVo, List<UserVo>> usersMap = new HashMap<BranchVo, List<UserVo>>();
                    List<UserVo> users = new ArrayList<UserVo>();
                    if (eventSelectPerson.isShare) {
                        AppContext.getInstance().getShareContactManager().querySingleBranchUser(usersMap, users, eventSelectPerson.selectBranch.orgId, eventSelectPerson.selectBranch);
                    } else {
                        AppContext.getInstance().getContactManager().querySingleBranchUser(usersMap, users, eventSelectPerson.selectBranch.orgId, eventSelectPerson.selectBranch);
                    }
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    // On add, a success records the department tag and flags its members. A
                    // failure at the limit leaves the department unticked, though members added
                    // before the limit stay picked.
                    if (eventSelectPerson.isAdd) {
                        List<UserVo> receiveList = new ArrayList<>();
                        if (handleBranchList(users, receiveList)) {
                            selectedBranchId.add(eventSelectPerson.selectBranch.getTag());
                            for (UserVo user : receiveList) {
                                user.isSelectByBranch = true;
                            }
                        } else {
                            selectedBranchId.remove(eventSelectPerson.selectBranch.getTag());
                        }
                    } else {
                        // On removal, a member whose own department is still ticked stays picked.
                        // Afterwards, any sub-branch with a parent tag still in selectedBranchId
                        // has its members added and flagged again. For example, unticking child C
                        // while parent P stays ticked keeps C's members selected.
                        selectedBranchId.remove(eventSelectPerson.selectBranch.getTag());
                        for (UserVo userVo : users) {
                            if (AppUtils.isUserInMap(mSelectMap, userVo, mNeedType)) {
                                if (selectedBranchId.size() <= 0 || !selectedBranchId.contains(userVo.orgId + "-" + userVo.departmentId)) {
                                    userVo.isSelectByBranch = false;
                                    selectedList.remove(userVo);
                                    AppUtils.removeUserKeys(mNeedType, mSelectMap, userVo);
                                }
                            }
                        }
                        if (selectedBranchId.size() > 0) {
                            for (Map.Entry<BranchVo, List<UserVo>> entry : usersMap.entrySet()) {
                                BranchVo branchVo = entry.getKey();
                                String[] parents = branchVo.getParents();
                                if (parents != null && parents.length > 0) {
                                    for (String parent : parents) {
                                        if (selectedBranchId.contains(branchVo.orgId + "-" + parent)) {
                                            List<UserVo> branchUserList = usersMap.get(entry.getKey());
                                            List<UserVo> receiveList = new ArrayList<>();
                                            if (handleBranchList(branchUserList, receiveList)) {
                                                for (UserVo user : receiveList) {
                                                    user.isSelectByBranch = true;
                                                }
                                            }
                                            break;
                                        }
                                    }

                                }
                            }
                        }

                    }
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            setSelectListView(true);
                        }
                    });
                        }
                    });
                }
            });

        } else if (eventSelectPerson.userList != null) {
            // A plain user list from a fragment: add respects the limit through handleList; remove
            // drops only users present in mSelectMap.
            if (eventSelectPerson.isAdd) {
                handleList(eventSelectPerson.userList);
            } else {
                for (UserVo user : eventSelectPerson.userList) {
                    if (AppUtils.isUserInMap(mSelectMap, user, mNeedType)) {
                        selectedList.remove(user);
                        AppUtils.removeUserKeys(mNeedType, mSelectMap, user);
                    }
                }
            }
            setSelectListView(true);
        } else if (eventSelectPerson.userVo != null) {
            handlerUserVo(eventSelectPerson.userVo, false);
        }
    }

    /**
     * Adds users that are not already picked, not locked as defaults and that pass AppUtils'
     * filter for needType and selectMeType. Example: max 10 with 8 picked and 4 new users adds 2,
     * then the third hits the limit, shows a toast and returns false, leaving the first 2 in
     * place. An empty or null list returns true.
     */
    private boolean handleList(List<UserVo> userList) {
        if (userList == null || userList.size() == 0) {
            return true;
        }
        if (getSelectedSize() < maxCount) {
            for (UserVo user : userList) {
                UserVo existedUser = AppUtils.findMatchingUser(selectedList, user, mNeedType);
                if (existedUser == null) {
                    if (getSelectedSize() >= maxCount) {
                        ToastUtils.show(this, getString(com.belrebex.base.R.string.exceed_max_select_all, maxCount));
                        return false;
                    }
                    if (!AppUtils.isUserInMap(mDefaultSelectMap, user, mNeedType) && AppUtils.matchesUserFilter(user, mNeedType, selectMeType)) {
                        selectedList.add(user);
                        AppUtils.putUserKeys(mNeedType, mSelectMap, user);
                    }
                }
            }
            return true;
        } else {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.exceed_max_select, maxCount));
            return false;
        }
    }

    /**
     * Same adding rules as handleList, but it also fills receiveList with the instance now in the
     * picks for each member: the existing match, or the incoming user. The caller uses it to set
     * isSelectByBranch on exactly those objects.
     */
    private boolean handleBranchList(List<UserVo> userList, List<UserVo> receiveList) {
        if (userList == null || userList.size() == 0) {
            return true;
        }
        if (getSelectedSize() < maxCount) {
            for (UserVo user : userList) {
                UserVo existedUser = AppUtils.findMatchingUser(selectedList, user, mNeedType);
                if (existedUser == null) {
                    if (getSelectedSize() >= maxCount) {
                        ToastUtils.show(this, getString(com.belrebex.base.R.string.exceed_max_select_all, maxCount));
                        return false;
                    }
                    if (!AppUtils.isUserInMap(mDefaultSelectMap, user, mNeedType) && AppUtils.matchesUserFilter(user, mNeedType, selectMeType)) {
                        selectedList.add(user);
                        AppUtils.putUserKeys(mNeedType, mSelectMap, user);
                    }
                }
                // A member skipped as a default or by the filter still goes into receiveList, so
                // it gets flagged too.
                if (existedUser != null) {
                    receiveList.add(existedUser);
                } else {
                    receiveList.add(user);
                }
            }
            return true;
        } else {
            ToastUtils.show(this, getString(com.belrebex.base.R.string.exceed_max_select, maxCount));
            return false;
        }
    }

    /**
     * Toggles one user. Defaults and users failing the filter are ignored, as is anyone already
     * picked through a department (matched by a non-zero uid). In single mode bizType picks a
     * dialog or action; in multi-select the user is added if absent and the limit allows, or
     * removed otherwise. The only call here passes isCalendar false, so the view is always
     * refreshed.
     */
    private void handlerUserVo(UserVo userVo, boolean isCalendar) {
        if (AppUtils.isUserInMap(mDefaultSelectMap, userVo, mNeedType)) {
            return;
        }
        if (!AppUtils.matchesUserFilter(userVo, mNeedType, selectMeType)) {
            return;
        }
        boolean isAdd;
        if (!AppUtils.isUserInMap(mSelectMap, userVo, mNeedType)) {
            isAdd = true;
        } else {
            isAdd = false;
        }

        for (UserVo item : selectedList) {
            if (item.uid == 0) {
                continue;
            }
            if (userVo.uid == item.uid && item.isSelectByBranch) {
                return;
            }
        }

        // Single mode never changes selectedList here. Each case either opens a confirmation
        // dialog or returns the tapped user at once.
        if (mMode == 1) {
            switch (mBizType) {
                case 13:
                    showSetDialog(userVo, 0);
                    break;
                case 12:
                    showApplyDialog(userVo);
                    break;
                case 16:
                    remindRoomAdminDialog(userVo);
                    break;
                case 11:
                    shareToUban(userVo);
                    break;
                case 17:
                    handleForbidUser(userVo);
                    break;
                case 14:
                    showSetDialog(userVo, 2);
                    break;
                default:
                    handleDefault(userVo);
                    break;
            }
        } else {
            if (isAdd && getSelectedSize() >= maxCount) {
                ToastUtils.show(this, getString(com.belrebex.base.R.string.exceed_max_select, maxCount));
            } else if (isAdd) {
                selectedList.add(userVo);
                AppUtils.putUserKeys(mNeedType, mSelectMap, userVo);
                if (!isCalendar) {
                    setSelectListView(true);
                }
            } else {
                AppUtils.removeUserFromList(selectedList, userVo, mNeedType);
                AppUtils.removeUserKeys(mNeedType, mSelectMap, userVo);
                if (!isCalendar) {
                    setSelectListView(true);
                }
            }
        }
    }

    /**
     * When the user is already in ForbidMainActivity's uid list, the app asks before opening the
     * add-forbid screen; otherwise it goes there directly. The picker closes in both cases.
     */
    private void handleForbidUser(UserVo vo) {
        if (ForbidMainActivity.uidList.contains(String.valueOf(vo.getUid()))) {
            ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {

                @Override
                public void onConfirm() {
                    AddForbidUserActivity.start(SelectPersonActivity.this, vo);
                    finish();
                }
            });

            dialog.setContent(getString(R.string.duplicate_forbid_hint));
            dialog.show();
            return;
        }
        AddForbidUserActivity.start(this, vo);
        finish();
    }

    /**
     * Builds a dialog showing the picked user's avatar and name. On confirm it asks the server to
     * remind that user for the org in mOrgId; success shows a toast and returns RESULT_OK, and
     * failure shows the error message.
     */
    private void remindRoomAdminDialog(final UserVo userVo) {

        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout
                .dialog_meeting_room_remind, null);
        TextView descriptionTv = (TextView) layout.findViewById(R.id.description_tv);
        descriptionTv.setText(getString(R.string.remind_dialog_description));
        AvatarImageView avatarView = (AvatarImageView) layout.findViewById(R.id.avatar);
        TextView nameView = (TextView) layout.findViewById(R.id.name);
        avatarView.setVisibility(View.VISIBLE);
        nameView.setVisibility(View.VISIBLE);
        avatarView.setAvatar(userVo.name, String.valueOf(userVo.uid));
        nameView.setText(userVo.name);

        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                AppContext.getInstance().getMeetingRoomManager().remindAdmin(mOrgId, String.valueOf(userVo.uid))
                        .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                            @Override
                            public void onError(Throwable e) {
                                ErrorUtils.handleError(e, (code, message) -> toast(message));
                            }

                            @Override
                            public void onComplete() {
                                toast(R.string.remind_dialog_send);
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        });
            }
        });
        dialog.setTitleAndContent(getString(R.string.remind_dialog_title), "");
        dialog.setCustomView(layout);
        dialog.show();

    }

    /**
     * Asks for a recommendation note before sending. An empty note only shows a toast and sends
     * nothing, and both confirm and cancel are tracked as analytics events.
     */
    private void showApplyDialog(final UserVo userVo) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout
                .dialog_edittext_layout, null);
        final EditText editText = (EditText) layout.findViewById(com.belrebex.base.R.id.editText);

        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                String text = editText.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    recommendAdmin(userVo.orgId, userVo.uid + "", text);
                    EventTracker.onEvent(AnalyticsEvents.RECOMMEND_ADMIN_CONFIRM);
                } else {
                    ToastUtils.show(SelectPersonActivity.this, getString(com.belrebex.base.R.string.recommend_admin_empty_tip));
                }
            }
        });
        dialog.setCancelListener(new ConfirmDialog.DialogCancelListener() {
            @Override
            public void onCancel() {
                EventTracker.onEvent(AnalyticsEvents.RECOMMEND_ADMIN_CANCEL);
            }
        });
        dialog.setEditMode(true);
        dialog.setTitleAndContent(getString(com.belrebex.base.R.string.recommend_admin_title, userVo.name), getString(com.belrebex.base.R.string
                .recommend_admin_tip, userVo.name));
        editText.setHint(com.belrebex.base.R.string.recommend_admin_hint);
        dialog.setCustomView(layout);
        dialog.show();
    }

    /**
     * After confirmation it calls addOrgAdmin on an IO thread with role 0 or 2, and the result
     * comes back on the main thread. Success picks the toast by role, refreshes the stored admin
     * info and returns RESULT_OK; failure only shows the message.
     */
    private void showSetDialog(final UserVo userVo, final int role) {
        ConfirmDialog dialog = new ConfirmDialog(this, () -> {
            showProgressDialog();
            mCompositeSubscription.add(AppContext.getInstance().getContactManager().addOrgAdmin(userVo.orgId, String.valueOf(
                    userVo.uid), userVo.mobile, userVo.name, role, true)
                    .compose(RxSchedulers.completableIoToMain())
                    .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                        @Override
                        public void onError(Throwable e) {
                            hideProgressDialog();
                            ToastUtils.show(SelectPersonActivity.this, ExceptionMessages.getMessage(SelectPersonActivity.this, (Exception) e));
                        }

                        @Override
                        public void onComplete() {
                            hideProgressDialog();
                            if (role == 0) {
                                ToastUtils.showRes(SelectPersonActivity.this, com.belrebex.base.R.string.set_admin_success);
                            } else if (role == 2) {
                                ToastUtils.showRes(SelectPersonActivity.this, com.belrebex.base.R.string.set_boss_success);
                            }

                            AppContext.getInstance().getContactManager().storeOrgAdminInfoFormNet();
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }));
        });
        dialog.setContent(getString(com.belrebex.base.R.string.set_admin_title));
        dialog.show();
    }

    private void recommendAdmin(final long orgId, final String uid, String remind) {
        mCompositeSubscription.add(AppContext.getInstance().getContactManager().recommendAdmin(uid, orgId, remind)
                .compose(RxSchedulers.completableIoToMain())
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(SelectPersonActivity.this, ExceptionMessages.getMessage(SelectPersonActivity.this, (Exception) e));
                    }

                    @Override
                    public void onComplete() {
                        // Stores the send time per organization under "recommend_admin_" plus the
                        // org id, so other code can tell when a recommendation was last sent for
                        // that org.
                        PreferenceStore.getInstance().putLong2("recommend_admin_" + orgId, System.currentTimeMillis());
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Single refresh point after a selection change: counter and button state, chip list, an
     * optional scroll to the newest chip, and the current fragment's check marks through
     * onRefresh.
     */
    private void setSelectListView(boolean isAdd) {
        handleRightButton();
        mSelectedAdapter.notifyDataSetChanged();
        if (isAdd) {
            mSelectRecyclerView.scrollToPosition(selectedList.size() - 1);
        }
        refresh();
    }

    /**
     * Defaults count toward the limit, so with 3 fixed users and maxCount 5 only 2 more can be
     * picked.
     */
    private int getSelectedSize() {
        return selectedList.size() + defaultSelectedList.size();
    }
}
