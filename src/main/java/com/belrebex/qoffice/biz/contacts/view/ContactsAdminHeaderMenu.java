/*
 * Header above an organization or department contact list that shows an admin menu, the name of an
 * existing admin, or a no-admin prompt. showHeaderMenu must be called first: it inflates and binds
 * the layout, stores the org and department, installs click handlers and starts an asynchronous
 * admin query. The result goes to setHeaderForAdmin, which checks the current user's roles and
 * otherwise falls back to buildAdminView, which looks admins up in the local contacts database.
 * The outcome is reported to MoreAction.afterBuildView as a status code, and a departmentId of 0
 * means the org level throughout.
 */
package com.belrebex.qoffice.biz.contacts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.view.ContactsAdminMenu;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ContactsAdminHeaderMenu extends LinearLayout {

    @BindView(R.id.no_admin_layout)
    View noAdminLayout;
    @BindView(R.id.admin_name)
    TextView adminName;
    @BindView(R.id.no_admin_tip)
    TextView noAdminTip;
    @BindView(R.id.have_admin_layout)
    View haveAdminLayout;
    @BindView(R.id.admin_meun_layout)
    ContactsAdminMenu adminMeunLayout;
    @BindView(R.id.invite_divide)
    View inviteDivide;
    @BindView(R.id.admin_type)
    TextView adminType;

    /**
     * Status codes passed to afterBuildView; status stays -1 when none applies, e.g. when other
     * admins exist and the current user is not one of them.
     */
    public static final int IS_ADMIN = 0;
    public static final int IS_DEPT_ADMIN = 1;
    public static final int NO_ORG_ADMIN = 2;
    /**
     * Holds the running admin query so it can be disposed when the view detaches.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    private Context mContext;

    private Long orgId;
    private String orgName;
    private Long departmentId;
    private String deptName;
    private MoreAction moreAction;
    private int status = -1;
    /**
     * Admins found by buildAdminView; the first one's name is shown, and up to ten are passed on
     * when the admin row is tapped.
     */
    private List<UserVo> users;
    /**
     * True from the start of a query until it completes or fails; it stays true if the view
     * detaches mid-query, which onAttachedToWindow uses to restart it.
     */
    private boolean loading;

    public ContactsAdminHeaderMenu(Context context) {
        this(context, null);
    }

    public ContactsAdminHeaderMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsAdminHeaderMenu(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void showHeaderMenu(Long orgId, String orgName, Long departmentId, String deptName, MoreAction moreAction) {
        // Inflating with this view as root attaches the header layout to it, so the binding can
        // find the fields beneath it.
        ButterKnife.bind(this, LayoutInflater.from(mContext).inflate(R.layout.activity_org_struct_admin_header_menu, this));
        this.orgId = orgId;
        this.orgName = orgName;
        this.departmentId = departmentId;
        this.deptName = deptName;
        this.moreAction = moreAction;
        initView();
        getAdminByOrgId();
    }

    private void initView() {
        noAdminLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyAdminActivity.startActivity(mContext, orgId, departmentId);
            }
        });

        haveAdminLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<UserVo> admins = new ArrayList<>();
                // Caps the list at the first ten admins: with 15 users only the first 10 are
                // passed on.
                if (!CollectionUtils.isEmpty(users) && users.size() > 10) {
                    admins.addAll(users.subList(0, 10));
                } else {
                    admins.addAll(users);
                }
                ContactAdminActivity.startActivity(mContext, 0L, orgId, departmentId, admins);
            }
        });
    }

    private void getAdminByOrgId() {
        loading = true;
        // The query runs on the IO scheduler and delivers on the main thread, so setHeaderForAdmin
        // can change views directly.
        subscriptions.add(AppContext.getInstance().getAdminService().getAllAdminInfosByOrgId(orgId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new DisposableObserver<List<AdminInfo>>() {
                    @Override
                    public void onNext(List<AdminInfo> adminInfos) {
                        setHeaderForAdmin(adminInfos);
                    }

                    @Override
                    public void onComplete() {
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        loading = false;
                    }
                }));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // clear() in onDetachedFromWindow disposes and removes the query, leaving the size at 0;
        // if loading is still true then, the earlier query never finished and is started again.
        if (loading && subscriptions.size() == 0) {
            getAdminByOrgId();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing stops the callbacks from changing the views of a detached header.
        subscriptions.clear();
        super.onDetachedFromWindow();
    }

    private void setHeaderForAdmin(List<AdminInfo> adminInfos) {
        // Reset so each result starts with no status before a branch sets one.
        status = -1;
        Map<String, AdminInfo> adminInfoMap = new HashMap<>();
        if (adminInfos == null || adminInfos.size() == 0) {
            buildAdminView(adminInfos);
        } else {
            for (AdminInfo info : adminInfos) {
                // Indexed by uid so the current user's entry can be found; if a uid repeats, the
                // last entry wins.
                adminInfoMap.put(info.getUid(), info);
            }
            // A current user without an entry gets the view of other admins or the no-admin prompt
            // instead of the menu.
            AdminInfo adminInfo = adminInfoMap.get(AccountManager.getInstance().getUid());
            if (adminInfo == null) {
                buildAdminView(adminInfos);
            } else if (!CollectionUtils.isEmpty(adminInfo.getRoles()) && (adminInfo.getRoles().contains(0) || adminInfo.getRoles().contains(5))) {
                //管理员
                haveAdminLayout.setVisibility(GONE);
                // A user with role 0 or 5 gets menu mode 2 and status IS_ADMIN, at org and
                // department level alike.
                noAdminLayout.setVisibility(GONE);
                adminMeunLayout.showMenu(orgId, orgName, departmentId, deptName, moreAction, 2);
                inviteDivide.setVisibility(VISIBLE);
                status = IS_ADMIN;
            } else if (departmentId != 0 && !CollectionUtils.isEmpty(adminInfo.getRoles()) && adminInfo.getRoles().contains(3)
                    && AppContext.getInstance().getAdminService().atDeptAdminScope(orgId, departmentId, adminInfo.getDeptIds())) {
                //部门主管
                noAdminLayout.setVisibility(GONE);
                // The department branch needs a nonzero departmentId, role 3 and atDeptAdminScope
                // accepting the department for the user's deptIds; it shows the same menu mode as
                // a full admin but reports IS_DEPT_ADMIN.
                haveAdminLayout.setVisibility(GONE);
                adminMeunLayout.showMenu(orgId, orgName, departmentId, deptName, moreAction, 2);
                inviteDivide.setVisibility(VISIBLE);
                status = IS_DEPT_ADMIN;
            } else {
                buildAdminView(adminInfos);
            }
        }
        // Runs after every branch, so the listener always learns the final status, -1 included.
        if (moreAction != null) {
            moreAction.afterBuildView(status);
        }
    }

    private void buildAdminView(List<AdminInfo> adminInfos) {
        //企业管理员不存在
        if (departmentId == 0 && CollectionUtils.isEmpty(adminInfos)) {
            // Set before the local lookup and not changed if admins are then found, so at org
            // level an empty server list always reports NO_ORG_ADMIN.
            status = NO_ORG_ADMIN;
        }
        // Org level looks for roles 0 and 5, department level for role 3, matching the roles
        // checked for the current user in setHeaderForAdmin.
        if (departmentId == 0) {
            users = DatabaseManager.getInstance().getContactManager()
                    .syncQueryAdmins(orgId, adminInfos, departmentId, -1, new int[]{0, 5});
        } else {
            users = DatabaseManager.getInstance().getContactManager()
                    .syncQueryAdmins(orgId, adminInfos, departmentId, -1, new int[]{3});
        }


        // With admins found, the menu is hidden and the first admin's name is shown with an org or
        // department label.
        if (users != null && users.size() > 0) {
            //管理员存在
            haveAdminLayout.setVisibility(VISIBLE);
            inviteDivide.setVisibility(VISIBLE);
            adminMeunLayout.setVisibility(GONE);
            noAdminLayout.setVisibility(GONE);
            if (departmentId == 0) {
                adminType.setText(R.string.header_admin_name);
            } else {
                adminType.setText(R.string.header_dept_admin_name);
            }
            adminName.setText(users.get(0).name);
        } else {
            //管理员不存在
            haveAdminLayout.setVisibility(GONE);
            // Without admins, the prompt and menu mode 3 are shown; the org level uses a fixed
            // tip, and a department uses a random line from an array.
            noAdminLayout.setVisibility(VISIBLE);
            inviteDivide.setVisibility(VISIBLE);
            status = NO_ORG_ADMIN;
            noAdminTip.setText(departmentId == 0 ? mContext.getString(R.string.header_no_admin_tip) : getRandomString(R.array.no_dept_admin));
            adminMeunLayout.showMenu(orgId, orgName, departmentId, deptName, moreAction, 3);
        }
    }

    /**
     * True as soon as any entry lists the role; null or empty input gives false.
     */
    private boolean haveAdmin(List<AdminInfo> adminInfos, int role) {
        if (!CollectionUtils.isEmpty(adminInfos)) {
            for (AdminInfo adminInfo : adminInfos) {
                if (!CollectionUtils.isEmpty(adminInfo.getRoles()) && adminInfo.getRoles().contains(role)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects entries with the role, at department level only those whose deptIds contain
     * departmentId, then resolves each to the local contact for this org. When none is found, a
     * UserVo is built from the entry's uid, name and mobile. Null or empty input returns an empty
     * list.
     */
    private List<UserVo> getAdmins(List<AdminInfo> adminInfos, int role) {
        List<AdminInfo> targetAdmin = new ArrayList<>();
        List<UserVo> admins = new ArrayList<>();
        if (adminInfos == null) {
            return admins;
        } else if (adminInfos.size() == 0) {
            return admins;
        }
        for (AdminInfo admin : adminInfos) {
            if (!CollectionUtils.isEmpty(admin.getRoles()) && admin.getRoles().contains(role)) {
                if (departmentId == 0) {
                    targetAdmin.add(admin);
                } else if (admin.getDeptIds() != null && admin.getDeptIds().contains(departmentId)) {
                    targetAdmin.add(admin);
                }
            }
        }
        for (AdminInfo admin : targetAdmin) {
            List<UserVo> tempList = DatabaseManager.getInstance().getContactManager().queryUsersByOrgIdAndUid(orgId, Long.parseLong(admin.getUid()));
            UserVo userVo = new UserVo();
            if (tempList == null || tempList.size() == 0) {
                userVo.uid = Long.parseLong(admin.getUid());
                userVo.name = admin.getUserName();
                userVo.mobile = admin.getMobile();
            } else {
                userVo = tempList.get(0);
            }
            admins.add(userVo);
        }
        return admins;
    }

    private String getRandomString(int resId) {
        String[] arr = mContext.getResources().getStringArray(resId);
        int length = arr.length;
        // nextInt(length) yields 0 to length-1, so each entry is equally likely.
        return arr[new Random().nextInt(length)];
    }

    /**
     * Callbacks from the header to its host; afterBuildView receives one of the status codes or
     * -1.
     */
    public interface MoreAction {
        void afterBuildView(int status);

        void onDeptDel();
    }

}
