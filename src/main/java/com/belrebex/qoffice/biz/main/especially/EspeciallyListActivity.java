/*
 * Shows the specially marked users in a plain list. onCreate binds an ArrayAdapter to the names
 * list once. onResume refills uids and names from EspeciallyManager in map order, so a mark added
 * or removed on another screen shows on return. A tap opens PersonDetailActivity for the entry at
 * that position.
 */
package com.belrebex.qoffice.biz.main.especially;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the contacts marked for special attention; a tap opens the person.
 */
public class EspeciallyListActivity extends SwipeBackActivity {

    /**
     * uids and names are parallel, so index i of each is the same entry. Both are filled in place
     * because the adapter holds the names list itself.
     */
    private final List<String> uids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, EspeciallyListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        initBack();
        ((TextView) findViewById(R.id.contact_list_title)).setText(R.string.especially_list_title);
        ListView listView = (ListView) findViewById(R.id.contact_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        // Passes an empty string for the mobile number.
        listView.setOnItemClickListener((parent, view, position, id) -> PersonDetailActivity.startActivity(this,
                names.get(position), uids.get(position), "", FriendSource.SOURCE_CONTACTS));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps entries from appearing twice after each resume.
        uids.clear();
        names.clear();
        for (Map.Entry<String, String> entry : AppContext.getInstance().getEspeciallyManager().getEspeciallyUsers().entrySet()) {
            uids.add(entry.getKey());
            names.add(entry.getValue());
        }
        adapter.notifyDataSetChanged();
    }
}
