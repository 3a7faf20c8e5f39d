/*
 * Shows a group's members, fetched through the conversation manager, as a plain list of names.
 * When started with a nonzero message id, it also asks the group chat client who has read that
 * message. It then shows the readers and then the non-readers, each block under a count heading,
 * naming each uid from the member list. The progress dialog shown at start is hidden by show on
 * success, or by the error handler when the read-status query fails.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.exception.AceException;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.ErrorMessages;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The members of a group chat; opened from a message of mine, who has read it and who has not.
 */
public class ChatMemberActivity extends AppBaseActivity {
    private ListView listView;

    /**
     * Without a message id the screen lists the members only.
     */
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
        listView = new ListView(this);
        setContentView(listView);
        showProgressDialog();
        long cid = getIntent().getLongExtra("cid", 0);
        long messageId = getIntent().getLongExtra("messageId", 0);
        AppContext.getInstance().getConversationManager().getGroupMembers(String.valueOf(cid), new DataCallback2<List<GroupMemberVo>>(this) {
            @Override
            protected void onDataSuccess(List<GroupMemberVo> members) {
                // Maps uid to name to label the read-status uids; a repeated uid keeps the last
                // name seen.
                Map<String, String> names = new HashMap<>();
                List<String> rows = new ArrayList<>();
                for (GroupMemberVo member : members) {
                    names.put(member.uid, member.name);
                    rows.add(member.name);
                }
                // A messageId of 0 means no message was given, so the names are shown as fetched,
                // with no read-status query.
                if (messageId == 0) {
                    show(rows);
                    return;
                }
                // The blocking read-status call is wrapped in fromCallable and composed with
                // RxSchedulers.io_main, and the subscription is kept in mCompositeSubscription
                // with the activity's other subscriptions.
                mCompositeSubscription.add(Observable.fromCallable(() -> readStatus(cid, messageId, names)).compose(RxSchedulers.<List<String>>io_main())
                        .subscribe(ChatMemberActivity.this::show, error -> {
                            hideProgressDialog();
                            // An AceException carries the nonzero code from readStatus and is
                            // shown through ErrorMessages; any other error shows its own message.
                            showToast(error instanceof AceException ? ErrorMessages.getMessage(((AceException) error).getCode()) : error.getMessage());
                        }));
            }
        });
    }

    /**
     * The readers under 已读(n), then the others under 未读(n).
     */
    private List<String> readStatus(long cid, long messageId, Map<String, String> names) {
        ArrayList<String> read = new ArrayList<>();
        ArrayList<String> unread = new ArrayList<>();
        // The read and unread lists are filled in place with uids; a nonzero return code aborts
        // the call with an AceException.
        int code = GroupChatClient.get().getMsgReadStatus(cid, messageId, read, unread);
        if (code != 0) {
            throw new AceException(code);
        }
        List<String> rows = new ArrayList<>();
        // Example: 3 readers and 2 others give 7 rows: the read heading, 3 names, the unread
        // heading, then 2 names.
        rows.add(getString(com.belrebex.base.R.string.read_member_num, read.size()));
        for (String uid : read) {
            // A uid missing from the member list is shown as the raw uid.
            rows.add(names.containsKey(uid) ? names.get(uid) : uid);
        }
        rows.add(getString(com.belrebex.base.R.string.unread_member_num, unread.size()));
        for (String uid : unread) {
            rows.add(names.containsKey(uid) ? names.get(uid) : uid);
        }
        return rows;
    }

    private void show(List<String> rows) {
        hideProgressDialog();
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
