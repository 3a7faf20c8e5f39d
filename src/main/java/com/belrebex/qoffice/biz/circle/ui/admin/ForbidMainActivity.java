/*
 * Lists the organization's gagged users. ForbidPresenter is asked for them in onCreate and again
 * on each new intent, and the screen updates when the presenter reports the full list or one
 * removal. The static uidList mirrors the uids on screen so other code can read them: it is
 * emptied in onCreate, rebuilt in showForbidList and trimmed in delOrgUserGag. The add button
 * opens the person picker for the current organization, and back finishes the screen.
 */
package com.belrebex.qoffice.biz.circle.ui.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;
import com.belrebex.qoffice.biz.circle.adapter.ForbidUserAdapter;
import com.belrebex.qoffice.biz.circle.mvp.ForbidPresenter;
import com.belrebex.qoffice.biz.circle.mvp.GagListView;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class ForbidMainActivity extends AppBaseActivity<ForbidPresenter> implements GagListView {

    @BindView(R.id.rv_forbid_users)
    RecyclerView mRvForbidUsers;

    /**
     * Static, so every instance shares it and it outlives the activity. onCreate clears it, so a
     * list left from an earlier screen is not read before the first load returns.
     */
    public static List<String> uidList = new ArrayList<>();

    ForbidUserAdapter adapter;

    List<WQGagUserInfo> gagUsers = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, ForbidMainActivity.class));
    }

    @Override
    public ForbidPresenter createPresenter() {
        return new ForbidPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forbid_main);
        ButterKnife.bind(this);

        uidList.clear();
        mRvForbidUsers.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ForbidUserAdapter(this, R.layout.item_forbid_user, gagUsers);
        mRvForbidUsers.setAdapter(adapter);

        getPresenter().loadGagList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
       getPresenter().loadGagList();
    }

    @OnClick(com.belrebex.base.R.id.add_layout)
    public void addUser() {
        SelectPersonActivity.startCommonActivity(this, AccountManager.getInstance()
                .getCurrentOrgId(),17, 1, 1, 0, 1);
    }

    @OnClick(R.id.back)
    public void clickBack() {
        finish();
    }

    @Override
    public void showForbidList(List<WQGagUserInfo> gagUserInfoList) {
        // gagUsers and the adapter now hold the exact list object the presenter passed in, so
        // removals in delOrgUserGag change that list.
        gagUsers = gagUserInfoList;
        adapter.setList(gagUsers);

        // Each call replaces the uids with those of the whole list it receives.
        uidList.clear();
        for (WQGagUserInfo userInfo : gagUserInfoList) {
            uidList.add(userInfo.getUid());
        }
    }

    @Override
    public void delOrgUserGag(WQGagUserInfo userInfo) {
        // The entry is removed by equals on WQGagUserInfo. Its uid is then removed from uidList as
        // a String value, which keeps the two lists in step.
        gagUsers.remove(userInfo);
        adapter.setList(gagUsers);

        uidList.remove(userInfo.getUid());
    }

    @Override
    public void addOrgUserGag(WQGagUserInfo userInfo) {

    }
}
