/*
 * Lists the user's organizations and, when one is tapped, opens MailSelectActivity with that
 * organization's id and email. The email comes from orgEmailMap when the map has an entry for the
 * id. Otherwise it is read from the database in a background task behind a progress dialog.
 * orgEmailMap is filled only in onActivityResult, from results with request code 10000 that carry
 * an org id and an email.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.component.thread.task.BackgroundTask;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.setting.adapter.OrganizationAdapter;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.file.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindOrgSelectActivity extends MailBaseActivity implements AdapterView.OnItemClickListener{
    /**
     * These four type codes have the same values as the constants of the same names in
     * CommonSelectActivity.
     */
    public static final int LOAD_MAIL_IMG_SELECT = 1; //img select
    public static final int UPDATA_SELECT = 2; //update
    public static final int RECEIVE_MODE_SELECT = 3; //receive content mode select
    public static final int BIND_ORG_SETTING = 4; //binding

    @BindView(R.id.select_list)
    ListView select_list;
    @BindView(com.belrebex.uban.R.id.title)
    TextView title;
    private OrganizationAdapter orgAdapter;
    /**
     * Keyed by organization id; a stored empty string still counts as a cached entry.
     */
    private Map<Long, String> orgEmailMap = new HashMap<>();

    public static void startActivity(Activity activity){
        // The analytics event is sent each time the screen is requested, before the intent is
        // started.
        EventTracker.onEvent(AnalyticsEvents.OPEN_BIND_ORG_SELECT);
        Intent intent = new Intent(activity, BindOrgSelectActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_org_setting);
        ButterKnife.bind(this);
        initBack();
        List<OrganizationVo> orgs = AccountManager.getInstance().getMyOrgs();
        // A null org list is replaced with an empty one, so the adapter always gets a list.
        if (orgs == null) {
            orgs = new ArrayList<>();
        }

        orgAdapter = new OrganizationAdapter(this, orgs);
        select_list.setAdapter(orgAdapter);
        select_list.setOnItemClickListener(this);
    }


    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrganizationAdapter adapter = (OrganizationAdapter) parent.getAdapter();
        OrganizationVo organization = adapter.getOrganization(position);
        long orgId = organization.id;
        String orgEmail = orgEmailMap.get(organization.id);
        // Any non-null cached value, including an empty string, opens the mail selection directly;
        // only a missing entry triggers a database lookup.
        if ("".equals(orgEmail) || orgEmail != null) {

            MailSelectActivity.startActivity(BindOrgSelectActivity.this, orgEmail, orgId);
        } else {

            fetchOrgEmailThenOpen(orgId);
        }
    }

    /**
     * The fetched email is not written into orgEmailMap, so a later tap on the same organization
     * queries the database again unless a result has cached it meanwhile.
     */
    private void fetchOrgEmailThenOpen(long orgId) {
        submitTask("", new BackgroundTask() {
            @Override
            public Object doBackground() throws Exception {
                return fetchOrgEmail();
            }

            @Override
            public void onComplete(Object data) {
                openMailSelect((String) data);
            }

            @Override
            public void onAfterCall() {
                hideProgressDialog();
            }

            @Override
            public void onBeforeCall() {
                // The progress dialog shown here is hidden again in onAfterCall.
                showProgressDialog();
            }

            public String fetchOrgEmail() throws Exception{
                return DatabaseManager.getInstance().getOrgManager().getMyOrgEmail(orgId);
            }

            public void openMailSelect(String orgEmail) {
                // A null or empty email is passed on as "", so MailSelectActivity never gets null
                // from this path.
                MailSelectActivity.startActivity(BindOrgSelectActivity.this, TextUtils.isEmpty(orgEmail) ? "" : orgEmail, orgId);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            // A missing orgId extra yields -1, which is then used as the map key.
            long orgId = data.getLongExtra("orgId", -1);
            String orgEmail = data.getStringExtra("com/fsck/k9/mail");
            orgEmailMap.put(orgId, orgEmail);
        }
    }
}
