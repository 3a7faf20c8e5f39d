/*
 * Lets the user review a list of receivers passed in by the caller, toggle them, add more through
 * SelectPersonActivity, and return the final list. The static launchers pack extras into an
 * Intent. onCreate reads those extras and loads the passed users into one of two maps:
 * selectedList when defaultType is 0, otherwise defaultSelectedList. The rows in mUserList come
 * from whichever map was filled. The adapter holds these same map and list instances, so clicks
 * change them and notifyDataSetChanged redraws. Back, confirm and a successful return from the
 * person picker all end in handleDefault, which stores the combined list with IntentObjectStore
 * and finishes with RESULT_OK.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.biz.contacts.adapter.SelectMemberReceiverAdapter;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 选择接收人
 */
public class SelectReceiverActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private SelectMemberReceiverAdapter adapter;
    private CheckBox allCheckBox;
    private Button mConfirmBtn;

    private View mAddView;

    private int mNeedType;//选择类型
    private int mBizType;//业务类型
    private int selectMeType;
    private int itemType;//可以选择的类型


    /**
     * Sends no bizType or defaultType, so onCreate reads both as 0 and the passed users start as
     * the editable selection.
     */
    public static void startCommonActivityForResult(Activity activity, int needType, int count, int selectMeType,
                                                    int itemType,
                                                    ArrayList<UserVo> list, int requestCode) {
        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("itemType", itemType);
        intent.putExtra("selectMeType", selectMeType);
        intent.putParcelableArrayListExtra("selectedList", list);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A non-zero orgId makes the add-receiver header open the organisation picker instead of the
     * common one.
     */
    public static void startCommonActivityForResult(Activity activity, int needType, int count, int selectMeType,
                                                    long orgId, String orgName, int itemType,
                                                    ArrayList<UserVo> list, int requestCode) {
        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        intent.putParcelableArrayListExtra("selectedList", list);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A non-zero defaultType puts the passed users into the locked default map, and row clicks are
     * then refused.
     */
    public static void startCommonActivityForResult(Activity activity, int needType, int count, int selectMeType,
                                                    int itemType,
                                                    ArrayList<UserVo> list, int defaultType, int requestCode) {
        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        intent.putParcelableArrayListExtra("selectedList", list);
        intent.putExtra("defaultType", defaultType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startOrgBranchActivityForResult(Activity activity, long orgId, String orgName, ArrayList<Long> depIds,
                                               int needType, int count, int selectMeType, int itemType,
                                               ArrayList<UserVo> list, int requestCode) {
        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        // The department ids go in as a Serializable extra and are read back with
        // getSerializableExtra under the same "depart" key.
        intent.putExtra("depart", depIds);
        intent.putExtra("needType", needType);
        intent.putExtra("count", count);
        intent.putExtra("selectMeType", selectMeType);
        intent.putExtra("itemType", itemType);
        intent.putParcelableArrayListExtra("selectedList", list);
        activity.startActivityForResult(intent, requestCode);
    }


    public static void startCommonActivityForResult(Activity activity, int bizType, int needType, int count, int selectMeType,
                                                    int itemType,
                                                    ArrayList<UserVo> list, int defaultType, int requestCode) {
        Intent intent = new Intent(activity, SelectReceiverActivity.class);
        // bizType is used only when no orgId is present, where it is forwarded to
        // SelectPersonActivity.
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
     * Editable selection. AppUtils.putUserKeys may store one user under several string keys, and
     * the TreeMap keeps those keys sorted.
     */
    private Map<String, UserVo> selectedList = new TreeMap<String, UserVo>();

    /**
     * Users preselected when defaultType is non-zero. In this class it is filled only in onCreate.
     */
    private Map<String, UserVo> defaultSelectedList = new TreeMap<String, UserVo>();
    private int defaultType;

    /**
     * Rows shown by the adapter. It is filled once in onCreate from whichever map received the
     * passed users.
     */
    private List<UserVo> mUserList = new ArrayList<UserVo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_receiver);

        mNeedType = getIntent().getIntExtra("needType", 0);
        mBizType = getIntent().getIntExtra("bizType", 0);
        selectMeType = getIntent().getIntExtra("selectMeType", 0);
        List<UserVo> selectList = getIntent().getParcelableArrayListExtra("selectedList");
        itemType = getIntent().getIntExtra("itemType", 65535);
        defaultType = getIntent().getIntExtra("defaultType", 0);
        if (selectList != null && selectList.size() > 0) {
            for (UserVo user : selectList) {
                // For a needType carrying the not-logged-in flag, every incoming user is marked as
                // logged in before being keyed.
                if (AppUtils.hasNotLoggedInFlag(mNeedType)) {
                    user.isLogin = true;
                }
                // Each incoming user goes into exactly one map, chosen by defaultType.
                if (defaultType == 0) {
                    AppUtils.putUserKeys(mNeedType, selectedList, user);
                } else {
                    AppUtils.putUserKeys(mNeedType, defaultSelectedList, user);
                }
            }

            // Only one map can be non-empty at this point. For example, with defaultType 1 and
            // three users, selectedList stays empty and the three default users become the rows.
            if (selectedList.size() > 0) {
                mUserList.addAll(users(selectedList));
            } else {
                mUserList.addAll(users(defaultSelectedList));
            }
        }

        // initView must run before handleCheckBox, because handleCheckBox uses allCheckBox,
        // mConfirmBtn and the adapter, which initView creates.
        initBack();
        initView();
        handleCheckBox();
    }

    /** The map's users, each once: putUserKeys keeps a user under each of its keys. */
    private static Collection<UserVo> users(Map<String, UserVo> map) {
        // Deduplicates with equals/hashCode, which drops the same instance stored under several
        // keys, and keeps the map's key order.
        return new LinkedHashSet<UserVo>(map.values());
    }

    /**
     * Default users come first, then the selected users. The two maps are not deduplicated against
     * each other.
     */
    private ArrayList<UserVo> getList() {
        ArrayList<UserVo> list = new ArrayList<UserVo>();
        if (defaultSelectedList.size() > 0) {
            list.addAll(users(defaultSelectedList));
        }

        if (selectedList.size() > 0) {
            list.addAll(users(selectedList));
        }
        return list;
    }

    private void initView() {
        mListView = (ListView) findViewById(android.R.id.list);
        View headerView = View.inflate(this, R.layout.select_receiver_header, null);
        allCheckBox = (CheckBox) headerView.findViewById(com.belrebex.base.R.id.check_box);
        mAddView = headerView.findViewById(R.id.select_new_receiver);
        mAddView.setOnClickListener(this);
        mConfirmBtn = (Button) findViewById(com.belrebex.base.R.id.btn_confirm);
        mConfirmBtn.setOnClickListener(this);
        // The header takes list position 0, so row positions are shifted; onItemClick subtracts
        // the header count to undo this.
        mListView.addHeaderView(headerView);
        // The adapter receives the live maps and list rather than copies, so every change made
        // here shows after notifyDataSetChanged.
        adapter = new SelectMemberReceiverAdapter(this, mUserList, selectedList, defaultSelectedList, 0, mNeedType, selectMeType);
        adapter.setIsShowStatus(false);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAllCheck();
            }
        });

        // Only defaultType 1 disables select-all, while onItemClick blocks row toggles for any
        // non-zero defaultType.
        if (defaultType == 1) {
            allCheckBox.setEnabled(false);
        }
    }

    private void handleAllCheck() {
        // Clearing first means an unchecked box leaves the selection empty and a checked box
        // selects exactly the shown rows. Default users are never touched.
        selectedList.clear();
        if (allCheckBox.isChecked()) {
            for (UserVo user : mUserList) {
                AppUtils.putUserKeys(mNeedType, selectedList, user);
            }
        }

        handleRightButton();

        adapter.notifyDataSetChanged();
    }

    private void handleRightButton() {
        // The count comes from getList, so it includes default users. For example, 2 default plus
        // 3 selected gives the confirm2 text with "5".
        int count = getList().size();
        if (count == 0) {
            mConfirmBtn.setText(getString(com.belrebex.base.R.string.confirm));
        } else {
            mConfirmBtn.setText(getString(com.belrebex.base.R.string.confirm2, String.valueOf(count)));
        }
    }

    public void handleCheckBox() {
        // An empty selection forces the box unchecked without asking containsAllUsers.
        allCheckBox.setChecked(selectedList.size() == 0 ? false : AppUtils.containsAllUsers(selectedList, mUserList, mNeedType));
        handleRightButton();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back:
                // The back button and confirm return the same list and differ only in the isBack
                // flag.
                handleDefault(getList(), true);
                break;
            case com.belrebex.base.R.id.btn_confirm:
                handleDefault(getList(), false);
                break;
            case R.id.select_new_receiver:
                // count, orgId and orgName are read from the launching Intent at click time rather
                // than kept in fields.
                int count = getIntent().getIntExtra("count", 0);
                long orgId = getIntent().getLongExtra("orgId", 0);
                String orgName = getIntent().getStringExtra("orgName");
                if (orgId != 0) {
                    ArrayList<Long> departIds = (ArrayList<Long>) getIntent().getSerializableExtra("depart");
                    // A non-empty "depart" list selects the branch-limited picker. A missing or
                    // empty one falls back to the whole organisation.
                    if (departIds != null && departIds.size() > 0) {
                        SelectPersonActivity.startOrgBranchActivityForResult(this, orgId, orgName, departIds, mNeedType,
                                count, selectMeType, itemType, getList(), 111);
                    } else {
                        SelectPersonActivity.startOrgActivityForResult(this, mNeedType, count, selectMeType, orgId, orgName,
                                itemType,
                                getList(), 111);
                    }
                } else {
                    // The current list is passed as the picker's selection. Request code 111 is
                    // not checked again in onActivityResult.
                    SelectPersonActivity.startCommonActivityForResult(this, mBizType, mNeedType, count, selectMeType, itemType, getList(), 0, 111);
                }
                break;
        }
    }

    private void handleDefault(ArrayList<UserVo> list, boolean isBack) {
        Intent backData = new Intent();
        IntentObjectStore.putObject(backData, "userList", list);
        backData.putExtra("isBack", isBack);
        // RESULT_OK is set even when going back, so the caller tells back from confirm only
        // through isBack.
        setResult(RESULT_OK, backData);
        finish();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves this screen open with its selection unchanged.
        if (resultCode == RESULT_OK) {
            List<UserVo> userVos = IntentObjectStore.getObject(data, "userList");
            ArrayList<UserVo> list = getList();
            if (userVos != null && userVos.size() > 0) {
                // The picker's users are appended as they are to the current list, and the screen
                // then finishes at once as a confirm.
                list.addAll(userVos);
            }
            handleDefault(list, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With preselected defaults, rows are read-only and a permission toast is shown instead.
        if (defaultType != 0) {
            ToastUtils.show(this, R.string.no_permission);
            return;
        }

        // This removes the header offset. With one header, tapping position 3 gives row index 2,
        // and tapping the header gives -1, which the bounds check rejects.
        int newPosition = position - mListView.getHeaderViewsCount();
        if (newPosition >= 0 && newPosition < mUserList.size()) {
            UserVo user = mUserList.get(newPosition);
            // Membership is tested with the same needType keys used to insert, so a tap toggles
            // the user in or out.
            boolean isAdd = !AppUtils.isUserInMap(selectedList, user, mNeedType);
            if (isAdd) {
                AppUtils.putUserKeys(mNeedType, selectedList, user);
            } else {
                AppUtils.removeUserKeys(mNeedType, selectedList, user);
            }

            // This resyncs select-all with the new selection, for example checking it once the
            // last unselected row is added.
            handleCheckBox();

            handleRightButton();

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key returns the current list with isBack true instead of cancelling.
        handleDefault(getList(), true);
    }

}
