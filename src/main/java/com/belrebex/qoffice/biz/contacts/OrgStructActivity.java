/*
 * Browses a company's organisation tree one department at a time, keeping a breadcrumb, the title
 * and a frequent-department star in step with a single OrgStructFragment that lists the current
 * level. onCreate fills a missing name from the contacts store, or from the shared-contacts store
 * when isShareContact is set, then seeds the navigation and builds the fragment. Moving down goes
 * through onBranchItemClick, which pushes onto the navigation, and moving up goes through
 * breadcrumb clicks or onBackPressed. Each move calls display, which updates the star and stores
 * the current departmentId and name that search and the star toggle read.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.belrebex.base.R;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.LogFacade;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.ContactsSettingVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.contacts.view.DepartmentNavigation;
import com.belrebex.qoffice.biz.login.data.SmartGroupPreference;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;

import io.reactivex.observers.DisposableObserver;

import java.util.Map;

/**
 * 公司组织结构界面
 */
public class OrgStructActivity extends SwipeBackActivity implements OrgStructFragment.OnFragmentInteractionListener {

    private TextView tvTitle;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private OrgStructFragment orgStructFragment;
    private DepartmentNavigation departmentNavigation;
    private FontIcon frequentlyDepartment;

    /**
     * These are filled from intent extras in onCreate. A departmentId of 0 means the organisation
     * root rather than a department.
     */
    private Long orgId;
    private Long departmentId;
    private String name;

    private ContactsSettingVO settingVO;

    private View imgSearch;
    /**
     * True when the current department is not the user's own. Every display call recomputes it, so
     * the isDepartment extra read in onCreate is overwritten straight away.
     */
    private boolean isShowFrequDepart = false;
    private boolean isShareContact = false;

