package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.groupstruct.GroupMsgInfo;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Brings the conversation list up to date after login: the stored conversations, then what the
 * server holds for system chats and groups while the app was away.
 */
public class ImSyncManager {

    private static final ImSyncManager instance = new ImSyncManager();

    public static ImSyncManager getInstance() {
        return instance;
    }

    public void syncChatList(long groupVersion) {
        AppContext.getInstance().getConversationManager().init();
    }

    /**
     * System chats (assistants, notices) fetch their newest page; on the first login of the
     * device every one is fetched, later only those with unread messages.
     */
    public void syncAssistantMessages(boolean isFirst) {
        for (Conversation conversation : AppContext.getInstance().getConversationManager().getAllConversations()) {
            if (AppContext.getInstance().getConversationManager().isSystemChat(conversation.getConversationId())
                    && (isFirst || conversation.getUnreadCount() > 0)) {
                conversation.refreshMessages(new ArrayList<MessageVo>(), 0);
            }
        }
    }

    /**
     * Stores, for each group chat, the messages newer than the last one stored (paging back from the
     * newest, the oldest fetched being the cursor) and counts those of others unread.
     */
    public void syncGroupUnread() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String uid = AccountManager.getInstance().getUserId();
                for (Conversation conversation : AppContext.getInstance().getConversationManager().getAllConversations()) {
                    if (conversation.getChatType() != 2) {
                        continue;
                    }
                    ChatConversation chat = (ChatConversation) conversation;
                    List<MessageVo> messages = new ArrayList<>();
                    int unread = 0;
                    long cursor = 0;
                    ArrayList<GroupMsgInfo> list;
                    do {
                        list = new ArrayList<>();
                        if (GroupChatClient.get().getMsgByDesc(Long.valueOf(chat.getConversationId()), cursor, 20, list, new MutableBoolean()) != 0 || list.isEmpty()) {
                            break;
                        }
                        for (GroupMsgInfo info : list) {
                            if (info.getMsgId() > chat.getMaxMessageId()) {
                                MessageVo vo = ChatSyncManager.parseGroupMessage(chat.getConversationId(), info, messages, null, null);
                                if (vo != null && !uid.equals(vo.sendId)) {
                                    unread++;
                                }
                            }
                        }
                        cursor = list.get(list.size() - 1).getMsgId();
                    } while (list.size() == 20 && cursor > chat.getMaxMessageId());
                    if (messages.size() > 0) {
                        DatabaseManager.getInstance().getGroupMessageDbManager().insertMessages(messages, false);
                        for (MessageVo vo : messages) {
                            chat.updateLastMessage(vo);
                        }
                        chat.setUnreadCount(chat.getUnreadCount() + unread);
                        DatabaseManager.getInstance().getConversationDbManager().saveConversation(chat);
                        EventBus.getDefault().post(new EventConversationChange(chat.getConversationId()));
                    }
                }
            }
        });
    }
}
