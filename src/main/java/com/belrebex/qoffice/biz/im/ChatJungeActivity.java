/*
 * Loads every stored message of one conversation into memory once, then filters that copy on each
 * edit of the search box and lists the matching text messages as sender and content. The found
 * list and the adapter rows are filled together in the same order, so a row's position indexes
 * straight into found. A tap opens the chat detail at that message's send time. Searches only
 * cover what has loaded so far: typing before the history arrives finds nothing until the text
 * changes again.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the text messages of one chat; a result opens the chat at that message.
 */
public class ChatJungeActivity extends AppBaseActivity {

    /**
     * Whole history of the conversation, filled by the loadHistory subscription and afterwards
     * only read by search.
     */
    private final List<MessageVo> history = new ArrayList<>();
    /**
     * Matches of the current query, kept index for index with the adapter rows so a clicked
     * position can be looked up here.
     */
    private final List<MessageVo> found = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void startActivity(Context context, String cid, int type) {
        Intent intent = new Intent(context, ChatJungeActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cid = getIntent().getStringExtra("cid");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(this);
        ListView listView = new ListView(this);
        root.addView(search);
        root.addView(listView);
        setContentView(root);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        Conversation conversation = AppContext.getInstance().getConversationManager().getConversation(cid);
        // With no conversation for this cid the screen stays empty: no history is loaded and the
        // search box gets no listener, so typing does nothing.
        if (conversation == null) {
            return;
        }
        // every stored message, sent from time 1 on (0 would load only the newest page)
        mCompositeSubscription.add(conversation.loadHistory(1).subscribe(list -> history.addAll(list)));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a query of only spaces counts as empty and clears the list.
                search(s.toString().trim());
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) ->
                ChatDetailActivity.startActivity(this, cid, conversation.getName(), conversation.getChatType(), found.get(position).sendTime));
    }

    private void search(String key) {
        // Both lists are cleared first, so every query, including an empty one, replaces the
        // previous results rather than adding to them.
        found.clear();
        adapter.clear();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        for (MessageVo message : history) {
            // Only type 1 messages with content are matched, by a case-sensitive substring test:
            // the key "ab" finds "cab" but not "AB".
            if (message.type == 1 && message.content != null && message.content.contains(key)) {
                found.add(message);
                adapter.add(message.name + ": " + message.content);
            }
        }
    }
}
