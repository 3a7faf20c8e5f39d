/*
 * Hosts the work home screen: a pull-to-refresh list of cards plus a header strip of data tiles
 * with badges, with the loading done by CardPresenter. onCreateView binds the views and asks
 * WorkRepository2 for the admin role. That role, or 3 on error, goes to the adapter, and
 * refreshListAdapter then either wires the list the first time or asks the presenter to load.
 * Loaded WorkListData is turned by WorkMapper into list rows (listData) and header views; EventBus
 * handlers, activity results and adapter callbacks later change tile numbers, rebuild the header
 * or reload the first card of a given type. workListData, listData and workDataList are the shared
 * state these paths read and replace.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.MBaseFragment;
import com.belrebex.core.eventbus.CreateTeamEvent;
import com.belrebex.core.eventbus.EventCardDataChanged;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.core.eventbus.EventWorkLoad;
import com.belrebex.core.eventbus.EventWorkVersionChanged;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.pullrv.PullListener;
import com.belrebex.core.widget.pullrv.PullRecycleView;
import com.belrebex.pedometer.event.StepCountEvent;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.OrgStructActivity;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.SelectOrgActivity;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.work.adapter.newversion.NewWorkListAdapter;
import com.belrebex.qoffice.biz.work.cache.WorkCacheHelper;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkListData;
import com.belrebex.qoffice.biz.work.model.WorkMapper;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveHandle;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveStart;
import com.belrebex.qoffice.biz.work.model.newversion.CardAttendance;
import com.belrebex.qoffice.biz.work.model.newversion.CardOrgStatus;
import com.belrebex.qoffice.biz.work.model.newversion.CardTask;
import com.belrebex.qoffice.biz.work.model.newversion.NewListData;
import com.belrebex.qoffice.biz.work.presenter.CardPresenter;
import com.belrebex.qoffice.biz.work.presenter.WorkListView2;
import com.belrebex.qoffice.biz.work.repository.WorkRepository2;
import com.belrebex.qoffice.biz.work.ui.LoadingHeaderHelper;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the progress view, pull listener, adapter item listener and presenter view at once; most
 * adapter callbacks are forwarded unchanged to the presenter.
 */
public class NewWorkFragment extends MBaseFragment implements AppBaseActivity.ProgressView, PullListener, NewWorkListAdapter.OnItemActionListener, WorkListView2 {

    @BindView(R.id.prv_work_list)
    PullRecycleView mPullRecycleView;

    @BindView(R.id.title_layout)
    RelativeLayout mTitleLayout;

    @BindView(R.id.txt_title)
    TextView mTvTitle;

    @BindView(R.id.rl_title)
    View mRlTitle;

    @BindView(R.id.fi_arrow)
    FontIcon mFiArrow;

    private Unbinder binder;
    private NewWorkListAdapter listAdapter;
    /**
     * Doubles as the "list is wired" flag: it stays null until initListView builds it, and
     * onCreateView resets it for each new view.
     */
    private LoadingHeaderHelper loadingHeader;
    /**
     * Last work list shown; while it is set, a cached result re-renders these cards instead of the
     * incoming ones, and updateOrgAndReload clears it so the next result is used.
     */
    private WorkListData workListData;
    private CardPresenter presenter;
    /**
     * Rows built from workListData for the current adminRole; scrollToCardType searches it by card
     * type.
     */
    private List<NewListData> listData;
    /**
     * Header tile data whose numbers the event handlers update in place before rebuilding the
     * header views.
     */
    private List<WorkData> workDataList = new ArrayList<>();
    /**
     * Stays 0 until fetchAdminRole answers; 3 is the fallback on error and the default mode in
     * initListView.
     */
    private int adminRole;

    public static NewWorkFragment newInstance() {
        return new NewWorkFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_new_work, container, false);
        binder = ButterKnife.bind(this, root);
        // A new view needs its list wired again, even if this fragment instance survived.
        loadingHeader = null;
        // A fresh presenter is attached before any load, since the view it reports to is this
        // fragment.
        presenter = new CardPresenter();
        presenter.attachView(this);

