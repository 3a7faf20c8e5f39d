/*
 * Work tab screen that shows either a personal placeholder or a pull-to-refresh work list with a
 * banner pager, depending on whether the enterprise list is empty. BannerPresenter loads the list
 * and reports back through onGetWorkList, onGetBanners and onLoadFinished. The last accepted list
 * is held in mWorkListData, merged with server updates and written to WorkCacheHelper. The list UI
 * is built once per inflated view, and its first load waits for the header to bind. EventBus
 * events and activity results re-run the title, layout-mode and load steps.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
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
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.MBaseFragment;
import com.belrebex.core.eventbus.CreateTeamEvent;
import com.belrebex.core.eventbus.EventCustomize;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventShowReddot;
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.core.eventbus.EventWorkLoad;
import com.belrebex.core.eventbus.EventWorkLoaded;
import com.belrebex.core.eventbus.EventWorkVersionChanged;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.pullrv.PullListener;
import com.belrebex.core.widget.pullrv.PullRecycleView;
import com.belrebex.pedometer.event.StepCountEvent;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.main.SelectOrgActivity;
import com.belrebex.qoffice.biz.main.adapter.BannerLoopPagerAdapter;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.qoffice.biz.open.ui.CreateTeamActivity;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.work.adapter.WorkListAdapter;
import com.belrebex.qoffice.biz.work.cache.WorkCacheHelper;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkListData;
import com.belrebex.qoffice.biz.work.model.WorkMapper;
import com.belrebex.qoffice.biz.work.presenter.BannerPresenter;
import com.belrebex.qoffice.biz.work.presenter.WorkListView;
import com.belrebex.qoffice.biz.work.ui.LoadingHeaderHelper;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WorkFragment extends MBaseFragment implements AppBaseActivity.ProgressView, PullListener, WorkListView, WorkCallback {

    @BindView(R.id.prv_work_list)
    PullRecycleView mPullRecycleView;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.fi_arrow)
    FontIcon mFiArrow;
    @BindView(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @BindView(R.id.sv_personal)
    View mPersonalContainer;
    @BindView(R.id.banner_view)
    RollPagerView mRollPagerView;
    @BindView(R.id.rl_title)
    View mRlTitle;
    @BindView(com.belrebex.base.R.id.search)
    View mSearch;

    /**
     * Null until initPullList runs; its presence is what marks the list UI as already built for
     * the current view.
     */
    private LoadingHeaderHelper mUiHelper;
    private WorkListAdapter mWorkListAdapter;
    private List<WorkData> mWorkDataList = new ArrayList<>();
    private Unbinder mUnbinder;
    /**
     * Last list accepted by onGetWorkList; it supplies expand state to the next server result,
     * lets a cached result be skipped, and is the copy saved to the cache. It is null after an org
     * change.
     */
    private WorkListData mWorkListData;
    private BannerPresenter mWorkPresenter;


    public static WorkFragment newInstance() {
        return new WorkFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_work, container, false);
        mUnbinder = ButterKnife.bind(this, v);
        // A new presenter is created and attached for each inflated view; onDestroy detaches it.
        mWorkPresenter = new BannerPresenter();
        mWorkPresenter.attachView(this);
        // Cleared so that initPullList builds a fresh adapter and helper against the newly
        // inflated views.
        mUiHelper = null;

        // Must come after binding, because it touches the bound containers and the banner pager.
        refreshLayoutMode();

        // This runs before onResume; refreshTitle then marks the row not clickable, so taps on it
        // are not delivered as clicks while that holds.
        setOnClickListener(mRlTitle, view -> {
            SelectOrgActivity.startActivity(getActivity());
            EventTracker.onEvent(AnalyticsEvents.CLICK_SELECT_ORG);
        });

        return v;
    }

    /**
     * Picks the mode: with no enterprises, only the personal container is shown; otherwise the
     * work list is shown and possibly loaded. The banner pager is rebuilt in both cases.
     */
    private void refreshLayoutMode() {
        if (EnterpriseTypeManager.getInstance().isEnterpriseListEmpty()) {
            mPersonalContainer.setVisibility(View.VISIBLE);
            mPullRecycleView.setVisibility(View.GONE);
        } else {
            showWorkList();
        }

        loadBanner();
    }

    /**
     * On the first call for a view, initPullList returns true and the load is left to the header
     * callback; on later calls the list already exists, so a load starts here. Example: the first
     * call only builds the UI, and a second call from CreateTeamEvent calls loadWorkList directly.
     */
    private void showWorkList() {
        mPersonalContainer.setVisibility(View.GONE);
        mPullRecycleView.setVisibility(View.VISIBLE);

        if (!initPullList()) {
            mWorkPresenter.loadWorkList();
        }
    }

    private void loadBanner() {
        // A new adapter is created on every call, replacing whatever the pager showed before; both
        // listener callbacks do nothing.
        BannerLoopPagerAdapter adapter = new BannerLoopPagerAdapter(mRollPagerView, getContext(), Customize.LOCATION_WORK_TAB, new BannerLoopPagerAdapter.BannerListener() {
            @Override
            public void onBannerClick() {

            }

            @Override
            public void onBannerChanged() {

            }
        });
        mRollPagerView.setAdapter(adapter);
        // Only adverts filed under the work-tab location are shown.
        adapter.setBanners(AppContext.getInstance().getAdvertManager().getCustomizesByLocation(Customize.LOCATION_WORK_TAB));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the cached org name on every resume so the title matches it.
        refreshTitle();
    }

    /**
     * Builds the pull list once per view and returns whether it did so. The adapter starts with an
     * empty list, the current org id and this fragment as its WorkCallback, and the helper acts as
     * the pull listener.
     */
    private boolean initPullList() {
        if (mUiHelper != null) {
            return false;
        }

        mUiHelper = new LoadingHeaderHelper();
        mUiHelper.setListener(this);
        mWorkListAdapter = new WorkListAdapter(getContext(), new ArrayList<>(), R.layout.item_work_header, this, AccountManager.getInstance().getCurrentOrgId(), 0);
        mPullRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mPullRecycleView.setAdapter(mWorkListAdapter);
        mPullRecycleView.setPullListener(mUiHelper);
        mWorkListAdapter.setOnHeaderClickListener(v -> {
            // The header starts the first load once it is bound.
            if (!mUiHelper.isInitialized()) {
                mUiHelper.init(v, getContext());
                mWorkPresenter.loadWorkList();
            }
        });

        return true;
    }


    /**
     * Sets the title from the cached org name, then hides the arrow and marks the row not
     * clickable; the result of getMyOrgs is not used here.
     */
    private void refreshTitle() {
        mTxtTitle.setText(WorkCacheHelper.getOrgName());
        AccountManager.getInstance().getMyOrgs();
        mFiArrow.setVisibility(View.GONE);
        mRlTitle.setClickable(false);
    }

    @Override
    public void onDestroy() {
        Log.d("tag", "#### WorkFragment onDestroy" + this);
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }

        if (mWorkPresenter != null) {
            mWorkPresenter.detachView();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    @Override
    public void onGetWorkList(WorkListData workListData) {
        if (workListData == null) {
            return;
        }

        // A list reporting homepage version 6.5.0 is not shown; instead an EventWorkVersionChanged
        // carrying that version is posted, and nothing else changes.
        if ("6.5.0".equals(workListData.getHomepageV())) {
            EventBus.getDefault().post(new EventWorkVersionChanged("6.5.0"));
            Log.d("tag", "#### old showWorkList post");
            return;
        }

        // When a list is already held, a cached result is discarded and only the banners are
        // reloaded from the held list's data.
        if (workListData.getType() == WorkListData.TYPE_CACHED && mWorkListData != null) {
            mWorkPresenter.loadBanners(mWorkListData.getData());
            return;
        }

        // A server result first takes over expand state from the held list, if there is one, and
        // is then written to the cache before it replaces the held list.
        if (workListData.getType() == WorkListData.TYPE_SERVER) {
            if (mWorkListData != null) {
                WorkMapper.INSTANCE.getExpandStatus(mWorkListData, workListData);
            }
            WorkCacheHelper.saveWorkList(workListData);
        }

        mWorkListData = workListData;
        // Filtering runs on the result of clone(). Each group whose name contains the marker text
        // is dropped, and after a removal i steps back so the element shifted into slot i is also
        // checked. Example: for [A, marked, B], index 1 is removed, i returns to 0 and then to 1,
        // which now holds B.
        List<ShortcutGroup> shortcutGroups = (List<ShortcutGroup>) workListData.getShortCuts().clone();
        if (!CollectionUtils.isEmpty(shortcutGroups)) {
            for (int i = 0; i < shortcutGroups.size(); i++) {
                ShortcutGroup shortcutGroup = shortcutGroups.get(i);
                if (!TextUtils.isEmpty(shortcutGroup.getName()) && shortcutGroup.getName().contains("常用工具")) {
                    shortcutGroups.remove(i);
                    i--;
                }
            }
        }
        // The adapter gets the filtered groups together with the AB-test flag; the next line
        // requires the host activity to be a MainActivity for its cast.
        mWorkListAdapter.setShortcutGroups(shortcutGroups, workListData.getIsAbTest());

        ((MainActivity) getActivity()).setWorkTitle(workListData.getName());
        ArrayList<WorkData> workDatas = workListData.getData();
        // Server data goes back through the presenter to load banners and announces
        // EventWorkLoaded. Any other data, such as a cached list with nothing held, is turned into
        // banner views at once and passed to the helper when it exists.
        if (workListData.getType() == WorkListData.TYPE_SERVER) {
            mWorkPresenter.loadBanners(workDatas);
            EventBus.getDefault().post(new EventWorkLoaded());
        } else {
            List<View> banners = WorkMapper.INSTANCE.generateWorkBannerView(workDatas, getActivity(), null);
            if (mUiHelper != null) {
                mUiHelper.setData(banners);
            }
        }
    }

    @Override
    public void onGetBanners(List<WorkData> workDataList) {
        // Turns the presenter's banner data into header views, then stores that data in the held
        // list and rewrites the cache; the cast needs the list to be an ArrayList at runtime.
        List<View> banners = WorkMapper.INSTANCE.generateWorkBannerView(workDataList, getActivity(), null);
        mUiHelper.setData(banners);

        if (mWorkListData != null) {
            mWorkListData.setData((ArrayList<WorkData>) workDataList);
            WorkCacheHelper.saveWorkList(mWorkListData);
        }
    }

    @Override
    public void onLoadFinished() {
        // Ends a load cycle by resetting the header helper built in initPullList.
        mUiHelper.reset();
    }


    @OnClick({R.id.fi_scan, com.belrebex.base.R.id.search, R.id.create_team_btn, R.id.rl_title})
    public void onItemClick(View view) {
        // Dispatches bound clicks by view id; the title row is bound as well but falls to default,
        // so it does nothing here.
        switch (view.getId()) {
            case com.belrebex.base.R.id.search:
                SearchActivity.startActivity(getActivity(), SearchActivity.TYPE_ALL, "");
                break;
            case R.id.fi_scan:
                QrcodeActivity.startActivity(getActivity());
                EventTracker.onEvent(AnalyticsEvents.CLICK_SCAN);
                break;
            case R.id.create_team_btn:
                CreateTeamActivity.startActivity(getContext());
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.ll_click_1, R.id.ll_click_2, R.id.ll_click_3, R.id.ll_click_4})
    public void personalDataOnClick(View view) {
        // All four personal-mode tiles show the same toast.
        ToastUtils.show(getContext(), getString(R.string.work_personal_data_click));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("tag", "#### onActivityResult WorkFragment :" + this);
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results matter. Request code 1001 just reloads the list, while CHANGE_ORG
        // also points the adapter at the new org and refreshes the org manager.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                mWorkPresenter.loadWorkList();
            } else if (requestCode == SelectOrgActivity.CHANGE_ORG) {
                // After an org change the held list is dropped, so the next result neither takes
                // expand state from the previous list nor reuses it for type 3.
                mWorkListAdapter.setGroupId(AccountManager.getInstance().getCurrentOrgId());
                mWorkListData = null;

                mWorkPresenter.loadWorkList();
                AppContext.getInstance().getOrgManager().refresh();
            }
        }
    }


    public void onEventMainThread(EventOrgLoaded orgLoad) {
        // On a successful org load, the title and layout mode are redone and the org manager is
        // refreshed; failed loads are ignored.
        if (orgLoad.isSuccess) {
            refreshTitle();
            refreshLayoutMode();
            AppContext.getInstance().getOrgManager().refresh();
        }
    }

    public void onEventMainThread(CreateTeamEvent event) {
        // After a team is created, list mode is forced whatever the enterprise list holds, so the
        // list is built or reloaded.
        refreshTitle();
        showWorkList();
        AppContext.getInstance().getOrgManager().refresh();
    }

    public void onEventMainThread(EventWorkLoad load) {
        // Type 1 shows and loads the list directly; any other type re-checks the layout mode
        // first.
        if (load.getType() == 1) {
            showWorkList();
        } else {
            refreshTitle();
            refreshLayoutMode();
        }
    }

    public void onEventMainThread(EventWorkDataChanged dataChanged) {

    }

    public void onEventMainThread(EventCustomize eventCustomize) {
        // Advert changes rebuild the banner pager from the advert manager.
        loadBanner();
    }

    public void onEventMainThread(StepCountEvent stepCountEvent) {

    }

    public void onEventMainThread(EventShowReddot event) {
        // Redraws the list only when the red-dot event belongs to the current org.
        if (AccountManager.getInstance().getCurrentOrgId() == event.orgId) {
            mWorkListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void saveWorkData() {
        // Persists the held list on the adapter's request; does nothing until a list has been
        // accepted.
        if (mWorkListData != null) {
            WorkCacheHelper.saveWorkList(mWorkListData);
        }
    }

    @Override
    public void refresh() {
        // Reload requested through WorkCallback; the result arrives in onGetWorkList.
        mWorkPresenter.loadWorkList();
    }
}
