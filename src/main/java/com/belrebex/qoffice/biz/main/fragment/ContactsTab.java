/*
 * Hosts a contacts tab for a single organization. It looks that organization up in the contact
 * manager's cached structure and embeds an OrgStructFragment for it, or shows a tips view when the
 * organization is absent. Org load and update events, and an org change returning RESULT_OK, all
 * rebuild the embedded fragment through refreshOrgFragment. Branch clicks reported by that
 * fragment, the search bar and a lazily built more-menu each launch another activity. Logo URLs
 * are seeded from preferences and replaced by the logo event.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.SkinBaseFragment;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.eventbus.EventOnGetOrgLogos;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventOrgUpdated;
import com.belrebex.core.widget.MenuPopup;
import com.belrebex.qoffice.common.AnalyticsEvents;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.qoffice.biz.contacts.MyGroupActivity;
import com.belrebex.qoffice.biz.contacts.OrgStructActivity;
import com.belrebex.qoffice.biz.contacts.OrgStructFragment;
import com.belrebex.qoffice.biz.contacts.addressbook.AddressBookActivity;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.publicservice.PublicServiceActivity;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.main.SelectOrgActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexMainActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 通讯录
 */
public class ContactsTab extends SkinBaseFragment implements OnClickListener, AppBaseActivity.FragmentCallback,
        OrgStructFragment.OnFragmentInteractionListener {

    /**
     * Taken from getActivity in onCreateView and used as the Intent context for launches.
     */
    private Context context;
    private TextView tipsView;
    private View searchLayout;
    private MenuPopup popupMenu;
    /**
     * Filled and sorted by the org events; refreshOrgFragment reads from the contact manager, not
     * from this list.
     */
    private List<OrgAndBranchVO> orgList = new ArrayList<>();
    private TreeMap<Long, String> orgLogoMap;
    /**
     * Org id to the pair (default logo, drawee) consulted by the logo event; ids without a pair
     * are skipped there.
     */
    private Map<Long, Pair<View, SimpleDraweeView>> logoViews = new HashMap<>();
    private boolean showBack;

    /**
     * Must be called before onCreateView, the only place this flag is read.
     */
    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the event handlers below are live only during
        // the fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_contacts, container, false);
        context = getActivity();
        initViews(view, inflater);
        if (showBack) {
            view.findViewById(R.id.back).setVisibility(View.VISIBLE);
            // The back button finishes the whole host activity rather than popping this fragment.
            view.findViewById(R.id.back).setOnClickListener(v -> {
                getActivity().finish();
            });
        }
        return view;
    }

    private void initViews(View view, LayoutInflater inflater) {
        // Gson needs a TypeToken to restore the generic map type; the result is cast back to
        // TreeMap.
        orgLogoMap = (TreeMap<Long, String>) PreferenceStore.getInstance().getObject("org_logo_map", new TypeToken<TreeMap<Long, String>>() {
        }.getType());
        searchLayout = view.findViewById(com.belrebex.base.R.id.search_layout);
        searchLayout.setOnClickListener(this);
        view.findViewById(R.id.more_btn).setOnClickListener(this);

        tipsView = (TextView) view.findViewById(R.id.tv_tips);

        // Run here so the tab has content before any org event arrives; it relies on tipsView and
        // searchLayout having been found just above.
        refreshOrgFragment();
    }

    private void initPopupMenu() {
        // Built once; later calls reuse the first instance.
        if (popupMenu == null) {
            List<MenuPopup.MenuItem> menus = new ArrayList<>();
            menus.add(new MenuPopup.MenuItem(getString(com.belrebex.base.R.string.icon_font_qunshezhi), getString(com.belrebex.base.R.string.my_trib)));
            menus.add(new MenuPopup.MenuItem(getString(com.belrebex.base.R.string.icon_font_tongxunlu1), getString(com.belrebex.base.R.string.mobile_list)));
            menus.add(new MenuPopup.MenuItem(getString(com.belrebex.base.R.string.icon_font_mingpianjia), getString(com.belrebex.base.R.string.rolodex)));
            menus.add(new MenuPopup.MenuItem(getString(com.belrebex.base.R.string.icon_font_fuwudianhua), getString(com.belrebex.base.R.string.public_service_phone)));
            popupMenu = new MenuPopup(getActivity(), menus, view -> {
                // Each item's tag holds its label text, so the choice is found by comparing
                // against the same string resources used to build the items; the menu is dismissed
                // after any choice.
                String name = (String) view.getTag();
                if (name.equals(getString(com.belrebex.base.R.string.my_trib))) {
                    MyGroupActivity.startActivity(getActivity());

                } else if (name.equals(getString(com.belrebex.base.R.string.mobile_list))) {
                    startActivity(new Intent(getActivity(), AddressBookActivity.class));

                } else if (name.equals(getString(com.belrebex.base.R.string.rolodex))) {
                    RolodexMainActivity.startActivity(getActivity());
                } else if (name.equals(getString(com.belrebex.base.R.string.public_service_phone))) {
                    PublicServiceActivity.startActivity(getActivity());
                }
                dismissPopupMenu();
            });
        }
    }

    private void dismissPopupMenu() {
        if (popupMenu != null && popupMenu.isMenuShowing()) {
            popupMenu.dismissMenu();
        }
    }

    private void showPopupMenu(View parent) {
        // Guarantees popupMenu exists before showMenu is called.
        initPopupMenu();
        popupMenu.showMenu(parent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Each call builds a new OrgStructFragment that replaces whatever is in rl_container. Without
     * the organization, the tips text appears and search becomes INVISIBLE, which keeps its space
     * in the layout.
     */
    private void refreshOrgFragment() {
        OrgAndBranchVO company = findCompanyOrg();

        if (company != null) {
            tipsView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            // The sort flag passed below is true only when a saved contactsSetting exists and its
            // sort value is 1; with nothing saved, it is false.
            ContactsSettingVO settingVO = (ContactsSettingVO) PreferenceStore.getInstance().getObject
                    ("contactsSetting", ContactsSettingVO.class);
            OrganizationVo organizationVo = company.organizationVo;
            // The child manager ties the embedded fragment's lifecycle to this fragment.
            FragmentManager fragmentManager = getChildFragmentManager();
            OrgStructFragment fragment = OrgStructFragment.newInstance(organizationVo.id, 0L, organizationVo.name,
                    false, settingVO != null && settingVO.getSort() == 1, 1);
            fragment.setListener(this);
            fragment.setType(0);
            // commitAllowingStateLoss lets the replace go through even when an event or result
            // arrives after state has been saved.
            fragmentManager.beginTransaction().replace(R.id.rl_container, fragment).commitAllowingStateLoss();
        } else {
            tipsView.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.INVISIBLE);
        }
    }

    // Only the organization with this fixed id is shown in the tab
    private OrgAndBranchVO findCompanyOrg() {
        // Returns the first matching entry; a null or empty structure, or no match, gives null.
        List<OrgAndBranchVO> orgAndBranches = AppContext.getInstance().getContactManager().getOrgStruct();
        if (!CollectionUtils.isEmpty(orgAndBranches)) {
            for (OrgAndBranchVO orgAndBranch : orgAndBranches) {
                if (orgAndBranch.organizationVo.id == 80016L) {
                    return orgAndBranch;
                }
            }
        }
        return null;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; a company click expects the view's tag to be an OrgAndBranchVO.
        switch (v.getId()) {
            case com.belrebex.base.R.id.search_layout:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                EventTracker.onEvent(AnalyticsEvents.CLICK_SEARCH);
                break;
            case com.belrebex.base.R.id.company_item_layout:
                EventTracker.onEvent(AnalyticsEvents.CLICK_COMPANY);
                OrgAndBranchVO org = (OrgAndBranchVO) v.getTag();
                Intent intent = new Intent(context, OrgStructActivity.class);
                intent.putExtra("orgId", org.organizationVo.id);
                intent.putExtra("name", org.organizationVo.name);
                // Sent as a Serializable extra, so the branch list object must implement
                // Serializable at runtime.
                intent.putExtra("myDepartment", (Serializable) org.branchVos);
                startActivity(intent);
                break;
            case com.belrebex.base.R.id.contacts_my_group:
                EventTracker.onEvent(AnalyticsEvents.CLICK_MY_GROUP);
                MyGroupActivity.startActivity(getActivity());
                break;
            case com.belrebex.base.R.id.address_book_layout:
                EventTracker.onEvent(AnalyticsEvents.CLICK_ADDRESS_BOOK);
                startActivity(new Intent(getActivity(), AddressBookActivity.class));
                break;
            case R.id.more_btn:
                showPopupMenu(v);
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code CHANGE_ORG rebuilds the embedded fragment.
        if (resultCode == Activity.RESULT_OK && requestCode == SelectOrgActivity.CHANGE_ORG) {
            refreshOrgFragment();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventOrgLoaded event) {
        // Only successful loads act; the sorted list is kept, and the embedded fragment is rebuilt
        // from the contact manager.
        if (event.isSuccess) {
            orgList.clear();
            if (event.orgList != null && event.orgList.size() > 0) {
                orgList.addAll(event.orgList);
                orgList = AppUtils.sortOrgAndBranches(orgList);
            }
            refreshOrgFragment();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventOrgUpdated event) {
        // Runs on every update, with no success check.
        orgList.clear();
        if (event.orgList != null && event.orgList.size() > 0) {
            orgList.addAll(event.orgList);
            orgList = AppUtils.sortOrgAndBranches(orgList);
        }
        refreshOrgFragment();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventOnGetOrgLogos event) {
        // Stored first, so the latest map replaces the one loaded from preferences; a URL shows
        // the drawee, and an empty one restores the default image.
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
     * orgId is forwarded as "orgId" and branchId as "departmentId"; the remaining arguments are not
     * passed on.
     */
    @Override
    public void onBranchItemClick(OrgStructFragment orgStructFragment, Long orgId, Long branchId, String name, String orgRole, long roles) {
        // No isDepartment extra is added, so the receiving activity sees its default for that key.
        Intent intent = new Intent(context, OrgStructActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("name", name);
        intent.putExtra("departmentId", branchId);
        startActivity(intent);
    }
}
