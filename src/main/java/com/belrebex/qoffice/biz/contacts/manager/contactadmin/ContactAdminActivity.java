/*
 * Shows the admins handed in through the starting Intent as a list, and opens a person's detail
 * page on tap. startActivity packs the admins as a parcelable list along with the group, org and
 * department ids; onCreate reads only the admins back. Because each UserVo is parcelled, an admin
 * arrives as a copy carrying the fields UserVo writes to its Parcel.
 */
package com.belrebex.qoffice.biz.contacts.manager.contactadmin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.adapter.SelectMemberReceiverAdapter;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The admins of an organization or department; a tap opens the admin's profile.
 */
public class ContactAdminActivity extends SwipeBackActivity {

    public static void startActivity(Context context, long groupId, Long orgId, Long deptId, List<UserVo> admins) {
        Intent intent = new Intent(context, ContactAdminActivity.class);
        intent.putExtra("groupId", groupId);
        // orgId and deptId are boxed Long values and go in as Serializable extras, so null ids can
        // be passed.
        intent.putExtra("orgId", orgId);
        intent.putExtra("deptId", deptId);
        // Copied into an ArrayList because putParcelableArrayListExtra accepts only that type.
        intent.putParcelableArrayListExtra("admins", new ArrayList<>(admins));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<UserVo> admins = getIntent().getParcelableArrayListExtra("admins");
        ListView listView = new ListView(this);
        // No selection state or picker mode applies here, so the adapter gets fresh empty maps and
        // zero for mode, type and selectMeType.
        SelectMemberReceiverAdapter adapter = new SelectMemberReceiverAdapter(this, admins, new HashMap<>(), new HashMap<>(), 0, 0, 0);
        adapter.setIsShowStatus(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The tap position indexes the same admins list the adapter shows.
            UserVo admin = admins.get(position);
            // The uid goes as text, with FriendSource.SOURCE_NULL as the source.
            PersonDetailActivity.startActivity(this, admin.name, String.valueOf(admin.uid), admin.mobile, FriendSource.SOURCE_NULL);
        });
        setContentView(listView);
    }
}
