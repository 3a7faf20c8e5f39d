/*
 * Shows a titled list of messages and opens the chat a tapped message belongs to. startActivity
 * packs the messages, title and key into the intent. onCreate binds the views with ButterKnife,
 * and initView then reads the extras and builds the adapter, which also receives the key. Item
 * taps arrive through the generated binding, which calls onItemClick with only the position.
 */
package com.belrebex.qoffice.biz.contacts.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.belrebex.base.R;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.adapter.MessageAdapter;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;

import java.io.Serializable;
import java.util.List;

public class MessageListActivity extends SwipeBackActivity{

    @BindView(R.id.tv_title)
    TextView titleTV;
    @BindView(R.id.list_view)
    ListView listView;


    private List<SimpleMessage> messageList;
    private String name;
    private MessageAdapter adapter;
    private String key;

    public static void startActivity(Context context, List<SimpleMessage> messageList,String name,String key){
        Intent intent = new Intent(context,MessageListActivity.class);
        intent.putExtra("messageList",(Serializable)messageList);
        intent.putExtra("name",name);
        intent.putExtra("key",key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // Must run before initView, because titleTV and listView stay null until the binding fills
        // them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        initBack();
        name = getIntent().getStringExtra("name");
        key = getIntent().getStringExtra("key");
        // Unchecked cast; the extra holds whatever list startActivity stored under "messageList".
        messageList = (List<SimpleMessage>)getIntent().getSerializableExtra("messageList");
        titleTV.setText(name);
        adapter = new MessageAdapter(this,messageList,key);
        listView.setAdapter(adapter);
    }


    @OnItemClick(R.id.list_view)
    void onItemClick(int position){
        SimpleMessage message = (SimpleMessage)adapter.getItem(position);
        // A null members list marks a single chat, opened with the message's name and type 1;
        // otherwise the chat opens with an empty name and type 2. Both branches pass the chat id
        // and send time.
        if(message.members==null){
            // single chat
            ChatDetailActivity.startActivity(this,message.cid,message.name,1,message.sendTime);
        }else{
            // group chat
            ChatDetailActivity.startActivity(this,message.cid,"",2,message.sendTime);
        }
    }
}
