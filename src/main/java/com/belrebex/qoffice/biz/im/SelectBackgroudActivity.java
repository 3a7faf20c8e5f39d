/*
 * Lets the user pick a chat background for one conversation from a grid, and stores the choice as
 * "local_" plus a number. The type and cid extras are both required: type 0 or an empty cid closes
 * the screen. loadSelectedBackground reads the current background and turns its last digit into a
 * grid index. A click runs saveBackground, which turns the index back into a number and stores it
 * through ConversationManager.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.im.adapter.BackgroundAdapter;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.ConversationManager;
import com.belrebex.uban.R;

public class SelectBackgroudActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {

    private BackgroundAdapter adapter;

    private GridView gridView;

    private ConversationManager conversationManager;

    private String cid;
    private int type;

    public static void startActivity(Context context, String cid, int type) {
        Intent intent = new Intent(context, SelectBackgroudActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        cid =getIntent().getStringExtra("cid");
        if (type == 0 || TextUtils.isEmpty(cid)) {
            finish();
            return;
        }

        conversationManager = AppContext.getInstance().getConversationManager();

        setContentView(R.layout.select_backgroud);
        initBack();
        gridView = (GridView) findViewById(R.id.selet_backgrroud_gridview);
        gridView.setOnItemClickListener(this);
        adapter = new BackgroundAdapter(this);
        gridView.setAdapter(adapter);
        loadSelectedBackground();
    }

    private void loadSelectedBackground() {
        String selectedBackground = null;
        // Type 1 keeps its background in the conversation config. Other types read it from the
        // conversation, or from the group when no conversation exists yet.
        if(type == 1){
        	selectedBackground = conversationManager.getConversationConfig(cid).getBackground();
        } else {
        	Conversation conversation = conversationManager.getConversation(cid);
        	if(conversation == null){
        		// This path parses cid as a long, so for a non-type-1 cid with no conversation the
        		// cid must be numeric.
        		selectedBackground = AppContext.getInstance().getGroupService().getGroup(Long.valueOf(cid)).chatBackgroud;
        	} else {
        		selectedBackground = conversation.getChatBackground();
        	}
        }
        
        if (!TextUtils.isEmpty(selectedBackground)) {

            // Only the last character is parsed, so stored names must end in a single digit. For
            // example, "local_7" gives 7, which the step below shifts to index 6; "local_5" maps
            // to index 0.
            int index = Integer.valueOf(selectedBackground.substring(selectedBackground.length() - 1, selectedBackground.length()));
            //保持默认的背景
            if (index == 5) {
            	index = 0;
            } else if (index > 5) {
            	index = index-1;
            }
            adapter.setSelectedIndex(index);
        }
    }

    private void saveBackground(final int index) {
        int num = index;
        // Number 5 is skipped because loadSelectedBackground reads it as index 0. For example,
        // index 5 is saved as "local_6" and read back as 5, while index 3 stays "local_3".
        if (index > 4) {
            num++;
        }
        if(type == 1){
        	conversationManager.setSecretBackground(cid, "local_" + num);
        } else {
        	conversationManager.setChatBackground(cid, "local_" + num);
        }
        // Setting the adapter after storing keeps the highlighted cell in step with the saved
        // value.
        adapter.setSelectedIndex(index);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        saveBackground(position);
    }
}
