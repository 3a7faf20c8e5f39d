/*
 * Lets the user pick departments of one organization and returns the picks to the caller as an
 * activity result. Each startActivity overload packs the organization id, a count limit and an
 * optional scope or preselection into extras; onCreate reads them, derives single or multi mode
 * and shows a top-level SelectDepartmentFragment. Fragments post EventSelectBranch events over
 * EventBus that either open a sub-department or add and remove entries in mSelectedList, the list
 * shared with the strip of chosen items and the search fragment. Fragments that are left behind go
 * on a stack that back navigation pops. Typed search text is delayed into a SearchTask whose
 * results are shown in the search fragment.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.component.ComponentManager;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.recyclerview.LinearLayoutManager;
import com.belrebex.component.widget.recyclerview.RecyclerItemClickListener;
import com.belrebex.component.widget.textview.NestedEditText;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.eventbus.EventSelectBranch;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.biz.contacts.adapter.SelectedBranchAdapter;
import com.belrebex.qoffice.biz.contacts.fragment.SearchDepartmentFragment;
import com.belrebex.qoffice.biz.contacts.fragment.SelectDepartmentFragment;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 部门选择页面
 */
public class SelectDepartActivity extends SwipeBackActivity {


    public static final int BIZ_ADD_PEOPLE = 1;
    /**
     * Branches picked so far. The strip's adapter holds this same list, so each change is followed
     * by setSelectListView to redraw the button, the strip and the current fragment.
     */
    private ArrayList<BranchVo> mSelectedList = new ArrayList<>();
    private FragmentManager mFragmentManager;
    /**
     * Fragments left behind by addFragment, newest on top; a back press pops one and shows it
     * again.
     */
    private Stack<Fragment> stack = new Stack<Fragment>();
    private Fragment mCurrentFragment;
    /**
     * Last shown fragment that implements OnSelectListener. It keeps pointing there when a later
     * fragment does not implement it.
     */
    private SelectPersonActivity.OnSelectListener mCurrentListener;
    /**
     * Defaults to 0 when the extra is absent. The cap checks apply only above 1, so 0 means no cap
     * and 1 means single mode.
     */
    private int mMaxCount;//最大可选个数
    private long mOrgId;
    private boolean mSelectedAll;//是否全选
    private boolean haveRootDept;
    /**
     * Only the top-level fragment receives this scope, and a non-empty scope hides the search
     * button.
     */
    private ArrayList<Long> mIdScope;//可选部门范围
    /**
     * Last posted search; a result that arrives from any other task is dropped.
     */
    private SearchTask mSearchTask;
    /**
     * Created on the first search and then reused, so it may be the current fragment or sit on the
     * stack.
     */
    private SearchDepartmentFragment mSearchFragment;
    private SelectedBranchAdapter mSelectedAdapter;
    private int mMode;//模式 0 client 多选 1 client 单选
    private int mBizType;

    @BindView(R.id.btn_confirm)
    Button mConfirmBtn;
    @BindView(com.belrebex.uban.R.id.title)
    TextView mTitleView;
    @BindView(com.belrebex.uban.R.id.recycler_view)
    RecyclerView mSelectRecyclerView;
    @BindView(R.id.et_search)
    NestedEditText mSearchTextView;
    @BindView(R.id.img_delete)
    ImageView mSearchCloseView;
    @BindView(R.id.search)
    View mSearchView;
    @BindView(com.belrebex.uban.R.id.et_search_layout)
    View mSearchLayout;

