/*
 * Shows one level of an organisation's department tree, either as a three-column grid of
 * sub-branches or as a list that mixes sub-branches, members, blank separator rows, an invite row
 * and, at the top level, a member-count row. Arguments give the org, department, name and flags.
 * onCreateView wires the views and calls bulidView, which queries the contact manager, or the
 * share-contact manager, with apiCallback. The callback picks the grid or the list from type, and
 * for the list buildList refills the shared data list. EventBus events re-run the same query for
 * the current department, and branch taps are handed to the listener the host set through
 * setListener.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.eventbus.EventOnUpdateDeptment;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.eventbus.EventQueryOrgItems;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.core.widget.letter.LetterIndex;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.adapter.OrgAdapter;
import com.belrebex.qoffice.biz.contacts.adapter.OrgGridAdapter;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.ContactsIndex;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.contacts.model.OrgViewItem;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrgStructFragment extends BaseFragment implements AdapterView.OnItemClickListener, OrgGridAdapter.GridClickListener {
    public static final String ARG_ORGID = "orgId";
    public static final String ARG_DEPARTMENTID = "departmentId";
    public static final String ARG_NAME = "name";
    public static final String ARG_TYPE = "type";
    public static final String ARG_ISSHARECONTACT = "isShareContact";
    public static final String ARG_ISSHOWPYBAR = "isShowPyBar";
    public static final String ARG_ISDEPARTMENT = "isDepartment";
    public static final String ARG_MYDEPARTMENT = "myDepartment";
    public static final String ARG_LEVEL = "level";
    /**
     * Set from getActivity in onCreateView, then passed to the adapters and to screen launches.
     */
    private Context context;
    private long orgId;
    private String name;
    /**
     * Changed by bulidView and by every branch tap, so later reloads and the invite screen use the
     * latest department rather than the one from the arguments.
     */
    private long departmentId;
    /**
     * Both lists stay null until the first query result arrives, so the grid adapter is first
     * built with a null list.
     */
    private List<BranchVo> branchVoList;
    private List<UserVo> userVoList;
    private ListView listView;
    private RecyclerView mRvData;
    private LetterIndex mIndex;
    private LetterView mLetter;
    private OrgAdapter adapter;
    private TextView mSelectView;
    private OrgGridAdapter mGridAdapter;

    /**
     * The one list given to OrgAdapter and to ContactsIndex; buildList clears it and refills it in
     * place instead of replacing it.
     */
    private List<OrgViewItem> data = new ArrayList<>();
    private boolean isShareContact = false;
    private boolean isShowBar = false;
    private View emptyView;
    /**
     * 0 shows only the branch grid; any other value shows the mixed list. bulidView overwrites it
     * whenever the host is an OrgStructActivity, so setType only lasts under other hosts.
     */
    private int type = 0;
    private int adminStatus;
    /**
     * Only set when not in share-contact mode; it is the department name passed to the invite
     * screen.
     */
    private String currentDeptName;
    private OnFragmentInteractionListener mListener;

    public void setListener(OnFragmentInteractionListener listener) {
        mListener = listener;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public OrgStructFragment() {
        // Required empty public constructor
    }

    /**
     * Stores no level, so onCreateView falls back to level 2 and registers this fragment as the
     * grid's click listener. orgId and deptId are unboxed by putLong, so they must not be null.
     */
    public static OrgStructFragment newInstance(Long orgId, Long deptId, String name, boolean isShareContact, boolean isShowPyBar) {
        OrgStructFragment fragment = new OrgStructFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ORGID, orgId);
        args.putLong(ARG_DEPARTMENTID, deptId);
        args.putString(ARG_NAME, name);
        args.putBoolean(ARG_ISSHARECONTACT, isShareContact);
        args.putBoolean(ARG_ISSHOWPYBAR, isShowPyBar);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With an explicit level the grid adapter gets that level but no click listener, so grid taps
     * never reach onClick.
     */
    public static OrgStructFragment newInstance(Long orgId, Long deptId, String name, boolean isShareContact, boolean isShowPyBar, int level) {
        OrgStructFragment fragment = new OrgStructFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ORGID, orgId);
        args.putLong(ARG_DEPARTMENTID, deptId);
        args.putString(ARG_NAME, name);
        args.putBoolean(ARG_ISSHARECONTACT, isShareContact);
        args.putBoolean(ARG_ISSHOWPYBAR, isShowPyBar);
        args.putInt(ARG_LEVEL, level);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: ids 0, name null, both flags false.
        if (getArguments() != null) {
            orgId = getArguments().getLong(ARG_ORGID, 0);
            departmentId = getArguments().getLong(ARG_DEPARTMENTID, 0);
            name = getArguments().getString(ARG_NAME);
            isShareContact = getArguments().getBoolean(ARG_ISSHARECONTACT);
            isShowBar = getArguments().getBoolean(ARG_ISSHOWPYBAR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_org_struct, container, false);
        // onCreateView can run again while the fragment lives, and registering twice would throw,
        // so it is guarded; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context = getActivity();
        listView = (ListView) view.findViewById(R.id.listview);


        mRvData = (RecyclerView) view.findViewById(R.id.rv_data);
        mRvData.setLayoutManager(new GridLayoutManager(context, 3));

        mSelectView = (TextView) view.findViewById(R.id.selecttext);
        mLetter = (LetterView) view.findViewById(R.id.citys_bladeview);
        emptyView = view.findViewById(R.id.emptyview);
        adapter = new OrgAdapter(context, data);
        mGridAdapter = new OrgGridAdapter(context, branchVoList);
        // -1 marks a level argument that was never stored, which is the case for the five-argument
        // newInstance.
        int level = getArguments().getInt(ARG_LEVEL, -1);
        if (level != -1) {
            mGridAdapter.setLevel(level);
        } else {
            mGridAdapter.setLevel(2);
            mGridAdapter.setListener(this);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        mRvData.setAdapter(mGridAdapter);

        // Starts the first query; nothing is shown until apiCallback receives its result.
        bulidView(departmentId, name);
        AppUtils.setVisibleForUser(view.findViewById(R.id.water), orgId);
        return view;
    }


    /**
     * Host level decides the layout: at level 3 or more type becomes 1 (list), at level 1 or 2 it
     * becomes 0 (grid). The department is stored before the query so that event-driven reloads ask
     * for the same one.
     */
    public void bulidView(Long departmentId, String name) {
        if (getActivity() != null && getActivity() instanceof OrgStructActivity) {
            type = ((OrgStructActivity) getActivity()).getLevel() > 2 ? 1 : 0;
        }
        this.departmentId = departmentId;
        if (!isShareContact) {
            currentDeptName = name;
            AppContext.getInstance().getContactManager().queryOrgItems(orgId, departmentId, apiCallback);
        } else {
            AppContext.getInstance().getShareContactManager().queryOrgItems(orgId, departmentId, apiCallback);
        }
    }

    /**
     * User or org changes re-query the current department; the result goes through apiCallback
     * like the first load.
     */
    public void onEventMainThread(EventUserInfoChange param) {

        reloadOrgItems();
    }

    public void onEventMainThread(EventOrgLoaded param) {

        reloadOrgItems();
    }

    private void reloadOrgItems() {
        if (!isShareContact) {
            AppContext.getInstance().getContactManager().queryOrgItems(orgId, departmentId, apiCallback);
        } else {
            AppContext.getInstance().getShareContactManager().queryOrgItems(orgId, departmentId, apiCallback);
        }
    }


    /**
     * Besides reloading, asks the host to refresh its navigation; the cast assumes the host is an
     * OrgStructActivity.
     */
    public void onEventMainThread(EventOnUpdateDeptment param) {

        reloadOrgItems();
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((OrgStructActivity) getActivity()).updateNavigation();
        }
    }


    /**
     * -1 means the count is not known yet; the row is still added with -1 and updated once the
     * query returns.
     */
    private int orgMemberSize = -1;

    private io.reactivex.disposables.Disposable memberCountQuery;

    /**
     * Order depends on the stored setting: displayAdvance 0 puts branches first, any other value
     * or no stored setting puts members first. A separator goes between the two groups only when
     * both are non-empty. Example with 2 branches, 3 members, displayAdvance 0 and department 0:
     * branch, branch, separator, member ×3, separator, invite, separator, size gives 10 rows.
     */
    public void buildList() {

        ContactsSettingVO contactsSettingVO = PreferenceStore.getInstance().getObject("contactsSetting", ContactsSettingVO.class);
        data.clear();
        if (contactsSettingVO != null && contactsSettingVO.getDisplayAdvance() == 0) {
            buildBranchItems(branchVoList);
            if (userVoList != null && userVoList.size() > 0 && branchVoList != null && branchVoList.size() > 0) {
                buildTitleItems(null);
            }
            buildUserItems(userVoList);
        } else {
            buildUserItems(userVoList);
            if (userVoList != null && userVoList.size() > 0 && branchVoList != null && branchVoList.size() > 0) {
                buildTitleItems(null);
            }
            buildBranchItems(branchVoList);
        }
        if (isShowBar) {
            mLetter.setVisibility(View.VISIBLE);
            setBar();
        } else {
            mLetter.setVisibility(View.GONE);
        }
        buildTitleItems(null);
        OrgViewItem invitingItem = new OrgViewItem();
        invitingItem.type = OrgAdapter.ITEM_INVITING_PEOPLE;
        data.add(invitingItem);
        buildTitleItems(null);
        // Department 0 is treated as the org root, the only level that shows the member count.
        if (departmentId == 0) {
            OrgViewItem sizeItem = new OrgViewItem();
            sizeItem.type = OrgAdapter.ITEM_MEMBER_SIZE;
            sizeItem.size = orgMemberSize;
            data.add(sizeItem);

            // Starts a count query only while the count is unknown and no query is running;
            // onError clears the handle so the next buildList tries again.
            if (orgMemberSize == -1 && (memberCountQuery == null || memberCountQuery.isDisposed())){
                memberCountQuery = AppContext.getInstance().getContactManager().queryUserCount(orgId,true).compose(RxSchedulers.<Long>io2Main())
                        .subscribeWith(new io.reactivex.observers.DisposableObserver<Long>(){
                            @Override
                            public void onNext(Long size) {

                                // The count is kept in the field, so later rebuilds place it in
                                // the row directly without querying again.
                                orgMemberSize = size.intValue();
                                // The user may have moved to a sub-department while the query ran,
                                // so only the root updates the row, through the adapter instead of
                                // a full rebuild.
                                if (departmentId == 0) {
                                    adapter.setMemberSizeItem(orgMemberSize);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                memberCountQuery = null;
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                mCompositeSubscription.add(memberCountQuery);

            }
        }

        adapter.setData(data, isShowBar);
        // Scrolls back to the top because the same ListView now shows a different department.
        listView.setSelection(0);
    }

    /**
     * Builds the letter index over the current data and links letter touches to list scrolling; it
     * runs on every list rebuild while the bar is shown.
     */
    private void setBar() {
        listView.setAdapter(adapter);
        mIndex = new ContactsIndex(data);
        mLetter.setLetterIndex(mIndex);
        mLetter.attachListView(listView, null);
        mLetter.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter != null) {
                    // Letters with no matching section return a negative value and are ignored, as
                    // are negative positions.
                    int section = mIndex.getSectionForItem(s);
                    if (section >= 0) {
                        int position = mIndex.getPositionForSection(section);
                        if (position >= 0) {
                            // ListView positions count header views, so the header count is added
                            // to the index position.
                            listView.setSelection(position + listView.getHeaderViewsCount());
                            mSelectView.setVisibility(View.VISIBLE);
                            mSelectView.setText(s);
                        }
                    }
                }
            }
        });

        mLetter.setOnTouchingLetterFinishListener(new LetterView.OnTouchingLetterFinishListener() {

            @Override
            public void onTouchingLetteFinish() {
                // When the finger lifts, the letter overlay is hidden and cleared.
                mSelectView.setVisibility(View.GONE);
                mSelectView.setText("");
            }
        });
        mLetter.requestLayout();
    }

    private void buildBranchItems(List<BranchVo> branchList) {
        if (branchList != null && branchList.size() > 0) {
            for (BranchVo branch : branchList) {
                OrgViewItem item = new OrgViewItem();
                item.type = OrgAdapter.ITEM_BRANCH;
                item.branchVo = branch;
                data.add(item);
            }
        }
    }

    private void buildUserItems(List<UserVo> userList) {
        if (userList != null && userList.size() > 0) {
            for (UserVo userVo : userList) {
                OrgViewItem item = new OrgViewItem();
                item.type = OrgAdapter.ITEM_USER;
                item.userVo = userVo;
                data.add(item);
            }
        }
    }

    /**
     * A null or empty title leaves item.title unset, which is how every call in this class makes
     * its plain separator rows.
     */
    private void buildTitleItems(String title) {
        OrgViewItem item = new OrgViewItem();
        item.type = OrgAdapter.ITEM_TITLE;
        if (!TextUtils.isEmpty(title)) {
            item.title = title;
        }
        data.add(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the parent's adapter, so positions that include header views still
        // map to the right row.
        OrgViewItem item = (OrgViewItem) parent.getAdapter().getItem(position);
        if (item == null) return;
        if (item.type == OrgAdapter.ITEM_BRANCH) {
            // Stored before the listener runs so that reloads and invites follow the clicked
            // branch.
            departmentId = item.branchVo.departmentId;
            if (mListener != null) {
                mListener.onBranchItemClick(this, orgId, item.branchVo.departmentId, item.branchVo.name, name, item.branchVo.departmentId);
            }
        } else if (item.type == OrgAdapter.ITEM_USER) {
            com.belrebex.qoffice.file.EventTracker.onEvent(AnalyticsEvents.ORG_STRUCT_CLICK_USER);
            // uid is turned into a string by concatenation for the detail screen.
            PersonDetailActivity.startActivity(context, item.userVo.orgId , item.userVo.name, item.userVo.uid + "", "", FriendSource.SOURCE_CONTACTS);
        } else if (item.type == OrgAdapter.ITEM_INVITING_PEOPLE) {
            // Admin status is fetched on every tap of the invite row: 1 opens a call dialog, 2
            // opens the invite screen for the current department, and other values or errors do
            // nothing.
            mCompositeSubscription.add(AppContext.getInstance().getContactManager().getAdminStatus(orgId).compose(RxSchedulers.<Integer>io2Main()).subscribeWith(new io.reactivex.observers.DisposableObserver<Integer>() {
                @Override
                public void onNext(Integer adminStatus) {
                    switch (adminStatus) {
                        case 1:
                            AppUtils.showCallDialogWithTitle(getActivity(), getString(R.string.inviting_people_to_join_org_title));
                            break;
                        case 2:
                            InvitingPeopleActivity.startActivity(getActivity(), orgId, departmentId, currentDeptName);
                            break;

                        default:
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            }));

        }
    }

    /**
     * Both callers pass the clicked branch's department id as departmentId and as
     * curFragmentDeptId, with this fragment's own name as fragmentName.
     */
    public interface OnFragmentInteractionListener {
        public void onBranchItemClick(OrgStructFragment fragment, Long orgId, Long departmentId, String departmentName, String fragmentName, long curFragmentDeptId);
    }

    /**
     * Shared by bulidView and reloadOrgItems, so every query result goes through this one
     * callback. Errors are ignored, and the views keep their previous content.
     */
    DataCallback<EventQueryOrgItems> apiCallback = new DataCallback<EventQueryOrgItems>() {
        public void onProgress(Object object, int progress) {

        }

        @Override
        public void onDataReceived(EventQueryOrgItems items) {
            // A null result leaves the current views as they are.
            if (items == null) return;
            // In grid mode only branches are kept; userVoList is not updated and buildList is not
            // called.
            if (type == 0) {
                mRvData.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                branchVoList = items.branchVoList;
                mGridAdapter.setData(branchVoList);
            } else {
                listView.setVisibility(View.VISIBLE);
                mRvData.setVisibility(View.GONE);
                branchVoList = items.branchVoList;
                userVoList = items.userVoList;
                buildList();
                // Set after the list is filled.
                listView.setEmptyView(emptyView);
            }

        }

        @Override
        public void onException(int errorCode, String errorMsg) {

        }
    };

    @Override
    public void onClick(BranchVo vo) {
        departmentId = vo.departmentId;
        if (mListener != null) {
            mListener.onBranchItemClick(this, orgId, vo.departmentId, vo.name, name, vo.departmentId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy rather than onDestroyView, so events can still reach this
        // fragment while its view is gone.
        EventBus.getDefault().unregister(this);
    }
}
