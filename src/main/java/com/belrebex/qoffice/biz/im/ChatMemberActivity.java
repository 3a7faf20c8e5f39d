package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a group chat; opened from a message, they are the people the message went to.
 */
public class ChatMemberActivity extends AppBaseActivity {

    public static void startActivity(Context context, long cid) {
        startActivity(context, cid, 0);
    }

    public static void startActivity(Context context, long cid, long messageId) {
        Intent intent = new Intent(context, ChatMemberActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("messageId", messageId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        showProgressDialog();
        String cid = String.valueOf(getIntent().getLongExtra("cid", 0));
        AppContext.getInstance().getConversationManager().getGroupMembers(cid, new DataCallback2<List<GroupMemberVo>>(this) {
            @Override
            protected void onDataSuccess(List<GroupMemberVo> members) {
                hideProgressDialog();
                List<String> names = new ArrayList<>();
                for (GroupMemberVo member : members) {
                    names.add(member.name);
                }
                listView.setAdapter(new ArrayAdapter<>(ChatMemberActivity.this, android.R.layout.simple_list_item_1, names));
            }
        });
    }
}