    /**
     * Scoped launch that passes a select-all flag instead of a preselection; haveRootDept keeps
     * its default of true.
     */
    public static void startActivity(Activity activity, long orgId, ArrayList<Long> departs, boolean selectedAll, int count, int requestCode) {
        Intent intent = new Intent(activity, SelectDepartActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("departments", departs);
        intent.putExtra("count", count);
        intent.putExtra("selectedAll", selectedAll);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Activity activity, long orgId, ArrayList<Long> departs, ArrayList<BranchVo> selectedList, int count, int requestCode) {
        Intent intent = new Intent(activity, SelectDepartActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("departments", departs);
        intent.putExtra("count", count);
        intent.putExtra("selectedList", selectedList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only overload that sets haveRootDept; every other overload leaves it at true.
     */
    public static void startActivity(Activity activity, int bizType, long orgId, ArrayList<Long> departs, ArrayList<BranchVo> selectedList, int count, boolean haveRootDept, int requestCode) {
        Intent intent = new Intent(activity, SelectDepartActivity.class);
        intent.putExtra("bizType", bizType);
        intent.putExtra("orgId", orgId);
        intent.putExtra("departments", departs);
        intent.putExtra("count", count);
        intent.putExtra("haveRootDept", haveRootDept);
        intent.putExtra("selectedList", selectedList);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Activity activity, long orgId, ArrayList<BranchVo> selectedList, int count, int requestCode) {
        Intent intent = new Intent(activity, SelectDepartActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("count", count);
        intent.putExtra("selectedList", selectedList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Launch with no scope and no preselection, so the search button shows and bizType reads as 0.
     */
    public static void startActivity(Activity activity, long orgId, int count, int requestCode) {
        Intent intent = new Intent(activity, SelectDepartActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("count", count);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Activity activity, int bizType, long orgId, int count, int requestCode) {
        Intent intent = new Intent(activity, SelectDepartActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("count", count);
        intent.putExtra("bizType", bizType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(com.belrebex.uban.R.layout.activity_select_people);

        ButterKnife.bind(this);

        // An absent orgId reads as 0, and an absent count reads as 0, which means no limit.
        mOrgId = getIntent().getLongExtra("orgId", 0);
        mMaxCount = getIntent().getIntExtra("count", 0);

        mSelectedAll = getIntent().getBooleanExtra("selectedAll", false);
        haveRootDept = getIntent().getBooleanExtra("haveRootDept", true);
        mIdScope = (ArrayList<Long>) getIntent().getSerializableExtra("departments");
        if (CollectionUtils.isNotEmpty(mIdScope)) {
            mSearchView.setVisibility(View.GONE);
        } else {
            mSearchView.setVisibility(View.VISIBLE);
        }
        mBizType = getIntent().getIntExtra("bizType", 0);

        // Example: count 1 gives mode 1, where a tap confirms at once and the confirm button is
        // hidden; count 0 or 5 gives mode 0.
        if (mMaxCount == 1) {
            mMode = 1;
        } else {
            mMode = 0;
        }

        List<BranchVo> list = (List<BranchVo>) getIntent().getSerializableExtra("selectedList");
        if (list != null && list.size() > 0) {
            mSelectedList.addAll(list);
        }

        // onEvent receives EventSelectBranch posts from here on; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);

        // initView creates mSelectedAdapter, so it must run before anything that calls
        // setSelectListView.
        initView();

        handleRightButton();

        mFragmentManager = getSupportFragmentManager();
        // Parent id 0 shows the top level. Only this first fragment gets the caller's scope and
        // select-all flag.
        SelectDepartmentFragment fragment = SelectDepartmentFragment.newInstance(mOrgId, 0L, mMode, mBizType);
        fragment.setData(mSelectedList, mIdScope, mSelectedAll, haveRootDept);
        addFragment(fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles three kinds of event: isNext opens a branch, departmentList adds or removes a batch
     * depending on isAdd, and a lone branchVo toggles one branch or, in single mode, confirms at
     * once.
     */
    public void onEvent(EventSelectBranch event) {
        if (event.isNext) {

            // An already selected branch is not opened. Child fragments get no scope and
            // select-all off, but keep haveRootDept.
            if (AppUtils.containsBranch(mSelectedList, event.branchVo)) {
                return;
            }

            SelectDepartmentFragment fragment = SelectDepartmentFragment.newInstance(event.branchVo.orgId, event.branchVo.departmentId, mMode, mBizType);
            fragment.setData(mSelectedList, null, false, haveRootDept);
            addFragment(fragment);
            return;
        }

        if (event.departmentList != null) {
            for (BranchVo branch : event.departmentList) {
                if (event.isAdd) {
                    if (!AppUtils.containsBranch(mSelectedList, branch)) {
                        // Batch adds stop at the cap but keep what was already added. With cap 3,
                        // 2 selected and 3 new branches, the first is added, the second triggers
                        // the toast, and the list ends at 3.
                        if (mMaxCount > 1 && mSelectedList.size() >= mMaxCount) {
                            ToastUtils.show(this, getString(R.string.exceed_max_department_select, mMaxCount));
                            setSelectListView(true);
                            return;
                        } else {
                            mSelectedList.add(branch);
                        }
                    }
                } else {
                    // Removal goes through removeBranch, which matches on departmentId only.
                    if (AppUtils.containsBranch(mSelectedList, branch)) {
                        removeBranch(branch);
                    }
                }
            }

        } else if (event.branchVo != null) {
            //单选
            if (mMaxCount == 1) {
                // Single mode clears the list, adds and returns at once, so the list
                // holds the one chosen branch.
                mSelectedList.clear();
                mSelectedList.add(event.branchVo);
                confirm();
                return;
            }

            // Tapping a selected branch deselects it; otherwise it is added if the cap allows.
            if (AppUtils.containsBranch(mSelectedList, event.branchVo)) {
                removeBranch(event.branchVo);
            } else {
                // Example: with count 5 and 5 already selected, the toast shows and the list stays
                // unchanged.
                if (mMaxCount > 1 && mSelectedList.size() >= mMaxCount) {
                    ToastUtils.show(this, getString(R.string.exceed_max_department_select, mMaxCount));
                    setSelectListView(true);
                    return;
                } else {
                    mSelectedList.add(event.branchVo);
                }
            }
        }

        setSelectListView(true);
    }

    /**
     * Removes the first entry whose departmentId matches. The break is needed because continuing a
     * for-each after removing from the list can throw ConcurrentModificationException.
     */
    private void removeBranch(BranchVo branchVo) {
        if (mSelectedList.size() > 0) {
            for (BranchVo selected : mSelectedList) {
                if (branchVo.departmentId == selected.departmentId) {
                    mSelectedList.remove(selected);
                    break;
                }
            }
        }
    }


    private void initView() {

        // If the organization has no name, the layout's own title text stays.
        String title = AccountManager.getInstance().getOrgName(mOrgId);
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }


        mSearchTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke cancels the pending task and posts a new one 50 ms later, so fast
                // typing of several letters sends a single search for the final text.
                if (s.length() > 0) {
                    if (mSearchTask != null) {
                        ComponentManager.getInstance().getHandler().removeCallbacks(mSearchTask);
                    }
                    ComponentManager.getInstance().getHandler().postDelayed(mSearchTask = new SearchTask(s.toString()), 50);
                    mSearchCloseView.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the text cancels the pending task and nulls mSearchTask, so a late
                    // result fails the identity check in SearchTask. The search fragment is then
                    // shown with no results.
                    mSearchCloseView.setVisibility(View.GONE);
                    if (mSearchTask != null) {
                        ComponentManager.getInstance().getHandler().removeCallbacks(mSearchTask);
                        mSearchTask = null;
                    }
                    clearSearch();
                }
            }
        });
        mSearchTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard only when there is text; returning false still lets the
                // field handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (!mSearchTextView.getText().toString().equals("")) {
                        hideKeyBoard();
                    }
                }
                return false;
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mSelectRecyclerView, LinearLayoutManager.HORIZONTAL, false);
        manager.setScrollMode(2);
        mSelectRecyclerView.setLayoutManager(manager);
        mSelectedAdapter = new SelectedBranchAdapter(this, mSelectedList);
        mSelectRecyclerView.setAdapter(mSelectedAdapter);
        // Tapping an entry in the strip deselects it by its position, and the strip is redrawn
        // without scrolling.
        mSelectRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                if (position >= 0 && position < mSelectedList.size()) {
                    mSelectedList.remove(position);
                    setSelectListView(false);
                }
            }
        }));
        // Draws the preselection from the launch extras once. No fragment is shown yet, so refresh
        // reaches no listener.
        if (mSelectedList.size() > 0) {
            setSelectListView(true);
        }
    }


    private void setSelectListView(boolean scrool) {
        handleRightButton();
        mSelectedAdapter.notifyDataSetChanged();
        if (scrool) {
            // Scrolls to the last entry, where the newest pick was appended.
            mSelectRecyclerView.scrollToPosition(mSelectedList.size() - 1);
        }

        refresh();
    }

    /**
     * Lets the current fragment redraw its checked state from the shared list.
     */
    private void refresh() {
        if (mCurrentListener != null) {
            mCurrentListener.onRefresh();
        }
    }

    /**
     * Example: multi mode with cap 5 and 2 selected shows the selected string with 2 and 5; with
     * no cap or nothing selected it shows confirm. Single mode hides the button because a tap
     * confirms.
     */
    private void handleRightButton() {
        if (mMode == 0) {
            if (mMaxCount > 1) {
                if (mSelectedList.size() > 0) {
                    mConfirmBtn.setText(getString(R.string.selected, mSelectedList.size(), mMaxCount));
                } else {
                    mConfirmBtn.setText(getString(R.string.confirm));
                }
            } else {
                mConfirmBtn.setText(getString(R.string.confirm));
            }
        } else {
            mConfirmBtn.setVisibility(View.GONE);
        }
    }

    @OnClick(com.belrebex.uban.R.id.back)
    void onBack() {
        onBackPressed();
    }

    /**
     * Swaps the title for the search field and, through clearSearch, at once shows the empty
     * search fragment in place of the current one.
     */
    @OnClick(R.id.search)
    void onSearch() {
        mTitleView.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchView.setVisibility(View.GONE);
        DensityUtil.showKeyboard(this, mSearchTextView);
        clearSearch();
    }

    @OnClick(R.id.img_delete)
    void onClearText() {
        mSearchTextView.setText("");
    }

    /**
     * Returns the list with RESULT_OK under the key userList through IntentObjectStore. Both the
     * button and single-mode taps call this.
     */
    @OnClick(R.id.btn_confirm)
    void confirm() {
        Intent intent = new Intent();
        IntentObjectStore.putObject(intent, "userList", mSelectedList);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void clearSearch() {
        handleSearchResult(null, "");
    }

    /**
     * A back press while searching first closes the search bar; setting empty text also runs the
     * watcher, which clears results. The same press goes on to pop the stack only when the search
     * fragment is the one showing.
     */
    @Override
    public void onBackPressed() {
        if (mSearchLayout.getVisibility() == View.VISIBLE) {
            mTitleView.setVisibility(View.VISIBLE);
            mSearchLayout.setVisibility(View.GONE);
            mSearchTextView.setText("");
            mSearchView.setVisibility(View.VISIBLE);
            hideKeyBoard();
            if (mCurrentFragment != mSearchFragment) {
                return;
            }
        }
        if (stack.size() > 0) {
            // The popped fragment replaces the current one without pushing it, so the current
            // fragment leaves the stack for good.
            replaceFragment(stack.pop());
        } else {
            confirmBack();
        }
    }

    /**
     * Leaving with picks asks for confirmation first. finish here sets no result, so the caller
     * gets the default canceled result.
     */
    private void confirmBack() {
        if (mSelectedList.size() > 0) {
            ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
            dialog.setContent(getString(R.string.cancel_select_hint));
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Pushes the current fragment, if any, so a back press can return to it.
     */
    private void addFragment(Fragment fragment) {
        if (mCurrentFragment != null) {
            stack.add(mCurrentFragment);
        }
        replaceFragment(fragment);
    }


    private void replaceFragment(Fragment fragment) {

        mCurrentFragment = fragment;
        // A fragment that does not implement the listener leaves mCurrentListener on the previous
        // one.
        if (fragment instanceof SelectPersonActivity.OnSelectListener) {
            mCurrentListener = (SelectPersonActivity.OnSelectListener) fragment;
        }

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(com.belrebex.uban.R.id.select_peopel_content, fragment);
        // Allows the switch even after state is saved, which can happen when a search result
        // arrives late; the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Runnable posted on the shared handler. It searches every department of mOrgId for key and
     * keeps only the items that carry a branchVo.
     */
    class SearchTask implements Runnable {

        private String key;

        public SearchTask(String key) {
            this.key = key;
        }

        @Override
        public void run() {
            List<Long> orgIds = new ArrayList<>();
            orgIds.add(mOrgId);
            AppContext.getInstance().getContactManager().searchAllDept(orgIds, key, new DataCallback2<List<ViewItem>>(SelectDepartActivity.this) {
                @Override
                protected void onDataSuccess(List<ViewItem> searchResNewes) {
                    // Drops the result when a newer search was posted or the text was cleared in
                    // the meantime.
                    if (mSearchTask != SearchTask.this) {
                        return;
                    }
                    List<BranchVo> result = new ArrayList<>();
                    if (searchResNewes != null) {
                        for (ViewItem item : searchResNewes) {
                            if (item.branchVo != null) {
                                result.add(item.branchVo);
                            }
                        }
                    }
                    handleSearchResult(result, key);
                }
            });

        }
    }

    /**
     * A null result with an empty key is the cleared state. If the search fragment is current, it
     * only refreshes. If it is on top of a stack holding more than one fragment, it is popped back
     * without pushing the current one. Otherwise it is pushed like a new level.
     */
    private void handleSearchResult(List<BranchVo> result, String key) {
        if (mSearchFragment == null) {
            mSearchFragment = SearchDepartmentFragment.newInstance();
        }
        mSearchFragment.setData(mSelectedList, result, key, mMode);

        if (mCurrentFragment == mSearchFragment) {
            mSearchFragment.notifyChange();
        } else {
            if (stack.size() > 1 && mSearchFragment == stack.peek()) {
                replaceFragment(stack.pop());
            } else {
                addFragment(mSearchFragment);
            }
        }
    }
}
