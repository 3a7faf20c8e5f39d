/*
 * Shows a four-row list built in code, with no layout file. A tap opens the screen for that row
 * and passes on the organization id from the launching intent.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.uban.R;

/**
 * The admin console of an organization: rename it, add members, hide numbers by department, and
 * manage the PC login.
 */
public class AdminMainActivity extends SwipeBackActivity {

    public static void startActivity(Activity activity, long orgId, String orgName) {
        Intent intent = new Intent(activity, AdminMainActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, and that value is passed on unchanged to the screens below.
        long orgId = getIntent().getLongExtra("orgId", 0);
        String orgName = getIntent().getStringExtra("orgName");
        // Falls back to the generic admin title when the caller passed no name.
        setTitle(orgName == null ? getString(R.string.contacts_admin_title) : orgName);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{
                getString(R.string.contacts_admin_rename), getString(R.string.contacts_add_user_title),
                getString(R.string.contacts_hide_phone), getString(R.string.contacts_admin_pc)}));
        // Positions follow the order of the string array: 0 renames, 1 adds a user and 2 hides
        // phone numbers. Any other position, in practice 3, opens PC login management.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                SetOrgNameActivity.startActivity(this, orgId);
            } else if (position == 1) {
                // Passes deptId 0 and puts the organization name in the department-name argument.
                AddUserActivity.startActivity(this, orgId, 0L, orgName);
            } else if (position == 2) {
                HidePhoneActivity.startActivity(this, orgId);
            } else {
                // PCManagerActivity gets no organization id, only this activity.
                PCManagerActivity.startActivity(this);
            }
        });
        setContentView(listView);
    }
}
