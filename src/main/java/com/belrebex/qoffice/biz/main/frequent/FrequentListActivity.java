/*
 * Shows the frequent contacts from the frequent manager through FrequentContactsAdapter. The list
 * is read once in onCreate and not refreshed afterwards. A tap looks up the same list by position
 * and opens PersonDetailActivity with that user's name, uid and mobile.
 */
package com.belrebex.qoffice.biz.main.frequent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.adapter.FrequentContactsAdapter;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Lists the frequent contacts; a tap opens the person.
 */
public class FrequentListActivity extends SwipeBackActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FrequentListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        initBack();
        ((TextView) findViewById(R.id.contact_list_title)).setText(R.string.frequent_list_title);
        // The click listener reads this same list, so adapter rows and tap positions match as long
        // as the list is not changed.
        List<FrequentUserVo> users = AppContext.getInstance().getFrequentManager().getFrequentList();
        ListView listView = (ListView) findViewById(R.id.contact_list);
        listView.setAdapter(new FrequentContactsAdapter(this, users));
        // No header rows are added, so position indexes users directly.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            FrequentUserVo user = users.get(position);
            PersonDetailActivity.startActivity(this, user.name, user.uid, user.mobile, FriendSource.SOURCE_CONTACTS);
        });
    }
}
