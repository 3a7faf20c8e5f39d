/*
 * Shows the organisations linked to a mobile number, reached from the no-permission dialog on the
 * login screen. onCreate normalises the number, prepares the expandable list and then requests the
 * organisation info from the login service. When data arrives, it fills OrgMemberAdapter and
 * expands every group; group clicks are consumed, so groups stay expanded.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.imlogin.UidOrgInfo;
import com.belrebex.qoffice.biz.login.data.LoginService;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class LoginnopremissonActivity extends SwipeBackActivity {

    private ExpandableListView groupListView;
    private String mobile;
    private OrgMemberAdapter adapter;
    private LoginService loginDataSource;

    public static void startActivity(Context context, String mobile) {
        Intent intent = new Intent(context, LoginnopremissonActivity.class);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginnopremisson);
        mobile = getIntent().getStringExtra("mobile");
        // Spaces are removed so that a formatted number such as "138 0013 8000" is queried as
        // plain digits.
        mobile = mobile.replace(" ", "");
        initBack();
        initGroupListView();
        loadOrgInfo();
    }

    private void initGroupListView() {
        groupListView = (ExpandableListView) findViewById(R.id.loginp_expandableListView);
        // Returning true consumes the click, so a group can never be collapsed by the user.
        groupListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        groupListView.setVisibility(View.VISIBLE);
        groupListView.setGroupIndicator(null);
    }

    private void loadOrgInfo() {
        loginDataSource = AppContext.getInstance().getLoginService();
        showProgressDialog();
        loginDataSource.getUidOrgInfo(mobile, new DataCallback2(this) {
            @Override
            public void onDataSuccess(Object data) {
                handleOrgs((ArrayList<UidOrgInfo>) data);
            }

            public void handleOrgs(ArrayList<UidOrgInfo> orgInfos) {
                LoginnopremissonActivity.this.hideProgressDialog();
                // A null or empty result leaves the list with no adapter; the progress dialog has
                // already been hidden.
                if (orgInfos == null || orgInfos.size() == 0) {
                    return;
                }
                adapter = new OrgMemberAdapter(LoginnopremissonActivity.this, orgInfos);
                groupListView.setAdapter(adapter);
                // Every group is expanded once after the adapter is set, since the click handler
                // blocks manual expanding.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    groupListView.expandGroup(i);
                }
            }

            // The default error handling runs first and the progress dialog is hidden afterwards,
            // so a failure does not leave the dialog on screen.
            public void onException(int errorCode, String msg) {
                super.onException(errorCode, msg);
                LoginnopremissonActivity.this.hideProgressDialog();
            }
        });
    }

}
