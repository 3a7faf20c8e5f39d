/*
 * Lets the user switch the current organization from a list. onCreate fills OrgAdapter2 with the
 * organizations from the contact manager and marks the current one. Tapping a different
 * organization stores it through AccountManager and notifies observers. The activity then returns
 * RESULT_OK to the caller that used CHANGE_ORG and closes. A successful EventOrgLoaded reloads the
 * rows from AccountManager.
 */
package com.belrebex.qoffice.biz.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.component.widget.adapter.CommonAdapter;
import com.belrebex.component.widget.adapter.ViewHolder;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.clouddisk.MBaseActivity;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectOrgActivity extends MBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request code passed by startActivity; the caller matches it against the result.
     */
    public static final int CHANGE_ORG = 1002;

    @BindView(R.id.select_list)
    ListView selectList;

    private OrgAdapter2 adapter;

    /**
     * Organization that was current when the screen opened; a change finishes the screen, so it is
     * not refreshed.
     */
    private long currentOrgId;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SelectOrgActivity.class);
        activity.startActivityForResult(intent, CHANGE_ORG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the theme is set before the window and content view are
        // created.
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_select_org);
        ButterKnife.bind(this);
        List<OrganizationVo> list = AppContext.getInstance().getContactManager().getMyOrg();
        adapter = new OrgAdapter2(this, list);
        currentOrgId = AccountManager.getInstance().getCurrentOrgId();
        adapter.setSelectedOrgId(currentOrgId);
        selectList.setAdapter(adapter);
        selectList.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
			    long id) {
        // Reads the row through the list's adapter, which is the OrgAdapter2 set in onCreate.
        OrganizationVo vo = ((OrgAdapter2) parent.getAdapter()).
                getOrgAt(position);
        // Tapping the organization that is already current does nothing and keeps the screen open.
        if (currentOrgId != vo.id) {
            adapter.setSelectedOrgId(vo.id);
            String currentOrgAvatar = AccountManager.getInstance().getOrgAvatar(currentOrgId);
            String newOrgAvatar = AccountManager.getInstance().getOrgAvatar(vo.id);
            // The conversation change event is posted only when at least one of the two
            // organizations has a non-empty avatar string.
            if (!TextUtils.isEmpty(currentOrgAvatar) || !TextUtils.isEmpty(newOrgAvatar)) {
                EventBus.getDefault().post(new EventConversationChange(""));
            }
            // Stored before observers are notified, so any observer reading the current org id
            // sees the new one.
            AccountManager.getInstance().setCurrentOrgId(vo.id);
            AppContext.getInstance().getObserverManager().notifyObservers(-1, true, null);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    @OnClick({com.belrebex.uban.R.id.title, com.belrebex.uban.R.id.back})
    public void onClick(View v) {
        // Title taps reach this method too but do nothing; only back closes the screen.
        if (v.getId() == com.belrebex.uban.R.id.back) {
            finish();
        }
    }

    /**
     * EventBus delivers this on the main thread by its method name. It is ignored when loading
     * failed or before the adapter exists.
     */
    public void onEventMainThread(EventOrgLoaded e) {
        if (e.isSuccess && adapter != null) {
            // The adapter gets a new ArrayList, so later additions to or removals from
            // AccountManager's list do not change the rows shown.
            adapter.updateList(new ArrayList<>(AccountManager.getInstance()
                    .getMyOrgs()));
        }
    }

    public class OrgAdapter2 extends CommonAdapter<OrganizationVo> {
        /**
         * Starts at 0; no row shows the check while this matches no organization id.
         */
        private long selectedOrgId = 0;
		    private Context context;
        public OrgAdapter2(final Context context,
                           final List<OrganizationVo> list) {
            super(context, list);
			      this.context = context;
        }

        /**
         * Replaces the backing mList inherited from CommonAdapter and redraws the rows.
         */
        public void updateList(List<OrganizationVo> list) {
            this.mList = list;
            notifyDataSetChanged();
        }

        public void setSelectedOrgId(long id) {
            this.selectedOrgId = id;
            notifyDataSetChanged();
        }

        /**
         * Returns null for a null or empty list; otherwise it indexes directly, so a position out
         * of range throws.
         */
        public OrganizationVo getOrgAt(int position) {
            if (mList == null || mList.size() == 0) {
                return null;
            } else {
                return mList.get(position);
            }
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            // A recycled row is reused when the ListView supplies one, and ViewHolder.get finds
            // its children.
            if (convertView == null) {
                convertView = View.inflate(context,
                        com.belrebex.uban.R.layout.select_org_item, null);
            }
            OrganizationVo vo = mList.get(position);
            View line = ViewHolder.get(convertView, R.id.line);
            FontIcon select = ViewHolder.get(convertView, R.id.select_iv);
            TextView orgName = ViewHolder.get(convertView, com.belrebex.uban.R.id.name);
            // The separator is hidden only on the last row, e.g. position 3 of 4 organizations.
            if (position != getCount() - 1) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }

            // The selected organization gets the check icon and brand color, and every other row
            // gets the plain color.
            if (vo.id == selectedOrgId) {
                select.setVisibility(View.VISIBLE);
                orgName.setTextColor(context.getResources().getColor(com.belrebex.uban.R.color.c_brand));
            } else {
                select.setVisibility(View.GONE);
                orgName.setTextColor(context.getResources().getColor(com.belrebex.uban.R.color.c_33));
            }
            orgName.setText(vo.name);
            return convertView;
        }

		    /**
		     * Routed through getOrgAt, so getItemAtPosition on the list returns the
		     * OrganizationVo.
		     */
		    @Override
		    public Object getItem(int i) {
			    return getOrgAt(i);
		    }
	    }
}
