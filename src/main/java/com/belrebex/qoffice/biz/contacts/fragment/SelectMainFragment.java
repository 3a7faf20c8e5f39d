/*
 * Builds the main screen of a person picker. A list header holds entry rows for several contact
 * sources, one block per organization with its department rows, and an optional list of shared
 * organizations, with frequent users listed below it. Nothing is selected here directly: each tap
 * posts an EventSelectPerson on the default EventBus, and the receiver decides what to open or
 * select. setItemType must supply the visibility mask and the selected-branch tag set before
 * onCreateView, because building the view reads both. Department rows are remembered in two maps
 * so onRefresh can restyle their check boxes and arrows from the current branchSet without
 * rebuilding them.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.adapter.SelectMemberAdapter;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectMainFragment extends SelectBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Views of the list header inflated in initView; setVisibleGone decides which entry rows are
     * visible.
     */
    LinearLayout    companyLayout;
    LinearLayout    shareCompanyLayout;
    ListView        listView;
    SelectMemberAdapter adapter;
    View addressBookLayout;
    View rolodexLayout;
    View groupLayout;
    View friendsLayout;
    View commonUserLayout;
    View latestReceiver;

    /**
     * Frequent users shown by the adapter; initUser refills this list in place and then notifies
     * the adapter.
     */
    private List<UserVo> dataList = new ArrayList<UserVo>();
    /**
     * Read only by setVisibleGone, once per view creation; it is set through setItemType.
     */
    private int itemType;
    /**
     * Both maps are keyed by BranchVo.getTag(), with frequent-department rows under the separate
     * key from rowKey. They let onRefresh restyle existing rows without rebuilding them. A later
     * row with the same key replaces the earlier entry.
     */
    private Map<String, CheckBox> mCheckMap = new HashMap<String, CheckBox>();
    private Map<String, View> mNextMap = new HashMap<String, View>();
    /**
     * Tags of the currently selected branches; read both when styling rows and when deciding
     * whether a tap on a row is allowed.
     */
    private Set<String> branchSet;
    /**
     * Organization tree from the contact manager, kept so onRefresh can walk the same branches the
     * rows were built from.
     */
    private List<OrgAndBranchVO> orgList;
    /**
     * Fetched in buildCompanyLayout and walked again by onRefresh, using the prefixed row key.
     */
    private List<BranchVo> freqDepart;

    public SelectMainFragment() {
        super();
    }

    public static SelectMainFragment newInstance() {
        SelectMainFragment fragment = new SelectMainFragment();
        return fragment;
    }

    /**
     * Must run before the view is created: setVisibleGone reads type, and row styling and click
     * handlers read mapBranchs. The set is stored by reference, so later changes the owner makes
     * to it are seen by the next onRefresh.
     */
    public void setItemType(Set<String> mapBranchs, int type) {
        this.branchSet = mapBranchs;
        this.itemType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView creates the header views, setVisibleGone sets their visibility,
        // and initUser reads those visibilities to decide whether to load frequent users and
        // shared organizations.
        View view = inflater.inflate(R.layout.fragment_select_main, container, false);
        initView(view);
        setVisibleGone();
        initUser();
        return view;
    }

    private void initView(View view) {
        // The header is inflated separately and added to the ListView, so it scrolls together with
        // the frequent-user rows below it.
        View parent = View.inflate(getActivity(), com.belrebex.base.R.layout.contacts_select_head, null);
        companyLayout = (LinearLayout) parent.findViewById(com.belrebex.base.R.id.company_layout);
        shareCompanyLayout = (LinearLayout) parent.findViewById(com.belrebex.base.R.id.share_company_layout);

        listView = (ListView) view.findViewById(com.belrebex.base.R.id.listview);

        adapter = new SelectMemberAdapter(getActivity(), dataList, selectedMap, defaultSelectedMap, mMode, mType,selectMeType );
        // Added before setAdapter and marked not selectable; it shifts item positions by one,
        // which onItemClick undoes.
        listView.addHeaderView(parent, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        addressBookLayout = parent.findViewById(com.belrebex.base.R.id.address_book);
        parent.findViewById(com.belrebex.base.R.id.address_book_layout).setOnClickListener(this);

        rolodexLayout = parent.findViewById(com.belrebex.base.R.id.rolodex);
        parent.findViewById(com.belrebex.base.R.id.rolodex_layout).setOnClickListener(this);

        groupLayout = parent.findViewById(com.belrebex.base.R.id.my_group);
        parent.findViewById(com.belrebex.base.R.id.contacts_my_group).setOnClickListener(this);

        friendsLayout = parent.findViewById(com.belrebex.base.R.id.my_friends);
        parent.findViewById(com.belrebex.base.R.id.contacts_my_friends).setOnClickListener(this);

        commonUserLayout = parent.findViewById(com.belrebex.base.R.id.common_contact_layout);

        latestReceiver = parent.findViewById(com.belrebex.base.R.id.latest_receiver);
        parent.findViewById(com.belrebex.base.R.id.contacts_latest_receiver).setOnClickListener(this);

        // The company block is built only when the contact manager returns at least one
        // organization; otherwise companyLayout keeps its inflated contents.
        orgList = AppContext.getInstance().getContactManager().getOrgStruct();
        if (orgList != null && orgList.size() > 0) {
            buildCompanyLayout(orgList);
        }
    }

    /**
     * Appends one row per organization from the local database. The first row shows the section
     * header and the last hides its divider, so with a single organization that one row has a
     * header and no divider. Tapping a row posts a share-flagged organization event.
     */
    private void buildShareOrg(LinearLayout linearLayout) {
        List<OrganizationVo> list = DatabaseManager.getInstance().getOrgDao().queryOrg();
        if (!CollectionUtils.isEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < list.size(); i++) {
                View companyItem = LayoutInflater.from(getActivity()).inflate(com.belrebex.base.R.layout.share_company_item, linearLayout, false);
                View headerView = companyItem.findViewById(com.belrebex.base.R.id.header_title);
                View dividerView = companyItem.findViewById(com.belrebex.base.R.id.divider);
                TextView companyTv = (TextView)companyItem.findViewById(com.belrebex.base.R.id.company_tv);
                if (i == 0) {
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    headerView.setVisibility(View.GONE);
                }

                if (i == size - 1) {
                    dividerView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }

                final OrganizationVo organizationVo = list.get(i);
                companyTv.setText(organizationVo.name);
                companyItem.findViewById(com.belrebex.base.R.id.share_company_item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleShareOrg(organizationVo);
                    }
                });
                linearLayout.addView(companyItem);
            }
        }
    }

    /**
     * Rebuilds the company block. It clears both row maps and the layout, then for each
     * organization adds that organization's branches and the frequent departments belonging to it;
     * addDepartmentView filters both lists by organization id. Because the maps are cleared first,
     * only rows from this build can be restyled later.
     */
    private void buildCompanyLayout(List<OrgAndBranchVO> orgList) {
        freqDepart = AppContext.getInstance().getContactManager().getFreqDepartList();
        mNextMap.clear();
        mCheckMap.clear();
        if (orgList != null) {
            if (orgList.size() > 0) {
                companyLayout.removeAllViews();
                int orgSize = orgList.size();
                int i = 0;
                for (OrgAndBranchVO orgAndBranchVO : orgList) {
                    View orgParent = View.inflate(getActivity(), R.layout.select_company_item, null);
                    View layout = orgParent.findViewById(com.belrebex.base.R.id.company_item_layout);
                    // The organization is stored as the row's tag so the company_item_layout case
                    // in onClick can read it back.
                    layout.setTag(orgAndBranchVO);
                    layout.setOnClickListener(this);

                    TextView tv = (TextView) orgParent.findViewById(com.belrebex.base.R.id.company_tv);
                    tv.setText(orgAndBranchVO.organizationVo.name);

                    ViewGroup departmentLayout = (ViewGroup) orgParent.findViewById(com.belrebex.base.R.id.department_layout);
                    List<BranchVo> branchList = orgAndBranchVO.branchVos;
                    if (branchList != null && branchList.size() > 0) {
                        addDepartmentView(departmentLayout, orgAndBranchVO.organizationVo.id, branchList,
                            false);
                    }
                    if (freqDepart != null && freqDepart.size() > 0) {
                        addDepartmentView(departmentLayout, orgAndBranchVO.organizationVo.id, freqDepart,
                                true);
                    }
                    companyLayout.addView(orgParent);
                    // i counts the organizations built so far, and the footer is hidden only on
                    // the last one; with three organizations, only the third loses its footer.
                    i++;
                    if (i == orgSize) {
                        orgParent.findViewById(com.belrebex.base.R.id.footer).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Fills dataList with frequent users only when that section is visible; an empty frequent list
     * leaves dataList and the adapter unchanged. Shared organizations are appended only when their
     * section is visible.
     */
    private void initUser() {
        if (commonUserLayout.getVisibility() == View.VISIBLE) {
            List<FrequentUserVo> frequentList = AppContext.getInstance().getFrequentManager().getFrequentList();
            if (frequentList.size() > 0) {
                dataList.clear();
                for (FrequentUserVo frequentUserVo : frequentList) {
                    dataList.add(frequentUserVo.getUserVo());
                }
                adapter.notifyDataSetChanged();
            }
        }

        if (shareCompanyLayout.getVisibility() == View.VISIBLE) {
            buildShareOrg(shareCompanyLayout);
        }
    }

    /**
     * Adds a row only for each branch whose orgId equals orgId and skips the rest. Because of
     * this, passing the whole frequent list for every organization places each frequent department
     * under its own organization. isFreqDepart selects the description text and the map key.
     */
    private void addDepartmentView(ViewGroup layout, long orgId, List<BranchVo> branchList, final boolean isFreqDepart) {
        for (int i = 0; i < branchList.size(); i++) {
            final BranchVo branch = branchList.get(i);
            if (branch.orgId == orgId) {
                View depart = View.inflate(getActivity(), R.layout.select_department_main, null);
                layout.addView(depart);

                TextView tvDepart = (TextView) depart.findViewById(com.belrebex.base.R.id.department_tv);
                tvDepart.setText(branch.name);

                TextView tvDepartdesc = (TextView) depart.findViewById(com.belrebex.base.R.id.department_desc);
                tvDepartdesc.setText(isFreqDepart ? getString(com.belrebex.base.R.string.frequent_department) : getString(com.belrebex.base.R.string.my_department));

                View tvDepartNext = depart.findViewById(R.id.department_next);
                tvDepartNext.setTag(branch);
                // The key goes through rowKey, so a branch listed both as an own department and as
                // a frequent one gets two separate map entries.
                mNextMap.put(rowKey(branch.getTag(), isFreqDepart), tvDepartNext);

                AppUtils.updateBranchTextColor(tvDepartNext, branchSet, branch);

                tvDepartNext.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The arrow opens the branch. The tap is ignored when a parent of the
                        // branch is already selected or when the branch itself is selected.
                        BranchVo mBranch = (BranchVo) v.getTag();

                        if (AppUtils.hasSelectedParent(branchSet, mBranch)) {
                            return;
                        }

                        if (branchSet.contains(mBranch.getTag())) {
                            return;
                        }

                        hanldeBranch(mBranch);
                    }
                });

                // The tap target is the surrounding layout, not the CheckBox; the branch is stored
                // on the layout for the handler to read.
                View checkLayout = depart.findViewById(R.id.check_layout);
                CheckBox checkBox = (CheckBox) depart.findViewById(com.belrebex.base.R.id.check_box);
                checkLayout.setTag(branch);
                checkBox.setTag(branch.getTag());
                mCheckMap.put(rowKey(branch.getTag(), isFreqDepart), checkBox);

                // mode 1 is single selection: show the arrow instead of the check box
                if (mMode == 1) {
                    depart.findViewById(R.id.single_icon).setVisibility(View.VISIBLE);
                    checkBox.setVisibility(View.GONE);
                }

                AppUtils.updateBranchCheckBox(checkBox, branchSet, branch, mMode);

                checkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // In single-selection mode the check box is hidden, so taps here do
                        // nothing.
                        if (mMode == 1) {
                            return;
                        }

                        BranchVo mBranch = (BranchVo) v.getTag();

                        if (AppUtils.hasSelectedParent(branchSet, mBranch)) {
                            return;
                        }

                        // isAdd toggles against branchSet: a selected branch posts a removal and
                        // an unselected one posts an addition. The check box is not changed here;
                        // onRefresh restyles it from branchSet.
                        EventSelectPerson response = new EventSelectPerson();
                        response.selectBranch = mBranch;
                        response.isAdd = !branchSet.contains(mBranch.getTag());
                        EventBus.getDefault().post(response);
                    }
                });
            }
        }
    }

    /**
     * First hides five header entries, then shows each one whose bit is set; for example, itemType
     * 0x24 shows only the address book and the frequent users. The rolodex row also needs
     * hasApp("8") from the settings manager. The shared-organization and latest-receiver rows are
     * only ever shown here, never hidden.
     */
    private void setVisibleGone() {

        addressBookLayout.setVisibility(View.GONE);
        rolodexLayout.setVisibility(View.GONE);
        friendsLayout.setVisibility(View.GONE);
        commonUserLayout.setVisibility(View.GONE);
        groupLayout.setVisibility(View.GONE);

        // itemType is a bit mask of the entries to show
        if ((itemType & 4) == 4) {
            addressBookLayout.setVisibility(View.VISIBLE);
        }
        if ((itemType & 0x10) == 0x10) {
            friendsLayout.setVisibility(View.VISIBLE);
        }
        if ((itemType & 8) == 8) {
            if(AppContext.getInstance().getSettingManager().hasApp("8")) {
                rolodexLayout.setVisibility(View.VISIBLE);
            }
        }
        if ((itemType & 0x20) == 0x20) {
            commonUserLayout.setVisibility(View.VISIBLE);
        }
        if ((itemType & 2) == 2) {
            groupLayout.setVisibility(View.VISIBLE);
        }
        if ((itemType & 0x40) == 0x40) {
            shareCompanyLayout.setVisibility(View.VISIBLE);
        }
        if ((itemType & 0x80) == 0x80) {
            latestReceiver.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removes the header offset: position 0 is the header, giving index -1, which is ignored;
        // position 1 maps to dataList entry 0.
        int index = position - listView.getHeaderViewsCount();
        if (index >= 0 && index < dataList.size()) {
            UserVo userVo = dataList.get(index);
            EventSelectPerson response = new EventSelectPerson(userVo);
            EventBus.getDefault().post(response);
        }
    }

    /**
     * Frequent rows get a "freq:" prefix, so tag "12" becomes "freq:12" and does not collide with
     * the same branch's own-department row.
     */
    private static String rowKey(String tag, boolean isFreqDepart) {
        return isFreqDepart ? "freq:" + tag : tag;
    }

    /**
     * Posts a branch to open; unlike the check-box path, which sets selectBranch, this sets
     * branchVo.
     */
    private void hanldeBranch(BranchVo branchVo) {
        EventSelectPerson response = new EventSelectPerson();
        response.branchVo = branchVo;
        EventBus.getDefault().post(response);
    }

    private void handleOrg(OrganizationVo organizationVo) {
        EventSelectPerson response = new EventSelectPerson();
        response.orgVo = organizationVo;
        EventBus.getDefault().post(response);
    }

    /**
     * The only difference from handleOrg is that isShare is set.
     */
    private void handleShareOrg(OrganizationVo organizationVo) {
        EventSelectPerson response = new EventSelectPerson();
        response.orgVo = organizationVo;
        response.isShare = true;
        EventBus.getDefault().post(response);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Each case posts a new event carrying one flag or payload; an id that matches no case
        // does nothing.
        switch (v.getId()) {
            case com.belrebex.base.R.layout.company_department_item: {
                BranchVo branch = (BranchVo) v.getTag();
                hanldeBranch(branch);
            }
                break;
            case com.belrebex.base.R.id.address_book_layout: {
                EventSelectPerson response = new EventSelectPerson();
                response.isClickPhone = true;
                EventBus.getDefault().post(response);
            }
                break;
            case com.belrebex.base.R.id.rolodex_layout: {
                EventSelectPerson response = new EventSelectPerson();
                response.isClickCard = true;
                EventBus.getDefault().post(response);
            }
                break;
            case com.belrebex.base.R.id.contacts_my_group: {
                EventSelectPerson response = new EventSelectPerson();
                response.isClickGroup = true;
                EventBus.getDefault().post(response);
            }
                break;
            case com.belrebex.base.R.id.contacts_my_friends: {
                EventSelectPerson response = new EventSelectPerson();
                response.isClickFriend = true;
                EventBus.getDefault().post(response);
            }
                break;
            case com.belrebex.base.R.id.contacts_latest_receiver: {
                EventSelectPerson response = new EventSelectPerson();
                response.isClickLatestReceiver = true;
                EventBus.getDefault().post(response);
            }
                break;
            case com.belrebex.base.R.id.company_item_layout: {
                OrgAndBranchVO orgAndBranchVO = (OrgAndBranchVO) v.getTag();
                handleOrg(orgAndBranchVO.organizationVo);
            }
                break;
        }
    }

    /**
     * Restyles rows in place. Own-organization branches are looked up by their plain tag and
     * frequent departments by the prefixed key, matching how addDepartmentView stored them. Rows
     * that were never built return null and are skipped, and the companyLayout check skips the
     * first loop before onCreateView. The adapter is then notified so the frequent-user rows
     * reflect selection changes.
     */
    @Override
    public void onRefresh() {
        if (companyLayout != null) {
            if (orgList != null && orgList.size() > 0) {
                for (OrgAndBranchVO orgAndBranchVO : orgList) {
                    List<BranchVo> branchList = orgAndBranchVO.branchVos;
                    if (branchList != null && branchList.size() > 0) {
                        for (BranchVo branch : branchList) {
                            String tag = branch.getTag();
                            CheckBox checkBox = mCheckMap.get(tag);
                            if (checkBox != null) {
                                AppUtils.updateBranchCheckBox(checkBox, branchSet, branch, mMode);
                            }

                            View view = mNextMap.get(tag);
                            if (view != null) {
                                AppUtils.updateBranchTextColor(view, branchSet, branch);
                            }
                        }
                    }
                }
            }
        }

        if (freqDepart != null && freqDepart.size() > 0) {
            for (BranchVo branch : freqDepart) {
                String tag = rowKey(branch.getTag(), true);
                CheckBox checkBox = mCheckMap.get(tag);
                if (checkBox != null) {
                    AppUtils.updateBranchCheckBox(checkBox, branchSet, branch, mMode);
                }

                View view = mNextMap.get(tag);
                if (view != null) {
                    AppUtils.updateBranchTextColor(view, branchSet, branch);
                }
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