    /**
     * Like startActivity, but also passes type 1, which onCreate hands to the fragment through
     * setType.
     */
    public static void gridStartActivity(Context context, long orgId, long departmentId, String name) {
        Intent intent = new Intent(context, OrgStructActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("departmentId", departmentId);
        intent.putExtra("name", name);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, long orgId, long departmentId, String name) {
        Intent intent = new Intent(context, OrgStructActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("departmentId", departmentId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * Opens the root of a shared-contacts organisation. No departmentId extra is passed, so it
     * defaults to 0, and lookups use the share store.
     */
    public static void startActivityForShare(Context context, long orgId, String name) {
        Intent intent = new Intent(context, OrgStructActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("name", name);
        intent.putExtra("isShareContact", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_struct);

        // initView runs before the extras are read, so the title it sets from name is replaced
        // when display runs further down.
        initView();
        loadStatusMap();

        settingVO = PreferenceStore.getInstance().getObject("contactsSetting", ContactsSettingVO.class);

        Intent intent = getIntent();
        orgId = intent.getLongExtra("orgId", 0l);
        departmentId = intent.getLongExtra("departmentId", 0l);
        name = intent.getStringExtra("name");
        isShowFrequDepart = intent.getBooleanExtra("isDepartment", false);
        isShareContact = intent.getBooleanExtra("isShareContact", false);

        manager = getSupportFragmentManager();

        // Without a name in the intent, it comes from the organisation record at the root or from
        // the department record otherwise. If neither record is found, name stays null.
        if (TextUtils.isEmpty(name)) {
            if (departmentId == 0) {
                OrganizationVo vo = null;
                if (isShareContact)
                    vo = DatabaseManager.getInstance().getShareContactsStore().getOrgById(orgId);
                else
                    vo = DatabaseManager.getInstance().getContactsStore().getOrgById(orgId);

                if (vo != null) {
                    name = vo.name;
                }
            } else {
                BranchVo branchVo = null;
                if (isShareContact)
                    branchVo = DatabaseManager.getInstance().getShareContactsStore().getDepartment(orgId, departmentId);
                else
                    branchVo = DatabaseManager.getInstance().getContactsStore().getDepartment(orgId, departmentId);

                if (branchVo != null) {
                    name = branchVo.name;
                }
            }
        }

        departmentNavigation.initDepartmentNavigation(orgId, departmentId, name, isShareContact);

        display(orgId, departmentId, name);

        transaction = manager.beginTransaction();
        // The fragment gets true only when a saved contacts setting exists and its sort value is
        // 1; a missing setting gives false.
        orgStructFragment = OrgStructFragment.newInstance(orgId, departmentId, name, isShareContact,
                (settingVO != null && settingVO.getSort() == 1) ? true : false);
        orgStructFragment.setListener(this);
        int type = getIntent().getIntExtra("type", -1);
        if (type != -1) {
            orgStructFragment.setType(type);
        }
        transaction.replace(com.belrebex.uban.R.id.content, orgStructFragment);
        // commitAllowingStateLoss lets the replace go through even after state was saved, at the
        // cost of that change being lost on restore.
        transaction.commitAllowingStateLoss();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadStatusMap() {

        mCompositeSubscription.add(AppContext.getInstance().getUserStatusManager().getAllUserStatus()
                .subscribeWith(new DisposableObserver<Map<Long, Map<String, UserStatusVO>>>() {

            @Override
            public void onNext(Map<Long, Map<String, UserStatusVO>> longMapMap) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    private void initView() {
        initBack();
        tvTitle = (TextView) findViewById(com.belrebex.uban.R.id.title);
        frequentlyDepartment = (FontIcon) findViewById(R.id.frequently_department);
        frequentlyDepartment.setOnClickListener(this);
        imgSearch = findViewById(R.id.img_search);
        imgSearch.setOnClickListener(this);
        tvTitle.setText(name);

        departmentNavigation = (DepartmentNavigation) findViewById(R.id.departmentNavigation);
        departmentNavigation.setNavigationAction(new DepartmentNavigation.NavigationAction() {

            @Override
            public void onNavigationItemClick(long orgId, long departmentId, String name) {
                // A tap on the root entry closes the screen. Any other entry updates the title and
                // star and rebuilds the fragment for that department.
                if (departmentId == 0) {// 回到公司
                    finish();
                    return;
                }

                display(orgId, departmentId, name);
                orgStructFragment.bulidView(departmentId, name);
            }

            @Override
            public void onEmpty() {
                finish();
            }
        });
    }

    /**
     * At the root it records orgId as the current organisation. It then rebuilds the breadcrumb
     * and sets the title from its last entry, if there is one.
     */
    public void updateNavigation() {
        if (departmentId == 0) {
            SmartGroupPreference.getInstance().setCurrentOrg(orgId);
        }
        if (null != departmentNavigation) {
            departmentNavigation.initDepartmentNavigation(orgId, departmentId, name, isShareContact);
            Pair<Long, String> lastData = departmentNavigation.getLastData();
            if (null != lastData) {
                tvTitle.setText(lastData.second);
            }
        }
    }

    /**
     * Must run on every level change, because it refreshes the star and stores departmentId and
     * name for onClick. The orgId argument is not stored; this.orgId keeps its onCreate value and
     * is what the star checks use.
     */
    private void display(Long orgId, Long departmentId, String name) {
        checkIsMydepartment(departmentId);

        tvTitle.setText(name);
        this.departmentId = departmentId;
        this.name = name;
    }

    /**
     * 是否是我的部门
     */
    private void checkIsMydepartment(long departmentId) {
        LogFacade.logWarn("OrgStructActivity", "orgId: departmentId:" + orgId + " " + departmentId);
        // The star is offered only for departments that are not the user's own.
        isShowFrequDepart = !AppContext.getInstance().getContactManager().checkIsMyDepartment(orgId, departmentId);
        checkIsFreqDepartment(departmentId);
    }

    //检查是否是常用部门
    private void checkIsFreqDepartment(long departmentId) {
        // Shared-contacts browsing never shows the star. Otherwise the icon is filled or outlined
        // depending on whether the department is already frequent.
        if (isShowFrequDepart && !isShareContact) {
            frequentlyDepartment.setVisibility(View.VISIBLE);
            if (AppContext.getInstance().getContactManager().isFreDepart(orgId, departmentId))
                frequentlyDepartment.setText(R.string.icon_font_xingbiaoxuanzhong);
            else
                frequentlyDepartment.setText(R.string.icon_font_xingbiao);
        } else {
            frequentlyDepartment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBranchItemClick(OrgStructFragment orgStructFragment, Long branchOrgId, Long branchId, String name,
                                  String ext, long parentId) {
        // Pushing first puts the tapped branch into the breadcrumb; then the title and star sync
        // and the fragment rebuilds for it.
        departmentNavigation.push(branchId, name);
        display(branchOrgId, branchId, name);
        orgStructFragment.bulidView(branchId, name);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.belrebex.uban.R.id.back:
                finish();
                break;

            case R.id.img_search:
                EventTracker.onEvent(AnalyticsEvents.ORG_STRUCT_SEARCH);
                // Search is limited to the current organisation and department, and uses the
                // shared-user type when browsing shared contacts.
                int searchType = !isShareContact ? SearchActivity.TYPE_USER : SearchActivity.TYPE_SHARE_USER;
                SearchActivity.startActivity(this, searchType, "", Lists.newArrayList(orgId), departmentId);
                break;

            case R.id.frequently_department: //是否是常用部门
                int messageId;
                // A frequent department is removed. Otherwise it is added, unless isUpToMaxSize
                // reports the limit, in which case nothing changes and only the limit message
                // shows. The icon changes right away, before the callback returns.
                if (AppContext.getInstance().getContactManager().isFreDepart(orgId, departmentId)) {
                    AppContext.getInstance().getContactManager().removeFreDepart(new BranchVo(orgId, departmentId, name), true,
                            new DataCallback2<Long>(OrgStructActivity.this) {

                                @Override
                                public void onDataSuccess(Long data) {
                                    // On success, the returned version is written to
                                    // frequDepartment_version only when it differs from the stored
                                    // one, which defaults to 0.
                                    if (PreferenceStore.getInstance().getLong("frequDepartment_version", 0L) != data)
                                        PreferenceStore.getInstance().putLong2("frequDepartment_version", data);
                                }
                            });
                    frequentlyDepartment.setText(R.string.icon_font_xingbiao);
                    messageId = R.string.unset_frequently_department;
                } else if (AppContext.getInstance().getContactManager().isUpToMaxSize(orgId, departmentId)) {
                    messageId = R.string.over_max_frequent_department_size;
                } else {
                    AppContext.getInstance().getContactManager().addFreDepart(new BranchVo(orgId, departmentId, name),
                            new DataCallback2<Long>(OrgStructActivity.this) {

                                @Override
                                public void onDataSuccess(Long data) {
                                    if (PreferenceStore.getInstance().getLong("frequDepartment_version", 0L) != data)
                                        PreferenceStore.getInstance().putLong2("frequDepartment_version", data);
                                }
                            });
                    frequentlyDepartment.setText(R.string.icon_font_xingbiaoxuanzhong);
                    messageId = R.string.set_frequently_department;
                }
                showToast(getString(messageId));
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks up the breadcrumb only while it has more than two entries. With two or fewer,
        // the default back handling closes the screen; with three, one pop rebuilds the fragment
        // for the department that pop returns.
        if (departmentNavigation.getCount() > 2) {
            Pair<Long, String> pair = departmentNavigation.pop(-1L);
            // A null pair, or a first value equal to the -1 default passed to pop, ends the screen
            // instead.
            if (pair != null && pair.first != -1) {
                // If the pop left a single entry, the star is hidden and the flag reset.
                if (departmentNavigation.getCount() == 1 && isShowFrequDepart) {
                    isShowFrequDepart = false;
                    frequentlyDepartment.setVisibility(View.GONE);
                }

                orgStructFragment.bulidView(pair.first, pair.second);
                display(orgId, pair.first, pair.second);
                return;
            } else {
                finish();
                return;
            }
        }

        super.onBackPressed();
    }

    /**
     * Returns the breadcrumb's entry count as the current depth.
     */
    public int getLevel() {
        return departmentNavigation.getCount();
    }
}
