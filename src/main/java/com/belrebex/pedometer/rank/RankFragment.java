/*
 * Shows one step-count leaderboard in a list, filtered by organization and, for rank type 2, by a
 * department the user can pick. On each resume, each refresh event and each department change, the
 * fragment reloads departments where needed and sends a leaderboard request. The request's
 * callback then replaces the list data. A jump to one user moves the state from none to user,
 * makes later requests use a larger page, and scrolls once that user's row is found. Scrolling
 * sets the state to scroll, so later reloads do not jump again.
 */
package com.belrebex.pedometer.rank;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.AutoLoadListView;
import com.belrebex.core.MBaseFragment;
import com.belrebex.core.util.AccountManager;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.widget.dialog.DeptItem;
import com.belrebex.core.widget.dialog.DeptPickerDialog;
import com.belrebex.pedometer.R;
import com.belrebex.pedometer.manager.PedometerManager;
import com.belrebex.pedometer.event.RankRefreshEvent;
import com.belrebex.pedometer.event.RankUpdateEvent;
import com.belrebex.pedometer.model.PedometerItem;
import com.belrebex.pedometer.protocol.LeaderboardParam;
import com.belrebex.pedometer.rank.adapter.RankAdapter;
import com.belrebex.router.Router;
import com.belrebex.router.RouteBuilder;
import com.belrebex.router.RouteContract;
import com.belrebex.router.model.DepartmentInfo;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends MBaseFragment implements AutoLoadListView.OnLoadMoreListener {
    /**
     * Jump progress for selectUser: none, waiting for the target row to arrive, or already
     * scrolled to it.
     */
    private static final int JUMP_STATE_NONE = 0;
    private static final int JUMP_STATE_USER = 1;
    private static final int JUMP_STATE_SCROLL = 2;
    /**
     * Rows asked per request; JUMP_PAGE_SIZE replaces the default once a jump is pending so the
     * target is more likely to fall in the single page fetched.
     */
    private static final int DEFAULT_PAGE_SIZE = 400;
    private static final int JUMP_PAGE_SIZE = 1000;

    @BindView(R.id.listview)
    AutoLoadListView listView;

    @BindView(R.id.sev_rank)
    View mEmptyView;

    @BindView(R.id.tv_switch_title)
    TextView tvSwitchTitle;

    @BindView(R.id.switch_layout)
    RelativeLayout switchLayout;
    private Unbinder unbinder;
    private boolean loading;

    private RankAdapter adapter;
    private int rankType;
    private boolean isMonth;
    /**
     * -1 means no timestamp is sent with the request.
     */
    private long rankDate = -1L;
    private int pageSize = DEFAULT_PAGE_SIZE;

    private List<PedometerItem> pedometerItems = new ArrayList<>();
    /**
     * Department filter sent with every request; starts at 0 and is set by loadDepartments or the
     * picker.
     */
    private long deptId;
    private List<DepartmentInfo> departments;
    private long currentOrgId;

    private int jumpState = JUMP_STATE_NONE;
    private String targetUid;

    /**
     * onCreate reads the arguments back under the same keys, so a recreated fragment keeps its
     * type, period and date.
     */
    public static RankFragment newInstance(int type, boolean isMonth, long rankDate) {
        RankFragment fragment = new RankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("is_month", isMonth);
        bundle.putLong("date", rankDate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            rankType = getArguments().getInt("type");
            isMonth = getArguments().getBoolean("is_month");
            rankDate = getArguments().getLong("date");
        }

    }

    /**
     * loadDepartments runs before requestRank because the request reads currentOrgId and deptId,
     * which it sets.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadDepartments();
        requestRank();
    }

    /**
     * Reloads without the progress dialog that refresh shows.
     */
    public void onEventMainThread(RankRefreshEvent event) {
        requestRank();
    }

    public void refresh() {
        showProgressDialog();
        requestRank();
    }

    /**
     * Refreshes currentOrgId on every call; only rank type 2 queries the user's departments, and
     * the switch shows only when there are at least two to choose from.
     */
    private void loadDepartments() {
        currentOrgId = Router.getService(RouteContract.OrgRouterService.class).getCurrentOrgId();
        if (rankType == 2) {
            String uid = AccountManager.getInstance().getUid();
            if (!TextUtils.isEmpty(uid)) {
                try {
                    // A uid that is not a number throws here; the exception is dropped and
                    // departments keeps its earlier value, null on a first load.
                    long loginUid = Long.parseLong(uid);
                    departments = Router.getService(RouteContract.OrgRouterService.class).queryMyDepartments(currentOrgId, loginUid);
                } catch (Exception ig) {

                }
            }
            if (departments != null && departments.size() > 1) {
                switchLayout.setVisibility(View.VISIBLE);
            } else {
                switchLayout.setVisibility(View.GONE);
            }
            if (departments != null && !containsDept(deptId)) {
                // Runs on every load, including onResume. A department picked earlier is kept while
                // it is still listed, else the first one is used. An empty list or a null first entry gives 0.
                deptId = departments.size() == 0 || departments.get(0) == null ? 0 : departments.get(0).getDeptId();
            }
        } else {
            switchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Linear search by id; callers check departments for null first, since iterating a null list
     * would throw.
     */
    private boolean containsDept(long id) {
        for (DepartmentInfo department : departments) {
            if (department != null && department.getDeptId() == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The adapter starts with the fragment's current list; showItems later hands it each new
        // list through setData.
        adapter = new RankAdapter(getActivity(), pedometerItems, isMonth, rankDate);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            PedometerItem item = adapter.getItem(position);
            // Taps on positions with no item do nothing; otherwise the row's name and uid are
            // passed to the person detail screen as a query string.
            if (item != null) {
                RouteBuilder.get(getActivity()).open(getActivity(), "com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity"
                        , String.format("name=%s&uid=%s", item.name, item.uid));
            }
        });
        listView.setEmptyView(mEmptyView);
        // The dialog closes when a request ends in showItems or onException, or at once when the
        // device is offline.
        showProgressDialog();
        return view;
    }

    /**
     * When offline, the request is skipped and the progress dialog is closed so it does not stay
     * up.
     */
    private void requestRank() {
        if (!DensityUtil.isNetworkAvailable()) {
            hideProgressDialog();
            showToast(getString(R.string.net_error));
            return;
        }
        LeaderboardParam param = new LeaderboardParam();
        // Leaderboard type depends on the rank type and on whether the month is shown
        if (this.rankType == 1) {
            int type = this.isMonth ? 1 : 3;
            param.setType(type);
        } else if (this.rankType == 2) {
            int type = this.isMonth ? 2 : 4;
            param.setType(type);
        }
        param.setOrgId(currentOrgId);
        param.setDeptId(deptId);
        // pageSize is a field, so after the first jump every later request of this fragment also
        // asks for 1000 rows.
        if (jumpState == JUMP_STATE_USER && !TextUtils.isEmpty(targetUid)) {
            pageSize = JUMP_PAGE_SIZE;
        }
        param.setPageSize(pageSize);
        if (-1L != this.rankDate) {
            param.setTimestamp(this.rankDate);
        }
        PedometerManager.getInstance().queryLeaderboard(param, new LeaderboardCallback(getActivity()));
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDestroy() {
        // Unbinding nulls the bound views, which is why showItems checks listView before touching
        // the list.
        unbinder.unbind();
        adapter.release();
        super.onDestroy();
    }

    @OnClick({R.id.tv_switch_title, R.id.switch_layout})
    public void onClick(View v) {
        showDepartmentDialog();
    }

    private void showDepartmentDialog() {
        if (departments == null) {
            return;
        }
        // Entries are built in the same order as departments, so the clicked position indexes
        // straight back into that list; the current deptId is passed as the preselected entry.
        ArrayList<DeptItem> depts = new ArrayList<>();
        for (DepartmentInfo department : departments) {
            DeptItem deptItem = new DeptItem(department.getDeptId(), department.getDeptName());
            depts.add(deptItem);
        }
        DeptPickerDialog deptPickerDialog = new DeptPickerDialog(getActivity(), depts, deptId);
        deptPickerDialog.setOnItemClickListener((parent, view, position, id) -> {
            deptId = departments.get(position).getDeptId();
            deptPickerDialog.dismiss();
            requestRank();
        });
        deptPickerDialog.show();
    }

    /**
     * Only update type 1 reloads departments and the leaderboard; other types are ignored.
     */
    public void onEventMainThread(RankUpdateEvent event) {
        if (event.type == 1) {
            loadDepartments();
            requestRank();
        }
    }

    /**
     * If the row is not loaded yet, the state stays user and showItems retries after the next
     * response.
     */
    public void selectUser(String uid) {
        this.targetUid = uid;
        jumpState = JUMP_STATE_USER;
        scrollToTarget();
    }

    /**
     * Index of the first row whose uid equals targetUid, or -1 when the list is empty, the uid is
     * absent or targetUid is null.
     */
    public int findTargetPosition() {
        if (pedometerItems.size() > 0) {
            int i = 0;
            for (PedometerItem item : pedometerItems) {
                if (item.uid != null && item.uid.equals(targetUid)) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    private void scrollToTarget() {
        int position = findTargetPosition();
        if (position != -1) {
            jumpState = JUMP_STATE_SCROLL;
            listView.setSelection(position);
        }
    }

    /**
     * Inner class so responses can update the fragment's list, views and dialog directly.
     */
    class LeaderboardCallback extends DataCallback2 {
        public LeaderboardCallback(Context context) {
            super(context);
        }

        @Override
        public void onDataSuccess(Object data) {
            showItems((List<PedometerItem>) data);
        }

        @Override
        public void onException(int errorCode, String errorMessage) {
            super.onException(errorCode, errorMessage);
            hideProgressDialog();
            loading = false;
        }

        /**
         * A null items list keeps the current rows but still ends loading and closes the dialog.
         */
        public void showItems(List<PedometerItem> items) {
            if (listView == null) {
                return;
            }
            listView.setLoading(false);
            hideProgressDialog();
            if (items != null) {
                pedometerItems = items;
                adapter.setData(pedometerItems);
                // Retries a pending jump against the new rows, e.g. after selectUser ran before
                // the first page had arrived.
                if (jumpState == JUMP_STATE_USER && !TextUtils.isEmpty(targetUid)) {
                    scrollToTarget();
                }
            }
        }
    }
}
