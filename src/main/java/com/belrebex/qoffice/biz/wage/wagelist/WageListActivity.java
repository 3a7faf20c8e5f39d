/*
 * Lists the current organization's salary records and puts a password check in front of each
 * record's detail. onResume rereads the stored "wagepassword", refreshes the pswStatus marker and
 * asks WageListPresenter to reload; the presenter answers through showList, showLoading,
 * hideLoading and showError. A tap on an item stores it in selectedSalary and then either opens
 * the detail at once (when pwdSetPending is set) or opens the password screen. A RESULT_OK from
 * that screen opens the stored item's detail in onActivityResult. After that, pwdSetPending stays
 * true for the life of the instance.
 */
package com.belrebex.qoffice.biz.wage.wagelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.recyclerview.RecycleViewDivider;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.ShowOnceHelper;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.salarynote.SalaryListCo;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.wage.WageBackgroundUtils;
import com.belrebex.qoffice.biz.wage.WageNavigator;
import com.belrebex.qoffice.biz.wage.passward.InputPasswardActivity;
import com.belrebex.qoffice.biz.wage.wagelist.adapter.WageListAdapter;
import com.belrebex.qoffice.common.AnalyticsEvents;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class WageListActivity extends SwipeBackActivity implements WageListContract.WageListView, WageListAdapter.OnItemClickListener {

    /**
     * Request code that onActivityResult checks; a RESULT_OK under it sets pwdSetPending without
     * opening any detail.
     */
    public static final int SET_PWD_SUCCESS = 1000;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, WageListActivity.class);
    }

    @BindView(R.id.wage_list)
    RecyclerView wageRecyclerList;
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.setting)
    View setting;
    @BindView(com.belrebex.base.R.id.emptyview)
    View emptyView;
    @BindView(R.id.dash_line1)
    View dashLine1;
    @BindView(R.id.dash_line2)
    View dashLine2;
    @BindView(R.id.psw_status)
    View pswStatus;
    @BindView(R.id.contact_admin)
    Button contactAdmin;
    @BindView(R.id.customer_service)
    TextView customerService;

    private WageListAdapter adapter;
    private WageListPresenter presenter;
    private String password;
    /**
     * Set after a RESULT_OK for INPUT_PWD or SET_PWD_SUCCESS and never cleared in this class, so
     * it lasts until the activity instance is recreated.
     */
    private boolean pwdSetPending = false;
    /**
     * The item tapped last, kept so onActivityResult can open its detail after the password check;
     * it is set to null once that detail opens.
     */
    private SalaryListCo selectedSalary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage_list);
        ButterKnife.bind(this);
        presenter = new WageListPresenter(this);
        setupViews();

    }

    @Override
    protected int getColor() {
        return getResources().getColor(R.color.wage_title_color);
    }

    private void setupViews() {
        new ShowOnceHelper(this).showOnce("firstusewage", new ShowOnceHelper.ShowOnceCallback() {
            @Override
            public void onFirstShow() {
                DialogUtils.showIntroDialog(WageListActivity.this, com.belrebex.base.R.drawable.intro_wage, R.string.wage_intro_title,
                        getResources().getStringArray(R.array.wage_intro));
            }
        });
        // The adapter starts with null data and is given emptyView; showList fills it later.
        adapter = new WageListAdapter(this, null, emptyView, this);
        wageRecyclerList.setLayoutManager(new LinearLayoutManager(this));
        wageRecyclerList.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 10f), getResources().getColor(R.color.c_dc)));
        wageRecyclerList.setAdapter(adapter);

        WageBackgroundUtils.applyTiledBackground(dashLine1,this);
        WageBackgroundUtils.applyTiledBackground(dashLine2,this);

    }

    @Override
    protected void onResume() {
        // Read again on every resume, so a password set on another screen while this one was
        // paused is seen by updatePswStatus and by the next tap.
        password = PreferenceStore.getInstance().getString("wagepassword");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updatePswStatus();
        // Starts the reload with the loading state shown; it ends in showList or showError.
        presenter.loadSalaryList();
        super.onResume();
    }

    @Override
    @OnClick({R.id.back, R.id.setting, R.id.contact_admin, R.id.customer_service})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.setting:
                WageNavigator.getInstance().openSettings(this);
                EventTracker.onEvent(AnalyticsEvents.CLICK_WAGE_SETTING);
                break;
            case R.id.contact_admin:
                // The presenter calls goApplyAdminActivity only when the admin list it gets back
                // is empty.
                presenter.loadOrgAdmins(AccountManager.getInstance().getCurrentOrgId());
                break;
            case R.id.customer_service:
                AppUtils.showCallDialog(this);
                break;
        }
    }

    @Override
    public void showList(ArrayList<SalaryListCo> list) {
        // The data is set before updatePswStatus at the end, so getItemCount reflects the new
        // list.
        adapter.setData(list);
        if (list != null && list.size() > 0) {
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            PreferenceStore cache = PreferenceStore.getInstance();
            // The flag is stored per organization, e.g. "firstgetwagelist_42" for org 42. A
            // missing key reads as true, and the first non-empty list sets it to false.
            if (cache.getBoolean("firstgetwagelist_" + orgId, true)) {
                cache.putBoolean2("firstgetwagelist_" + orgId, false);
            }
        }
        updatePswStatus();
    }

    @Override
    public void goApplyAdminActivity(long orgId) {
        ApplyAdminActivity.startActivity(WageListActivity.this, orgId);
    }

    public void goContactAdminActivity(long orgId, List<UserVo> admins) {
    }

    // Hidden without a password; shown only once the list has items
    private void updatePswStatus() {
        // A null or empty password hides the marker; with a password but an empty list the marker
        // keeps whatever visibility it had.
        if (TextUtils.isEmpty(password)) {
            pswStatus.setVisibility(View.GONE);
        } else {
            if(adapter!=null&&adapter.getItemCount()>0) {
                pswStatus.setVisibility(View.VISIBLE);
            }else{
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. After a cancelled password screen selectedSalary stays set
        // until the next tap replaces it.
        if (resultCode == RESULT_OK) {
            if (requestCode == InputPasswardActivity.INPUT_PWD) {
                if (selectedSalary != null) {
                    // The title is the wage_detail_title string filled with the formatted start
                    // date of the stored item.
                    WageNavigator.getInstance().showWageDetail(this, AccountManager.getInstance().getCurrentOrgId(),
                            selectedSalary.getId(), getString(R.string.wage_detail_title, TimeUtils.formatDate(selectedSalary.getStartMs(), this)));
                    selectedSalary = null;
                    pwdSetPending = true;
                }
            } else if (requestCode == 999) {
                // The result carries a user list under "userList"; only its first user, if there
                // is one, is used to open a chat.
                List<UserVo> selectedList = (List<UserVo>) IntentObjectStore.getObject(data, "userList");
                UserVo userVo = null;
                if (selectedList != null && selectedList.size() > 0) {
                    userVo = selectedList.get(0);
                }
                if (userVo != null) {
                    ChatDetailActivity.startActivity(this, userVo.uid + "", userVo.name, 1);
                }

            } else if (requestCode == SET_PWD_SUCCESS) {
                pwdSetPending = true;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached so that callbacks still pending do not touch this destroyed
        // activity.
        presenter.detach();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String msg) {
        toast(msg);
    }

    @Override
    public void onItemclick(SalaryListCo salary) {
        EventTracker.onEvent(AnalyticsEvents.CLICK_WAGE_ITEM);
        selectedSalary = salary;
        // The order matters. pwdSetPending is checked before the stored password, so after one
        // successful check, taps go straight to the detail. Otherwise a stored password opens
        // NORMAL_INPUT and no password opens FIRST_INPUT.
        if (pwdSetPending) {
            WageNavigator.getInstance().showWageDetail(this, AccountManager.getInstance().getCurrentOrgId(), selectedSalary.getId(),
                    getString(R.string.wage_detail_title, TimeUtils.formatDate(selectedSalary.getStartMs(), this)));
        } else if (!TextUtils.isEmpty(password)) {
            WageNavigator.getInstance().openInputPassword(this, InputPasswardActivity.NORMAL_INPUT, "");
        } else {
            WageNavigator.getInstance().openInputPassword(this, InputPasswardActivity.FIRST_INPUT, "");
        }
    }

}
