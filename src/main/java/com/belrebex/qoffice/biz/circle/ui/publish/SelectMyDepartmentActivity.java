/*
 * Lets the user pick a department, either from their own departments or from those they
 * administer, and returns the choice to the caller. The caller opens it for a result through one
 * of the two static helpers, which set the mode in "select_type" and a preselected id in
 * "departmentId". onCreate reads both, sets up the header and the list, then subscribes to the
 * department query that fetchBranches picks for the mode. The list handed to the adapter is
 * refilled in place when results arrive, and the adapter is then notified.
 */
package com.belrebex.qoffice.biz.circle.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.circle.adapter.SelectMyDepartmentAdapter;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class SelectMyDepartmentActivity extends AppBaseActivity {
    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private SelectMyDepartmentAdapter adapter;
    /**
     * Given to the adapter once in onCreate and afterwards only cleared and refilled, never
     * reassigned.
     */
    private List<BranchVo> branches = new ArrayList<>();
    /**
     * Opens in TYPE_MY_DEPT mode with departId as the preselected id; the result comes back to the
     * caller under requestCode.
     */
    public static void startActivity(Activity activity, long departId, int requestCode){
        Intent intent = new Intent(activity, SelectMyDepartmentActivity.class);
        intent.putExtra("departmentId", departId);
        intent.putExtra("select_type", TYPE_MY_DEPT);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens in admin mode with no preselected id; if the user administers exactly one department,
     * the activity returns it at once without showing the list.
     */
    public static void startActivitySelectAdmin(Activity activity, int requestCode){
        Intent intent = new Intent(activity, SelectMyDepartmentActivity.class);
        intent.putExtra("departmentId", -1);
        intent.putExtra("select_type", TYPE_MY_ADMIN_DEPT);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Values of the "select_type" extra; onCreate treats a missing extra as TYPE_MY_DEPT.
     */
    public static final int TYPE_MY_DEPT = 1;
    public static final int TYPE_MY_ADMIN_DEPT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_my_department);
        ButterKnife.bind(this);
        int selectType = getIntent().getIntExtra("select_type", TYPE_MY_DEPT);
        titleTv.setText(selectType == TYPE_MY_DEPT ? R.string.circle_show_department : R.string.select_department);
        rightTv.setVisibility(View.GONE);
        moreFi.setVisibility(View.GONE);

        // Defaults to -1 when the caller passed no id; the adapter receives this value as the
        // current selection.
        long selectDeptId = getIntent().getLongExtra("departmentId", -1);

        // The adapter is created over the still-empty list, so the screen shows nothing until the
        // query returns.
        adapter = new SelectMyDepartmentAdapter(this, branches, selectDeptId);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        backFi.setOnClickListener(v -> {
            finish();
        });
        // The subscription is kept in mCompositeSubscription from the base activity, and the query
        // runs through RxSchedulers.io().
        mCompositeSubscription.add(fetchBranches(selectType)
                .compose(RxSchedulers.io())
                .subscribeWith(new DisposableObserver<List<BranchVo>>() {
            @Override
            public void onNext(List<BranchVo> branchVos) {
                // Clearing first keeps a second emission from duplicating rows.
                SelectMyDepartmentActivity.this.branches.clear();
                // leading placeholder item for the adapter
                if (selectType == TYPE_MY_DEPT)
                    SelectMyDepartmentActivity.this.branches.add(null);
                // On an empty or null result, own-department mode is left with just the
                // placeholder and admin mode with an empty list.
                if(!CollectionUtils.isEmpty(branchVos)){

                    SelectMyDepartmentActivity.this.branches.addAll(branchVos);
                    // a single administered department is picked right away
                    if(selectType == TYPE_MY_ADMIN_DEPT && branchVos.size() == 1){
                        BranchVo vo = branchVos.get(0);
                        // For example, an admin of one department gets RESULT_OK with that
                        // department's id and name; the return skips notifyDataSetChanged because
                        // the screen is closing.
                        Intent intent = new Intent();
                        intent.putExtra("departmentId", vo.departmentId);
                        intent.putExtra("departmentName", vo.name);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                }
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onError(Throwable e) {
                // Failures only raise a toast; the list keeps what it held, which is empty on the
                // first load.
                ErrorUtils.handleError(e, (code, errMsg) -> showToast(errMsg));
            }

            @Override
            public void onComplete() {

            }
        }));

    }

    /**
     * Any mode other than TYPE_MY_DEPT falls through to the admin query.
     */
    private Observable<List<BranchVo>> fetchBranches(int selectType){
        return selectType == TYPE_MY_DEPT ? fetchMyBranches() : fetchAdminBranches();
    }

    /**
     * Reads the current org, that org's admin info, then the org's departments whose ids are in
     * adminInfo.getDeptIds(); any exception thrown on the way, including one from a null
     * adminInfo, reaches onError.
     */
    private Observable<List<BranchVo>> fetchAdminBranches(){
        return Observable.create(emitter -> {
            try{
                long currentOrgId = AccountManager.getInstance().getCurrentOrgId();
                AdminInfo adminInfo = AccountManager.getInstance().getDeptAdminInfo(AccountManager.getInstance().getCurrentOrgId());
                List<BranchVo> list = DatabaseManager.getInstance().getBranchDao().getDepartments(currentOrgId, adminInfo.getDeptIds());
                emitter.onNext(list);
                emitter.onComplete();
            }catch (Exception e){
                emitter.onError(e);
            }
        });
    }

    /**
     * Queries the departments of the current user in the current org through the DAO from the app
     * component.
     */
    private Observable<List<BranchVo>> fetchMyBranches(){
        return Observable.create(emitter -> {
            try{
                List<BranchVo> departments = AppContext.getAppComponent().getDepartmentDao().queryMyDepartments(AccountManager.getInstance().getCurrentOrgId(), Long.valueOf(AccountManager.getInstance().getUid()));
                // A null result becomes an empty list because RxJava 2 rejects null values in
                // onNext.
                if (departments == null) {
                    departments = new ArrayList<>();
                }
                emitter.onNext(departments);
                emitter.onComplete();
            }catch (Exception e){
                emitter.onError(e);
            }
        });
    }

}
