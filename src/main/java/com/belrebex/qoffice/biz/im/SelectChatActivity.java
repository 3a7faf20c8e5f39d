/*
 * Lets the user choose a target conversation for forwarding either one message or a list of
 * messages, received as intent extras. The list shows the conversations that are not hidden, not
 * secure and not chat type 3, under a header. The header offers a new chat, a group, and the file
 * assistant conversation. Picking a conversation opens a confirmation that either forwards at once
 * (isSend) or opens ChatDetailActivity with the messages attached. An outside message of type 10
 * instead goes through a share dialog with an optional comment. The list is rebuilt on every
 * EventConversationChange while the activity is registered.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.widget.dialog.AssistantDialog;
import com.belrebex.core.widget.dialog.ConfirmDialog2;
import com.belrebex.core.widget.dialog.ForwardShareDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.MyGroupActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.im.adapter.SelectChatAdapter;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectChatActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener {

    private ListView listView;

    private SelectChatAdapter adapter;

    /**
     * Handed to the adapter once and only ever changed in place, so notifying the adapter is
     * enough to show new contents.
     */
    private List<Conversation> chatList = new ArrayList<>();

    /**
     * When true, the confirmation forwards directly and shows a toast. Otherwise it opens the
     * chosen chat with the messages attached.
     */
    private boolean isSend;
    private boolean fromOutside;
    /**
     * Each shown starter sets exactly one of message and messageList. The handlers below try the
     * single message first, then the list when it is non-empty, and forward nothing when neither
     * is present.
     */
    private ForwardMessageVo forwardMessage;

    private ArrayList<ForwardMessageVo> forwardMessages;

    public static void startActivity(Context context, ForwardMessageVo msg) {
        Intent intent = new Intent(context, SelectChatActivity.class);
        intent.putExtra("message", msg);
        context.startActivity(intent);
    }
    
    public static void startActivity(Context context, ArrayList<ForwardMessageVo> msgs) {
        Intent intent = new Intent(context, SelectChatActivity.class);
        intent.putParcelableArrayListExtra("messageList", msgs);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, ForwardMessageVo msg, boolean isSend) {
        Intent intent = new Intent(context, SelectChatActivity.class);
        intent.putExtra("message", msg);
        intent.putExtra("isSend", isSend);
        context.startActivity(intent);
    }

    /**
     * Marks the forward as coming from outside. This enables the share-dialog path in onItemClick
     * for message type 10, and the flag is passed on to the follow-up screens.
     */
    public static void startOutSideActivity(Context context, ForwardMessageVo msg){
        Intent intent = new Intent(context, SelectChatActivity.class);
        intent.putExtra("message", msg);
        intent.putExtra("fromOutside", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_chat);
        forwardMessage = getIntent().getParcelableExtra("message");
        forwardMessages = getIntent().getParcelableArrayListExtra("messageList");
        isSend = getIntent().getBooleanExtra("isSend", false);
        fromOutside= getIntent().getBooleanExtra("fromOutside",false);
        // Registered before the first refresh and unregistered in onDestroy. EventBus delivers the
        // change events to onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        initBack();
        initViews();
        refreshChats();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code given to SelectPersonActivity and MyGroupActivity in onClick,
        // so a successful forward there also closes this picker.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            //转发成功后画面跳转处理
            finish();
        }
    }

    //加载可转发的会话（排除隐藏、加密和类型为3的会话）
    private void refreshChats() {
        final List<Conversation> conversations = AppContext.getInstance().getConversationManager().getConversations();
        if (conversations.size() > 0) {
            chatList.clear();
            for (Conversation conversation : conversations) {
                if (!AppContext.getInstance().getConversationManager().isHidden(conversation.getConversationId())
                        && !conversation.isSecure()
                        && conversation.getChatType()!= 3) {
                    chatList.add(conversation);
                }
            }
        }
        // The adapter wraps chatList itself, so no new list has to be passed to it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    public void onEventMainThread(EventConversationChange event) {
        refreshChats();
    }

    private void initViews() {
        listView = (ListView)findViewById(android.R.id.list);
        adapter = new SelectChatAdapter(this, chatList);
        View header = View.inflate(this, R.layout.select_chat_header, null);
        // The activity handles all three header entries, and onClick tells them apart by view id.
        header.findViewById(R.id.create_new_chat).setOnClickListener(this);
        header.findViewById(R.id.select_one_group).setOnClickListener(this);
        View view = header.findViewById(R.id.select_file_trans);
        view.setOnClickListener(this);
        // With no enterprises listed, the file assistant entry and its divider are hidden.
        if(EnterpriseTypeManager.getInstance().isEnterpriseListEmpty()){
            view.setVisibility(View.GONE);
            header.findViewById(R.id.devide).setVisibility(View.GONE);
        }
        // The header takes list position 0, so item positions are offset by the header count,
        // which onItemClick subtracts.
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.create_new_chat:
                if (forwardMessage != null) {
                    SelectPersonActivity.startForwardActivity(this, forwardMessage, isSend,fromOutside,  10001);
                } else if (!CollectionUtils.isEmpty(forwardMessages)) {
                    SelectPersonActivity.startForwardActivity(this, forwardMessages, isSend, fromOutside, 10001);
                }
                break;
            case R.id.select_one_group:
                if (forwardMessage != null) {
                    MyGroupActivity.startActivity(this, forwardMessage, 10001, isSend,fromOutside);
                } else if (!CollectionUtils.isEmpty(forwardMessages)) {
                    MyGroupActivity.startActivity(this, forwardMessages, 10001, isSend,fromOutside);
                }
                break;
            case R.id.select_file_trans:
                // The file assistant always uses conversation id 19999. When that conversation
                // does not exist yet, one is built in memory with the localized name so openChat
                // can offer it like any other.
                Conversation conversation = AppContext.getInstance().getConversationManager().getConversation("19999");
                if(conversation == null){
                    conversation = new ChatConversation("19999", 1);
                    ((ChatConversation)conversation).setName(getString(com.belrebex.base.R.string.web_file_assistant));
                }
                openChat(conversation);
                break;
            default:break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, with one header, tapping row 3 selects chatList index 2. Taps on the header
        // give a negative index and are ignored.
        position = position - listView.getHeaderViewsCount();
        if (position < 0 || position >= chatList.size()) {
            return;
        }
        if(chatList.size() == 0){
            return;
        }
        final Conversation conversation = chatList.get(position);
        // Only a single message that comes from outside and has type 10 takes the share path. All
        // other picks go to the confirmation in openChat.
        if (forwardMessage != null && fromOutside && forwardMessage.getType() == 10) {
            //发送给小助手
            ForwardShareDialog forwardShareDialog = new ForwardShareDialog(this, new ForwardShareDialog.OnShareClickListener() {
                @Override
                public void onShareClick(String comment) {
                    // The message is forwarded first, and a non-empty comment follows as a
                    // separate text message. AssistantDialog then offers to stay in the app
                    // (opening MainActivity) or go back, and both choices close this picker.
                    conversation.forwardMessage(forwardMessage, false,false);
                    if (!TextUtils.isEmpty(comment)) {
                        conversation.sendTextMessage(comment, false, null, null, false,false);
                    }
                    new AssistantDialog(SelectChatActivity.this, new AssistantDialog.AssistantDialogListener() {
                        @Override
                        public void onStay() {
                            MainActivity.startActivity(SelectChatActivity.this);
                            SelectChatActivity.this.finish();
                        }

                        @Override
                        public void onBack() {
                            SelectChatActivity.this.finish();
                        }
                    },forwardMessage.getAssistant().getFrom()).show();
                }
            }, forwardMessage);
            if (!forwardShareDialog.isShowing()) {
                forwardShareDialog.show();
            }
        } else {
            openChat(conversation);
        }
    }

    private void openChat(final Conversation conversation) {
        // The lambda runs only when the user confirms, and it ends by finishing this screen
        // whether or not anything was forwarded or opened.
        ConfirmDialog2 dialog = new ConfirmDialog2(this, () -> {
            if (isSend) {
                //发送
                if (forwardMessage != null) {
                    conversation.forwardMessage(forwardMessage, false,false);
                } else if (!CollectionUtils.isEmpty(forwardMessages)) {
                    // A list is forwarded in one forwardMessages call. A single message uses
                    // forwardMessage with both flags false, as in the share path.
                    conversation.forwardMessages(forwardMessages);
                }
                ToastUtils.showToast(SelectChatActivity.this, getString(com.belrebex.base.R.string.send_success));
            } else {
                if (forwardMessage != null) {
                    ChatDetailActivity.startActivity(SelectChatActivity.this, conversation.getConversationId(), conversation.getName(), conversation.getChatType(), forwardMessage,fromOutside);
                } else if (!CollectionUtils.isEmpty(forwardMessages)) {
                    ChatDetailActivity.startActivity(SelectChatActivity.this, conversation.getConversationId(), conversation.getName(), conversation.getChatType(), forwardMessages,fromOutside);
                }
            }
            finish();
        });
        // Chat type 1 shows the single contact and type 2 shows the group with its members. Any
        // other type gets neither, and the dialog is shown as built.
        if (conversation.getChatType() == 1) {
            dialog.setSingleChat(conversation.getConversationId(), conversation.getName());
        } else if (conversation.getChatType() == 2) {
            dialog.setGroupChat(conversation.getConversationId(), conversation.getMembers(), conversation.getName());
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

}
