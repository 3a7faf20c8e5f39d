/*
 * Screen shown after a team is created, offering a jump to team management or to an authorization
 * web page. The org id and name arrive as intent extras written by startActivity and are read once
 * in onCreate. Both buttons open their next screen and then finish this one.
 */
package com.belrebex.qoffice.biz.open.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.admin.ui.AdminMainActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.AppUrls;
import com.belrebex.uban.R;

public class CreateTeamSuccessActivity extends SwipeBackActivity {
    private long orgId;
    private String orgName;

    @BindView(R.id.create_success_text)
    TextView text;

    public static void startActivity(Context context, long orgId,String orgName) {
        Intent intent = new Intent(context, CreateTeamSuccessActivity.class);
        intent.putExtra("orgId",orgId);
        intent.putExtra("orgName",orgName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_success);
        ButterKnife.bind(this);
        initBack();
        // A missing "orgId" extra reads as 0.
        orgId = getIntent().getLongExtra("orgId",0);
        orgName = getIntent().getStringExtra("orgName");
        // The tip text has the admin base URL substituted into its format string.
        text.setText(getString(com.belrebex.base.R.string.create_success_tips_1, AppUrls.ADMIN_BASE_URL));
    }

    @OnClick(R.id.btn_manage)
    void goManage(){
        AdminMainActivity.startActivity(this,orgId,orgName);
        finish();
        // The click is logged after finish(), which only schedules the close, so the event is
        // still sent.
        EventTracker.onEvent(AnalyticsEvents.MANAGE_TEAM_CLICK);
    }

    @OnClick(R.id.btn_auth)
    void goAuth(){
        // The organization name is URL-encoded and added to the query after isAdmin=1.
        String url = AppUrls.AUTHORIZE_URL + "?isAdmin=1&orgName=" + Uri.encode(orgName);
        // The org id is passed along with the URL, and this screen closes so back navigation skips
        // it.
        CommonWebViewActivity.startActivity(this, url , orgId);
        finish();
    }
}