        // mutate gives this view its own drawable state, so the alpha change does not reach other
        // users of the same background; it starts fully transparent and scrollListener raises it.
        mTitleLayout.getBackground().mutate().setAlpha(0);

        // The role arrives asynchronously, and list wiring waits for it so the adapter is built
        // with the real mode where possible.
        mCompositeSubscription.add(WorkRepository2
                .getInstance()
                .fetchAdminRole()
                .compose(RxSchedulers.mainThread())
                .subscribe(type -> {
                    adminRole = type;
                    refreshListAdapter();
                }, onError -> {
                    adminRole = 3;
                    refreshListAdapter();
                }));

        // updateTitle in onResume sets clickability afterwards, so this only reacts while the user
        // has more than one org.
        setOnClickListener(mRlTitle, view -> {
            SelectOrgActivity.startActivity(getActivity());
            EventTracker.onEvent(AnalyticsEvents.CLICK_SWITCH_ORG);
        });

        return root;
    }

    /**
     * Updates the mode on an existing adapter or creates one with the fetched role, then either
     * wires the list or loads it.
     */
    private void refreshListAdapter() {
        if (listAdapter != null)
            listAdapter.setMode(adminRole);
        else
            listAdapter = new NewWorkListAdapter(getActivity(), new ArrayList<>(), this, adminRole);
        loadDataIfNeeded();
    }

    /**
     * On the first call initListView wires the list and returns true, and the load is left to the
     * header callback; on later calls the presenter loads at once.
     */
    private void loadDataIfNeeded() {
        if (!initListView()) {
            presenter.loadWorkList();
        }
    }

    // 返回 true 表示本次刚完成列表初始化
    private boolean initListView() {
        // A null loadingHeader means the list is not wired yet. If the role has not arrived, the
        // adapter is built with mode 3.
        if (loadingHeader == null) {
            loadingHeader = new LoadingHeaderHelper();
            loadingHeader.setListener(this);
            if (listAdapter == null) {
                listAdapter = new NewWorkListAdapter(getActivity(), new ArrayList<>(), this, 3);
            }
            // Pull gestures go to loadingHeader, which is given this fragment as its listener.
            mPullRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
            mPullRecycleView.setAdapter(listAdapter);
            mPullRecycleView.setPullListener(loadingHeader);
            listAdapter.setOnHeaderClickListener(headerView -> {
                // The header starts the first load once it is bound.
                if (!loadingHeader.isInitialized()){
                    loadingHeader.init(headerView, getContext());
                    presenter.loadWorkList();
                }

            });
            // Scrolling drives the title background alpha through scrollListener.
            mPullRecycleView.addOnScrollListener(scrollListener);
            return true;
        }
        return false;
    }

    /**
     * The arrow shows and the title becomes clickable only when the account has more than one org;
     * a null or single-org list hides it.
     */
    private void updateTitle() {
        mTvTitle.setText(WorkCacheHelper.getOrgName());
        List<OrganizationVo> orgList = AccountManager.getInstance().getMyOrgs();
        if (orgList != null && orgList.size() > 1) {
            mFiArrow.setVisibility(View.VISIBLE);
            mRlTitle.setClickable(true);
        } else {
            mFiArrow.setVisibility(View.GONE);
            mRlTitle.setClickable(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binder != null) {
            binder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * A null result is ignored, and the result type decides whether the incoming data replaces
     * what is held.
     */
    @Override
    public void onWorkListLoaded(WorkListData data) {
        if (data == null) return;
        // For homepage version "6.0.0" only EventWorkVersionChanged is posted and nothing is
        // rendered here.
        if ("6.0.0".equals(data.getHomepageV())) {
            EventBus.getDefault().post(new EventWorkVersionChanged("6.0.0"));
            return;
        }
        // A cached result arriving after data is already held does not replace it: the held cards
        // are saved through the presenter and the rows are rebuilt from the held data, now marked
        // cached.
        if (data.getType() == WorkListData.TYPE_CACHED && workListData != null) {
            //缓存card
            presenter.saveWorkCards(workListData.getData());
            workListData.setType(WorkListData.TYPE_CACHED);
            listData = WorkMapper.INSTANCE.generatorNewListData(workListData, adminRole);
            listAdapter.setData(listData);
            return;
        }
        // A server result first takes local status over from the held data through getLocalStatus,
        // then is stored in WorkCacheHelper, which onWorkDataLoaded also writes.
        if (data.getType() == WorkListData.TYPE_SERVER)   {
            if (workListData != null) {
                WorkMapper.INSTANCE.getLocalStatus(workListData, data);
            }
            WorkCacheHelper.saveWorkList(data);
        }

        // Cached results with nothing held, and all server results, replace the held data and
        // rebuild the rows for the current role.
        this.workListData = data;
        listData = WorkMapper.INSTANCE.generatorNewListData(workListData, adminRole);
        listAdapter.setData(listData);

        //加载card badge
        ArrayList cards = data.getData();
        // Server cards go to the presenter to save; cached cards become header views at once, and
        // clicking a tile reloads that tile's badge.
        if (data.getType() == WorkListData.TYPE_SERVER) {
            presenter.saveWorkCards(cards);
        } else {
            List<View> views = WorkMapper.INSTANCE.generateWorkDataView(cards, this.getActivity(), dataId -> {
                presenter.loadCardBadge(dataId);
            });
            // loadingHeader is null until the list has been wired, so early results update only the
            // data.
            if (loadingHeader != null)
                loadingHeader.setData(views);
        }
    }

    /**
     * loadingHeader is non-null here only after initListView has registered it as the pull
     * listener.
     */
    @Override
    public void onRefresh() {
        loadingHeader.reset();
    }

    /**
     * index is the adapter position to redraw; nothing happens before the adapter exists.
     */
    @Override
    public void onCardCountChanged(int index) {
        if (listAdapter != null) {
            listAdapter.notifyItemChanged(index);
        }
    }

    /**
     * The tile list is kept even when no work list is held, so later badge and step events can
     * still update it.
     */
    @Override
    public void onWorkDataLoaded(List<WorkData> data) {
        this.workDataList = data;
        if (workListData == null) return;
        // The tiles replace the held cards, and the whole list is cached again so a later cached
        // load shows them.
        workListData.setData((ArrayList) data);
        WorkCacheHelper.saveWorkList(workListData);
        List<View> views = WorkMapper.INSTANCE.generateWorkDataView(data, this.getActivity(), dataId -> {
            presenter.loadCardBadge(dataId);
        });
        if (loadingHeader != null)
            loadingHeader.setData(views);
    }

    /**
     * For each tile with this id the count is set and the header rebuilt; approve-handle tiles
     * then reload the first type 2 card and approve-start tiles the first type 3 card, while other
     * ids skip to the next tile.
     */
    @Override
    public void onVisibilityChanged(int dataId, int count) {
        if (workDataList == null) return;
        for (WorkData data : workDataList) {
            if (data.getDataId() == dataId) {
                data.setNumber(count);
                //updataHeaderView
                List<View> views = WorkMapper.INSTANCE.generateWorkDataView(workDataList, this.getActivity(), newDataid -> {
                    presenter.loadCardBadge(newDataid);
                });
                loadingHeader.setData(views);

                int cardType = 0;
                if (data.getDataId() == WorkData.DATA_ID_APPROVE_HANDLE) {
                    cardType = 2;
                } else if (data.getDataId() == WorkData.DATA_ID_APPROVE_START) {
                    cardType = 3;
                } else {
                    continue;
                }
                scrollToCardType(cardType);
            }
        }

    }

    /**
     * 将对应的数据卡片标记为已点击
     */
    @Override
    public void onItemRemoved(int dataId) {
        // Does nothing while workListData is not loaded. Only the first card with this id is marked.
        if (workListData == null) return;
        for (WorkData workData: workListData.getDataCards()) {
            if (workData.getDataId() == dataId) {
                workData.setClicked(1);
                return;
            }
        }
    }

    @Override
    public void onGroupChanged(int resId) {
        ToastUtils.show(getContext(), resId);
    }

    /**
     * Both views bound here share this handler; the scan branch also logs the analytics event.
     */
    @OnClick({R.id.fi_scan, com.belrebex.base.R.id.search})
    public void onItemClick(View view) {
        switch (view.getId()) {
            case com.belrebex.base.R.id.search:
                SearchActivity.startActivity(getActivity(), SearchActivity.TYPE_ALL, "");
                break;
            case R.id.fi_scan:
                QrcodeActivity.startActivity(getActivity());
                EventTracker.onEvent(AnalyticsEvents.CLICK_SCAN);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored whatever the request code.
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        // After an org change the role is fetched again, falling back to 3 on error, before the
        // list is reset and reloaded.
        if (requestCode == SelectOrgActivity.CHANGE_ORG){
            mCompositeSubscription.add(WorkRepository2
                    .getInstance()
                    .fetchAdminRole()
                    .compose(RxSchedulers.mainThread())
                    .subscribe(type -> {
                        updateOrgAndReload(type);
                    }, onError -> {
                        updateOrgAndReload(3);
                    }));
        } else if (requestCode == 2002) {
            // The department id defaults to 0 when the extra is absent; the structure screen opens
            // for the current org.
            long id = data.getLongExtra("departmentId", 0);
            String name = data.getStringExtra("departmentName");
            OrgStructActivity.startActivity(getContext(), AccountManager.getInstance().getCurrentOrgId(), id, name);
        } else if (requestCode == 2003) {
            presenter.reloadWorkList();
        } else if (requestCode == 2004) {
            // Reloads the first type 4 card, which scrollToCardType loads as tasks.
            scrollToCardType(4);
        }
    }

    /**
     * Clearing workListData makes the next cached result render instead of re-showing the previous
     * org's cards.
     */
    private void updateOrgAndReload(int type) {
        adminRole = type;
        if (listAdapter != null) {
            listAdapter.setOrgId(AccountManager.getInstance().getCurrentOrgId());
            listAdapter.setMode(adminRole);
        }
        workListData = null;
        if (presenter != null)
            presenter.loadWorkList();

        AppContext.getInstance().getOrgManager().refresh();
    }

    /**
     * Failed org loads are ignored.
     */
    public void onEventMainThread(EventOrgLoaded event) {
        if (event.isSuccess) {
            updateTitle();
            loadDataIfNeeded();
            AppContext.getInstance().getOrgManager().refresh();
        }
    }

    public void onEventMainThread(CreateTeamEvent event) {
        updateTitle();
        loadDataIfNeeded();
        AppContext.getInstance().getOrgManager().refresh();
    }

    public void onEventMainThread(EventWorkLoad event) {
        // Type 1 only loads; any other type also refreshes the title.
        if (event.getType() == 1) {
            loadDataIfNeeded();
        } else {
            updateTitle();
            loadDataIfNeeded();
        }
    }

    /**
     * Every pedometer tile gets the step count, and the header is rebuilt once for each match.
     */
    public void onEventMainThread(StepCountEvent event) {
        if (workDataList == null) return;
        for (WorkData workData : workDataList) {
            if (workData.getDataId() == WorkData.DATA_ID_PEDOMETER) {
                workData.setNumber(event.getStepCount());
                List<View> views = WorkMapper.INSTANCE.generateWorkDataView(workDataList, this.getActivity(), dataId -> {
                    presenter.loadCardBadge(dataId);
                });
                loadingHeader.setData(views);
            }
        }
    }

    /**
     * Only the first tile with the event's id is updated: either its badge is fetched again or its
     * number is set locally and the header rebuilt.
     */
    public void onEventMainThread(EventWorkDataChanged event) {
        if (workDataList == null) return;
        for (WorkData workData: workDataList) {
            if (workData.getDataId() == event.getDataId()) {
                if (event.isRequestNet()) {
                    presenter.loadCardBadge(workData.getDataId());
                } else {
                    workData.setNumber(event.getNumber());
                    List<View> views = WorkMapper.INSTANCE.generateWorkDataView(workDataList, this.getActivity(), dataId -> {
                        presenter.loadCardBadge(dataId);
                    });
                    loadingHeader.setData(views);
                }
                break;
            }
        }

        // This card reload runs even when no tile matched, but not when workDataList is null.
        int cardType = 0;
        if (event.getDataId() == WorkData.DATA_ID_APPROVE_HANDLE) {
            cardType = 2;
        } else if (event.getDataId() == WorkData.DATA_ID_APPROVE_START) {
            cardType = 3;
        } else {
            return;
        }
        scrollToCardType(cardType);
    }

    public void onEventMainThread(EventCardDataChanged event) {
        scrollToCardType(event.getCardType());
    }

    /**
     * Nothing is scrolled: the first row of the given type is found and reloaded through the
     * matching presenter call, and other types are found but not loaded.
     */
    private void scrollToCardType(int cardType) {
        // 找到第一张该类型的卡片并重新加载其数据
        if (CollectionUtils.isEmpty(listData)) {
            return;
        }

        for (int j = 0; j< listData.size(); j++) {
            NewListData item = listData.get(j);
            if (item.getType() == cardType) {
                // The presenter gets the row index plus one, so a match at index 0 is reported as
                // position 1.
                final int finalPos = j + 1;
                if (cardType == 2) {
                    presenter.loadApproveHandle(finalPos, item);
                } else if (cardType == 3) {
                    presenter.loadApproveStart(finalPos, item);
                } else if (cardType == 4) {
                    presenter.loadTasks(finalPos, item);
                }
                break;
            }
        }
    }

    /** 事件回调 **/

    /**
     * 申请明细加载
     */
    @Override
    public void onApproveStartClicked(int position, NewListData<List<CardApproveStart>> data) {
        presenter.loadApproveStart(position, data);
    }

    /**
     * 审批列表加载
     */
    @Override
    public void onApproveHandleLoaded(int position, NewListData<List<CardApproveHandle>> data) {
        presenter.loadApproveHandle(position, data);
    }

    /**
     * 加载企业开通状态
     */
    @Override
    public void onOrgStatusLoaded(int position, NewListData<CardOrgStatus> data) {
        presenter.loadActivation(position, data);
    }

    /**
     * 加载任务列表
     */
    @Override
    public void onTaskRequested(int position, NewListData<List<CardTask>> data) {
        presenter.loadTasks(position, data);
    }

    /**
     * 点击完成任务
     */
    @Override
    public void onTaskClicked(int position, CardTask task, NewListData<List<CardTask>> data) {
        presenter.completeTask(position, task, data);
    }

    /**
     * 点击签到
     */
    @Override
    public void onAttendanceClicked(int position, NewListData<List<CardAttendance>> data, int lastStatus) {
        presenter.loadAttendance(position, data, lastStatus);
    }

    /**
     * 卡片操作
     */
    @Override
    public void onGroupClicked(int position, int actionResId, NewListData data) {
        presenter.finishCardAction(position, actionResId, data);
    }

    /**
     * 提交考勤内容
     */
    @Override
    public void showMessage(String content) {
        presenter.submitAttendance(content);
    }

    /**
     * 处理审批
     */
    @Override
    public void onApproveHandleClicked(int position, CardApproveHandle data, int index) {
        presenter.handleApprove(position, data, index);
    }

    @Override
    public void onSwitchToOldVersion() {
        presenter.updateVersion();
    }

    /**
     * The offset in pixels is capped at 255, the top of the alpha range: offset 100 gives alpha
     * 100, and 400 or more gives a fully opaque 255.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int total = mPullRecycleView.computeVerticalScrollOffset();
            total = total > 255 ? 255 : total;
            mTitleLayout.getBackground().mutate().setAlpha(total);
        }
    };
}
