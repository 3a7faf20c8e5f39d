/*
 * Lets the user pick organizations from a passed-in list and bind one mail address to each picked
 * organization. startActivity serializes the org list and the address into the intent. onCreate
 * reads them back, shows the list through SelectOrgAdapter and reveals the save button. save
 * submits a background task that calls modifyUserEmail once for each org id in the adapter's
 * selection map. On success the screen closes; on failure a toast is shown and the screen stays
 * open.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.component.task.base.BackgroundTask;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.setting.adapter.SelectOrgAdapter;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.file.EventTracker;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectOrgForLoginActivity extends MailBaseActivity {
    @BindView(R.id.select_list)
    ListView  select_list;
    @BindView(com.belrebex.uban.R.id.title)
    TextView  title;
    @BindView(R.id.save)
    TextView  save;
    private List<OrgAndBranchVO> orgList;
    private SelectOrgAdapter adapter;
    private AccountManager   accountManager;
    private String           unbindEmail;

    public static void startActivity(Activity context, String unBindEmail, List<OrgAndBranchVO> unBindBranchVOList) {
        Intent intent = new Intent(context, SelectOrgForLoginActivity.class);
        // The list object itself must be Serializable, or this cast throws ClassCastException.
        intent.putExtra("unBindOrgList", (Serializable) unBindBranchVOList);
        // This is the same key MailSelectActivity uses for the address in its result.
        intent.putExtra("com/fsck/k9/mail", unBindEmail);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_updata_setting);
        ButterKnife.bind(this);
        initBack();
        // The layout is shared with MailSelectActivity, and only this screen shows the save
        // button.
        save.setVisibility(View.VISIBLE);
        unbindEmail = getIntent().getStringExtra("com/fsck/k9/mail");
        orgList = (List<OrgAndBranchVO>) getIntent().getSerializableExtra("unBindOrgList");
        accountManager = AccountManager.getInstance();

        adapter = new SelectOrgAdapter(this, orgList);
        select_list.setAdapter(adapter);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @OnClick(R.id.save)
    void save() {
        EventTracker.onEvent(AnalyticsEvents.MAIL_BIND_ORG_SAVE);
        submitTask("modifyUserEmail", new BackgroundTask<Void>() {
            @Override
            public Void doBackground() throws Exception {
                // Every key in the map is treated as an org id and bound to the address; the
                // Boolean values are not read here.
                Map<Long, Boolean> map = adapter.getSelectedOrgs();
                Iterator iter = map.keySet().iterator();
                while (iter.hasNext()) {
                    long key = (Long)iter.next();
                    // The calls run one after another; if one throws, the loop stops and the
                    // remaining orgs are left unbound.
                    accountManager.modifyUserEmail(key, unbindEmail);
                }
                return super.doBackground();
            }

            @Override
            public void onComplete(Void result) {
                hideProgressDialog();
                // The screen closes only on success; after a failure it stays open so the user can
                // try again.
                finish();
            }

            @Override
            public void onBeforeCall() {
                showProgressDialog();
                super.onBeforeCall();
            }

            @Override
            public void onAfterCall() {
                hideProgressDialog();
                super.onAfterCall();
            }

            @Override
            public void onProgress(long progress, long count, Object... extra) {
                super.onProgress(progress, count, extra);
            }

            @Override
            public void onException(Throwable error) {
                toast(R.string.MAIL_BIND_FAIL);
            }
        });
    }
}
