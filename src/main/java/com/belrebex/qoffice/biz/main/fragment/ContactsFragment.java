/*
 * Builds a list of organization cards for the contacts screen. Each card lists the organization's
 * own departments and the user's frequent departments, and shows a logo that switches between a
 * default image and a loaded URL. showOrgs rebuilds the cards when EventBus delivers org-loaded,
 * org-updated or frequent-department events, or when an org change returns RESULT_OK. It reuses
 * the inflater and containers saved in onCreateView, so it must not run before that. Admin data
 * for each card arrives asynchronously and may be stored for that organization. orgLogoMap and
 * logoViews are shared by showOrgs and the logo event, so logos apply whether they arrive before
 * or after the cards are built.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.SkinBaseFragment;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.eventbus.EventAppCenterLoad;
import com.belrebex.core.eventbus.EventCustomize;
import com.belrebex.core.eventbus.EventFreqDepart;
import com.belrebex.core.eventbus.EventFrequentRefresh;
import com.belrebex.core.eventbus.EventOnGetOrgLogos;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.qoffice.common.AnalyticsEvents;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.contacts.OrgStructActivity;
import com.belrebex.qoffice.biz.contacts.adapter.FrequentContactsAdapter;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.SelectOrgActivity;
import com.belrebex.qoffice.biz.main.admin.AdminInfoSettingActivity;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.qoffice.biz.open.ui.CreateTeamActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ContactsFragment extends SkinBaseFragment implements OnClickListener, AppBaseActivity.FragmentCallback {

    private Context context;
    private LayoutInflater inflater;
    private LinearLayout orgContainer;
    /**
     * Only touched by the frequent-refresh event, and only when it is non-null.
     */
    private FrequentContactsAdapter frequentAdapter;
    /**
     * Captured once in onCreate from the frequent manager; refreshFrequentVisibility decides
     * visibility from this reference.
     */
    private List<FrequentUserVo> frequentUsers;
    /**
     * Working list for showOrgs; the event handlers clear and refill it and may replace the
     * reference with the sorted list AppUtils returns.
     */
    private List<OrgAndBranchVO> orgList = new ArrayList<>();
    private View frequentLayout;
    private View orgListLayout;
    private RelativeLayout openAccountLayout;
    private View adminEntry;
    /**
     * Org id to logo URL; null until the first logo event, and read by showOrgs while building
     * cards.
     */
    private TreeMap<Long, String> orgLogoMap;
    /**
     * Org id to the pair (default logo view, drawee view) of each built card, so the logo event
     * can update cards already on screen; a rebuild puts a new pair under the same id, replacing
     * the old one.
     */
    private Map<Long, Pair<View, SimpleDraweeView>> logoViews = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers are
        // live for the fragment's lifetime and the bus drops its reference afterwards.
        EventBus.getDefault().register(this);
        frequentUsers = AppContext.getInstance().getFrequentManager().getFrequentList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept because showOrgs and addDepartmentViews inflate rows later, outside onCreateView.
        this.inflater = inflater;
        context = getActivity();
        View view = inflater.inflate(R.layout.tab_contacts, container, false);
        orgListLayout = view.findViewById(R.id.org_list_layout);
        orgContainer = (LinearLayout) view.findViewById(R.id.org_container);
        frequentLayout = view.findViewById(R.id.frequent_layout);
        openAccountLayout = (RelativeLayout) view.findViewById(R.id.open_account_layout);
        return view;
    }

    /**
     * Shows the admin entry only when the enterprise list is non-empty and the app center reports
     * app "8"; otherwise it hides it, and it returns early while adminEntry is null.
     */
    private void refreshAdminEntry() {
        if (adminEntry == null) {
            return;
        }
        if (!EnterpriseTypeManager.getInstance().isEnterpriseListEmpty() &&
                AppContext.getInstance().getAppCenterManager().hasApp("8")) {
            adminEntry.setVisibility(View.VISIBLE);
        } else {
            adminEntry.setVisibility(View.GONE);
        }
    }

    private void refreshOpenAccount() {
        // Only the first customization returned for argument 4 is checked; a null or empty result
        // leaves the layout unchanged.
        List<Customize> customizeList = AppContext.getInstance().getAdvertManager().getCustomizes(4);
        if (customizeList == null || customizeList.size() == 0) {
            return;
        }
        Customize customize = customizeList.get(0);
        // This can only switch the layout to visible; a false switch does not hide it.
        if (customize.getOpenAccountSwitch()) {
            openAccountLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads the contact manager's cached structure without the sorting the event handlers apply;
     * a null or empty result leaves orgList empty, so showOrgs hides the list section.
     */
    private void loadOrgStruct() {
        List<OrgAndBranchVO> orgAndBranches = AppContext.getInstance().getContactManager().getOrgStruct();
        orgList.clear();
        if(orgAndBranches != null && orgAndBranches.size() > 0) {
            orgList.addAll(orgAndBranches);
        }
        showOrgs(orgList);

    }
    /**
     * Empties the container first so repeated calls do not stack duplicate cards. freqDepartments
     * is fetched once and shared by every card, and addDepartmentViews filters it by org id, so
     * each card lists only its own frequent departments.
     */
    private void showOrgs(List<OrgAndBranchVO> orgList) {
        refreshAdminEntry();
        List<BranchVo> freqDepartments = AppContext.getInstance().getContactManager().getFreqDepartList();
        orgContainer.removeAllViews();
        if(orgList != null && orgList.size() > 0) {
            orgListLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < orgList.size(); i++) {
                final OrgAndBranchVO orgAndBranchVO = orgList.get(i);
                // Inflated without a parent, so the XML root's layout params are dropped and
                // addView below supplies the container's defaults.
                LinearLayout orgLayout = (LinearLayout) inflater.inflate(com.belrebex.base.R.layout.company_item, null);
                View orgHeader = orgLayout.findViewById(com.belrebex.base.R.id.company_item_layout);
                // The organization rides on the header as its tag, so a click handler can read it
                // back from the view.
                orgHeader.setTag(orgAndBranchVO);
                orgHeader.setOnClickListener(this);
                TextView tvCompanyName = (TextView) orgLayout.findViewById(com.belrebex.base.R.id.company_tv);
                // Starts an asynchronous admin lookup whose result is applied to this card later,
                // on the main thread.
                loadAdminInfos(orgAndBranchVO.organizationVo, orgLayout);
                tvCompanyName.setText(orgAndBranchVO.organizationVo.name);

                SimpleDraweeView orgLogo = (SimpleDraweeView) orgLayout.findViewById(com.belrebex.base.R.id.img_dept);
                View imgDefaultLogo = orgLayout.findViewById(com.belrebex.base.R.id.img_dept_default);
                // Registered before the logo is chosen, so a later logo event can update this card
                // as well.
                logoViews.put(orgAndBranchVO.organizationVo.id, new Pair<View, SimpleDraweeView>(imgDefaultLogo, orgLogo));
                // A non-empty URL shows the drawee and hides the default image; an empty URL, or
                // no map yet, shows the default. For example, a map holding only org 12 gives card
                // 12 its URL while card 15 keeps the default image.
                if (orgLogoMap != null) {
                    String url = orgLogoMap.get(orgAndBranchVO.organizationVo.id);
                    if (!TextUtils.isEmpty(url)) {
                        imgDefaultLogo.setVisibility(View.GONE);
                        orgLogo.setVisibility(View.VISIBLE);
                        orgLogo.setImageURI(url);
                    } else {
                        imgDefaultLogo.setVisibility(View.VISIBLE);
                        orgLogo.setVisibility(View.GONE);
                    }
                } else {
                    imgDefaultLogo.setVisibility(View.VISIBLE);
                    orgLogo.setVisibility(View.GONE);
                }

                LinearLayout departmentContainer = (LinearLayout) orgLayout.findViewById(com.belrebex.base.R.id.department_layout);

                List<BranchVo> branches = orgAndBranchVO.branchVos;
                if (branches != null && branches.size() > 0) {
                    // Own departments are drawn first, labelled as mine, and are also handed to
                    // the contact manager as the user's departments.
                    addDepartmentViews(departmentContainer, orgAndBranchVO.organizationVo.id, branches,
                            false);
                    AppContext.getInstance().getContactManager().addMyDepartment(branches);
                }

                if (freqDepartments != null && freqDepartments.size() > 0) {
                    // A department the user belongs to is no longer kept as a frequent one
                    for (int freq = 0; branches != null && freq < branches.size(); freq++) {
                        if(freqDepartments.contains(branches.get(freq))){
                            // Removing the department here keeps it out of the frequent rows drawn
                            // below, and out of the shared list for later cards; the manager is
                            // asked to drop it as well.
                            freqDepartments.remove(branches.get(freq));
                            AppContext.getInstance().getContactManager().removeFreDepart(branches.get(freq), false, new DataCallback2(ContactsFragment.this
                                    .getActivity()) {
                                @Override
                                public void onDataSuccess(Object data) {
                                    // The callback gets the new version as a Long and stores it
                                    // under frequDepartment_version only when it differs from the
                                    // saved value, which defaults to 0.
                                    Long version = (Long) data;
                                    long preversion = PreferenceStore.getInstance().getLong("frequDepartment_version", 0L);
                                    if (preversion != version) {
                                        PreferenceStore.getInstance().putLong2("frequDepartment_version", version);
                                    }
                                }
                            });
                        }
                    }

                    // Drawn after the own departments, so within a card the own rows always come
                    // before the frequent rows.
                    addDepartmentViews(departmentContainer, orgAndBranchVO.organizationVo.id, freqDepartments, true);
                }

                // The last card hides its footer; with three organizations that is index 2.
                if (i == orgList.size() - 1) {
                    orgLayout.findViewById(com.belrebex.base.R.id.footer).setVisibility(View.GONE);
                }

                orgContainer.addView(orgLayout);
            }
        } else {
            orgListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Queries on the io scheduler and delivers on the main thread, so applyAdminRole touches views
     * on the UI thread. The disposable joins mCompositeSubscription, and completion and errors
     * leave the card as it is.
     */
    private void loadAdminInfos(OrganizationVo organizationVo, LinearLayout orgLayout) {
        mCompositeSubscription.add(AppContext.getInstance().getContactManager().getAllAdminInfosByOrgId(organizationVo.id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object data) {
                        // The observer is untyped, so the emitted item is cast to the admin list
                        // here.
                        applyAdmins((List<AdminInfo>) data);
                    }

                    public void applyAdmins(List<AdminInfo> adminInfos) {
                        applyAdminRole(organizationVo.id, organizationVo.name, adminInfos, orgLayout);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    /**
     * Hides the status image, then scans admins, skipping those with no roles and stopping at the
     * first whose uid matches the signed-in user. The list is stored unless that entry holds role
     * 0 or 5, and a null or empty list is stored too. E.g. [A: no roles, me: [3]] skips A, matches
     * me, finds neither role, and stores the list.
     */
    private void applyAdminRole(long orgId, String orgName, List<AdminInfo> adminInfos, LinearLayout orgLayout) {
        EnterpriseTypeManager.getInstance().getEnterpriseType2(orgId);
        ImageView statusImg = (ImageView) orgLayout.findViewById(com.belrebex.base.R.id.status_img);
        statusImg.setVisibility(View.GONE);
        boolean needSet = true;
        if (adminInfos != null && !adminInfos.isEmpty()) {
            for (AdminInfo admin : adminInfos) {
                if (CollectionUtils.isEmpty(admin.getRoles())) {
                    continue;
                }

                if (admin.getUid().equals(AccountManager.getInstance().getUid())) {
                    List<Integer> roles = admin.getRoles();
                    // Only roles 0 and 5 of the current user skip storing the admin infos
                    if (roles.contains(0) || roles.contains(5)) {
                        needSet = false;
                    }
                    break;
                }
            }
        }

        if (needSet) {
            AdminInfoSettingActivity.setAdminInfos(orgId, adminInfos);
        }
    }

    /**
     * Row height comes from the theme attribute sContactItemHeightA, falling back to 60dp
     * converted to pixels; the TypedArray is recycled straight after the read.
     */
    private void addDepartmentViews(ViewGroup parent, final long orgId, List<BranchVo> branchVos, final boolean
            isFrequent) {
        int[] attrs = new int[]{com.belrebex.base.R.attr.sContactItemHeightA};
        TypedArray a = getContext().obtainStyledAttributes(attrs);
        int height = a.getDimensionPixelSize(0, DensityUtil.dip2px(getActivity(), 60));
        a.recycle();
        for (int j = 0; j < branchVos.size(); j++) {
            BranchVo departmentVo = branchVos.get(j);
            // Rows of other organizations are skipped, so callers may pass a list spanning several
            // orgs.
            if (departmentVo.orgId != orgId) {
                continue;
            }
            ViewGroup departmentLayout = (ViewGroup) inflater.inflate(com.belrebex.base.R.layout.company_department_item, null);
            TextView tvDepartment = (TextView) departmentLayout.findViewById(com.belrebex.base.R.id.department_tv);
            TextView tvDepartmentDesc = (TextView) departmentLayout.findViewById(com.belrebex.base.R.id.department_desc);
            // isFrequent picks this label and, on click, the analytics event and the isDepartment
            // extra.
            tvDepartmentDesc.setText(getString(isFrequent ? com.belrebex.base.R.string.frequent_department : com.belrebex.base.R.string.my_department));
            tvDepartment.setText(departmentVo.name);
            parent.addView(departmentLayout, ViewGroup.LayoutParams.MATCH_PARENT, height);
            // The BranchVo is stored as the row's tag, so the click handler reads the department
            // from the clicked view.
            departmentLayout.setTag(departmentVo);
            departmentLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    EventTracker.onEvent(isFrequent ? AnalyticsEvents.CLICK_FREQUENT_DEPARTMENT : AnalyticsEvents.CLICK_MY_DEPARTMENT);
                    BranchVo branchVo = (BranchVo) v.getTag();
                    Intent intent = new Intent(context, OrgStructActivity.class);
                    intent.putExtra("orgId", branchVo.orgId);
                    intent.putExtra("departmentId", branchVo.departmentId);
                    intent.putExtra("name", branchVo.name);
                    intent.putExtra("isDepartment", isFrequent);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code CHANGE_ORG reloads; other results are ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == SelectOrgActivity.CHANGE_ORG) {
            loadOrgStruct();
        }
    }

    /**
     * EventBus calls onEventMainThread methods by reflection on the main thread, hence the unused
     * suppression. Only successful loads redraw, and an empty event list hides the section.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EventOrgLoaded event) {
        if (event.isSuccess) {
            orgList.clear();
            if (event.orgList != null && event.orgList.size() > 0) {
                orgList.addAll(event.orgList);
                orgList = AppUtils.sortOrgAndBranches(orgList);
            }
            showOrgs(orgList);
        }
    }


    @SuppressWarnings("unused")
    public void onEventMainThread(EventOrgUpdated event) {
        orgList.clear();
        if (event.orgList != null && event.orgList.size() > 0) {
            orgList.addAll(event.orgList);
            orgList = AppUtils.sortOrgAndBranches(orgList);
        }
        showOrgs(orgList);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventFreqDepart event) {
        // Redraws from the current list so the frequent-department rows pick up new data.
        showOrgs(orgList);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventAppCenterLoad event) {
        refreshAdminEntry();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventFrequentRefresh event) {
        // The adapter is notified only when set; section visibility is recomputed either way.
        if (frequentAdapter != null) {
            frequentAdapter.notifyDataSetChanged();
        }
        refreshFrequentVisibility();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventCustomize event) {
        // Only type -1 re-reads the open-account customization; other types are ignored.
        if (event.type == -1) {
            refreshOpenAccount();
        }
    }

    /**
     * Saves the map for cards built later, then updates cards already built: only ids present in
     * both the map and logoViews, with both views non-null, change, using the same URL rule as
     * showOrgs.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EventOnGetOrgLogos event) {
        orgLogoMap = event.logoMap;
        if (orgLogoMap != null && logoViews != null) {
            for (long orgId : orgLogoMap.keySet()) {
                String url = orgLogoMap.get(orgId);
                Pair<View, SimpleDraweeView> pair = logoViews.get(orgId);
                if (pair != null && pair.first != null && pair.second != null) {
                    if (!TextUtils.isEmpty(url)) {
                        pair.first.setVisibility(View.GONE);
                        pair.second.setVisibility(View.VISIBLE);
                        pair.second.setImageURI(url);
                    } else {
                        pair.first.setVisibility(View.VISIBLE);
                        pair.second.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Hides the frequent section for a null or empty list and shows it otherwise.
     */
    private void refreshFrequentVisibility(){
        if(frequentUsers == null || frequentUsers.size() == 0) {
            frequentLayout.setVisibility(View.GONE);
        } else {
            frequentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens team creation, then logs the create-team click.
     */
    private View.OnClickListener createTeamListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            openCreateTeam();
            EventTracker.onEvent(AnalyticsEvents.CLICK_CREATE_TEAM);
        }
    };

    private void openCreateTeam() {
        CreateTeamActivity.startActivity(getContext());
    }
}
