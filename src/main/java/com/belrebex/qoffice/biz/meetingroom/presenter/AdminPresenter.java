/*
 * Loads, adds and removes an organization's admins through the org service and reports each result
 * to an AdminListView. Each request shows loading first and hides it on success or error, and
 * errors pass through ErrorUtils to showError. loadAdmins orders the list so the current user
 * comes first if they are an admin, then holders of role 0 or 5, then other role-9 holders.
 * addAdmins turns each picked UserVo into an AdminInfo carrying the single role it was given.
 */
package com.belrebex.qoffice.biz.meetingroom.presenter;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.RxUtils;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AdminPresenter {

    private AdminListContract.AdminListView view;

    private io.reactivex.disposables.CompositeDisposable disposable = RxUtils.checkDisposable(null);


    public AdminPresenter(AdminListContract.AdminListView view) {
        this.view = view;
    }

    /**
     * Sorting and hideLoading both happen in handleAdmins, so an empty or null response still
     * clears loading and delivers an empty list.
     */
    public void loadAdmins(long orgId) {
        view.showLoading();
        AppContext.getServices().getOrgService()
                .getAllAdminInfosByOrgId(orgId)
                .compose(RxSchedulers.io())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<List<AdminInfo>>() {
                    @Override
                    public void onNext(List<AdminInfo> adminInfos) {
                        handleAdmins(adminInfos);
                    }

                    public void handleAdmins(List<AdminInfo> adminInfos) {
                        view.hideLoading();
                        // admins collects role 0 or 5 holders in arrival order, and adminDepts
                        // collects role-9 holders. Appending adminDepts at the end keeps the
                        // second group after the first. An entry with roles {0, 9} is placed as a
                        // role-0 holder.
                        List<AdminInfo> adminDepts = new ArrayList<>();
                        List<AdminInfo> admins = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(adminInfos)) {
                            for (AdminInfo admininfo : adminInfos) {
                                // Entries with null or empty roles, or with none of roles 0, 5 and
                                // 9, are left out of the result.
                                if (!CollectionUtils.isEmpty(admininfo.getRoles())) {
                                    if (admininfo.getRoles().contains(0) || admininfo.getRoles().contains(5)) {
                                        // The current user goes to index 0 under either role
                                        // branch. For example, [X{9}, Me{0}, Y{5}] becomes [Me, Y,
                                        // X].
                                        if (admininfo.getUid().equals(AccountManager.getInstance().getUid())) {
                                            admins.add(0, admininfo);
                                        } else {
                                            admins.add(admininfo);
                                        }
                                    } else if (admininfo.getRoles().contains(9)) {
                                        if (admininfo.getUid().equals(AccountManager.getInstance().getUid())) {
                                            admins.add(0, admininfo);
                                        } else {
                                            adminDepts.add(admininfo);
                                        }
                                    }
                                }
                            }
                        }
                        admins.addAll(adminDepts);
                        view.onGetAdminList(admins);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorUtils.handleError(e, (code, msg) -> {
                            view.showError(msg);
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Sends the uids and role to delAdmin. On success the view gets a success string from the app
     * resources, then the same uids list this method received.
     */
    public void deleteAdmins(long orgId, ArrayList<String> uids, int role) {
        view.showLoading();
        AppContext.getServices().getOrgService().delAdmin(orgId, uids, role)
                .compose(RxSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorUtils.handleError(e, (code, msg) -> {
                            view.showError(msg);
                        });
                    }

                    @Override
                    public void onComplete() {
                        view.hideLoading();
                        view.showMsg(BaseApplication.getInstance().getResources().getString(R.string.meeting_room_del_admin_success_toast));
                        view.onDelAdmin(uids);
                    }
                });

    }

    /**
     * A null or empty selection returns at once, without showing loading or calling the service.
     */
    public void addAdmins(long orgId, int role, List<UserVo> userVos) {
        if (!CollectionUtils.isEmpty(userVos)) {
            view.showLoading();
            List<AdminInfo> admins = new ArrayList<>();
            List<AdminInfo> addAdmins = new ArrayList<>();
            for (UserVo userVo : userVos) {
                // Each UserVo yields an AdminInfo through setAdminInfo() and then gets a fresh
                // one-element role list, so every entry in one request carries the same role.
                AdminInfo adminInfo = userVo.setAdminInfo();
                List<Integer> roles = new ArrayList<>();
                roles.add(role);
                adminInfo.setRoles(roles);
                addAdmins.add(adminInfo);
            }
            // Each AdminInfo the service emits is collected in admins, and the list reaches
            // onAddAdmin only in onComplete. If the stream errors part-way, the view gets the
            // error and none of the collected entries.
            AppContext.getServices().getOrgService()
                    .addAdmins(orgId, addAdmins, true)
                    .compose(RxSchedulers.io())
                    .subscribe(new Observer<AdminInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(AdminInfo value) {
                            collectAdmin(value);
                        }

                        public void collectAdmin(AdminInfo value) {
                            admins.add(value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.hideLoading();
                            ErrorUtils.handleError(e, (code, msg) -> {
                                view.showError(msg);
                            });
                        }

                        @Override
                        public void onComplete() {
                            view.hideLoading();
                            view.showMsg(BaseApplication.getInstance().getResources().getString(R.string.meeting_room_add_admin_success_toast));
                            view.onAddAdmin(admins);
                        }
                    });
        }
    }

}
