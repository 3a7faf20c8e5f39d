/*
 * Keeps one chat's messages and settings in memory, loads and syncs them with the local database
 * and the chat servers, and sends outgoing messages. The working set is messageMap, keyed by
 * message id. postMessageEvent rebuilds the sorted messageList from it on a posted thread and
 * broadcasts it in an EventReceiveMessage. An outgoing message is numbered by nextSeqId, filled in
 * by initMessage, and stored and shown by addLocalMessage. sendToServer (or doSend, which blocks)
 * then packs it, encrypted for qualifying groups, and onSendResult swaps the temporary id for the
 * server id. History comes from the database through loadHistory and loadMessagesBefore, with
 * fetchOfflineMessages and fetchGroupMessages pulling 20-record pages from the server when local
 * data runs out. Conversation state is saved with toEntity, restored with loadFromDb, and ordered
 * in lists by compareWith.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.R;
import com.belrebex.component.ApplicationHolder;
import com.belrebex.component.ComponentManager;
import com.belrebex.component.aace.crypto.CryptoUtils;
import com.belrebex.component.aace.holder.MutableBoolean;
import com.belrebex.component.aace.holder.MutableLong;
import com.belrebex.component.aace.packer.PackUtils;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.PathUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.entity.CustomSmileEntity;
import com.belrebex.core.db.generator.ConversationConfig;
import com.belrebex.core.db.generator.ConversationEntity;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.ErrorMessages;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventReceiveMessage;
import com.belrebex.protocol.groupchat.GetMsgByTypeCallback;
import com.belrebex.protocol.groupchat.GroupChatClient;
import com.belrebex.protocol.groupstruct.AckGroupMsg;
import com.belrebex.protocol.groupstruct.GroupMsgInfo;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.protocol.msgcenter.AckReadMsgCallback;
import com.belrebex.protocol.msgcenter.SendMsgCallback;
import com.belrebex.protocol.msgcenter.SingleChatClient;
import com.belrebex.protocol.msgstruct.AckMessage;
import com.belrebex.protocol.msgstruct.AckSingleMsg;
import com.belrebex.protocol.msgstruct.EncMessage;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import com.belrebex.protocol.msgstruct.RevokeMessage;
import com.belrebex.protocol.offlinemsg.GetSingleMsgByTypeCallback;
import com.belrebex.protocol.offlinemsg.OfflineMsgClient;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.model.OrgKeyVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.model.AppMessageVo;
import com.belrebex.qoffice.biz.im.model.ApproveMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AudioMessageVo;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.CardMessageVo;
import com.belrebex.qoffice.biz.im.model.CardVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileMessageVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileVo;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.im.model.EncMessageVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.LogMessageVo;
import com.belrebex.qoffice.biz.im.model.MailMessageVo;
import com.belrebex.qoffice.biz.im.model.MailVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.MultiImageTxtMessage;
import com.belrebex.qoffice.biz.im.model.MultiMessageVo;
import com.belrebex.qoffice.biz.im.model.OpenMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionMessageVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.ReplyVo;
import com.belrebex.qoffice.biz.im.model.RevokeMessageVo;
import com.belrebex.qoffice.biz.im.model.ScheduleMessageVo;
import com.belrebex.qoffice.biz.im.model.SmileMessageVo;
import com.belrebex.qoffice.biz.im.model.SmileVo;
import com.belrebex.qoffice.biz.im.model.StepMessageVo;
import com.belrebex.qoffice.biz.im.model.TextMessageVo;
import com.belrebex.qoffice.biz.im.model.TextVo;
import com.belrebex.qoffice.biz.im.model.TrailMessageVo;
import com.belrebex.qoffice.biz.im.model.VoteMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * 会话
 */
public class ChatConversation implements Conversation,Comparable {

    /**
     * Largest messageId that updateLastMessage has accepted. It is raised even when that message
     * does not become lastMessage, and it is saved by toEntity.
     */
    public long maxMessageId;
    /**
     * Only restored by loadFromDb and written back by toEntity in this class.
     */
    public long syncId;
    /**
     * Id of the last record in the most recent 20-record page fetched from the server.
     * loadMessagesBefore compares it with local results to decide whether the database is missing
     * messages.
     */
    public long lastMsgId;
    private String name;
    /**
     * Selects the transport and store: 1 and 3 use the single-chat client and single-message
     * database, and 2 uses the group client and group-message database. Several methods also parse
     * conversationId as a long when this is 2.
     */
    private int chatType;
    private List<GroupUser> members;
    /**
     * Stored in the database with the chatType digit in front (see toEntity and loadFromDb). Group
     * code paths parse it with Long.valueOf, so a non-numeric id throws there.
     */
    private String conversationId;
    private boolean notification;
    private int unreadCount;
    private MessageVo lastMessage;
    private long sortTime;
    /**
     * Set true by checkMentions when an incoming text mentions the current user or everyone.
     * Cleared by refreshMessages and persisted with the conversation.
     */
    private boolean loading;
    /**
     * Bit set built by addFlag: checkMentions adds 4 for a reply to the current user and 1 for an
     * isBida message from someone else. refreshMessages resets it to 0.
     */
    private int flags;
    private boolean pinned;
    private boolean secure;
    private boolean encrypted;
    private int groupType;
    private String extraInfo;
    private String token;
    private String chatBackground;
    /**
     * Concurrent because background loaders, upload callbacks and posted runnables all write to
     * it. Unsent messages sit under their seqId until a send result moves them to the server id.
     */
    private Map<Long, MessageVo> messageMap = new ConcurrentHashMap<>();
    /**
     * Derived view only, cleared and refilled from messageMap on each postMessageEvent run.
     * Several lookups, such as removeMessage and addReceivedMessage, read it as it stood after the
     * last rebuild.
     */
    private List<MessageVo> messageList = new ArrayList<>();

    public ChatConversation() {
    }

    /**
     * Restores the saved notification setting for configured conversations and for every chatType
     * 1 conversation. A missing config or a null notification value leaves notification false.
     */
    public ChatConversation(String conversationId, int chatType) {
        this.conversationId = conversationId;
        this.chatType = chatType;
        if (AppContext.getInstance().getConversationManager().isConfigured(conversationId) || chatType == 1) {
            ConversationConfig conversationConfig = AppContext.getInstance().getConversationManager().getConversationConfig(conversationId);
            if (conversationConfig != null) {
                if(conversationConfig.getNotification() != null){
                    this.setNotification(conversationConfig.getNotification().booleanValue());
                }
            }
        }
    }

    @Override
    public int compareTo(Object o) {
        // Casts without a check, so comparing against anything other than a ChatConversation
        // throws ClassCastException.
        return compareWith((ChatConversation) o);
    }

    @Override
    public Observable<List<MessageVo>> loadHistory(long msgId) {
        // Reads one page from the database and emits it once. Hidden rows are dropped, encrypted
        // rows are replaced by their decrypted form, and every kept message is also registered in
        // messageMap.
        return Observable.create(new ObservableOnSubscribe<List<MessageVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageVo>> e) throws Exception {
                List<MessageVo> list = new ArrayList<>();
                // The page grows with a large backlog so every unread message fits: with 35 unread
                // it reads 55 rows, and with 20 or fewer unread it stays at 20.
                int countSize = 20;
                if (unreadCount > 20) {
                    countSize = 20 + unreadCount;
                }
                if (chatType == 2) {
                    // A positive msgId reads from that message on with no size limit; otherwise
                    // the newest countSize rows are read.
                    if (msgId > 0) {
                        List<MessageVo> messageVos = DatabaseManager.getInstance().getGroupMessageDbManager().queryMessagesFrom(conversationId, msgId);
                        if (messageVos != null) {
                            list.addAll(messageVos);
                        }
                    } else {
                        List<MessageVo> messageVos = DatabaseManager.getInstance().getGroupMessageDbManager().queryLatestMessages(conversationId, countSize);
                        if (messageVos != null) {
                            list.addAll(messageVos);
                        }
                    }
                } else {
                    if (msgId > 0) {
                        List<MessageVo> messageVos = DatabaseManager.getInstance().getSingleMessageDbManager().queryMessagesFrom(conversationId, msgId);
                        if (messageVos != null) {
                            list.addAll(messageVos);
                        }
                    } else {
                        List<MessageVo> messageVos = DatabaseManager.getInstance().getSingleMessageDbManager().queryLatestMessages(conversationId, countSize);
                        if (messageVos != null) {
                            list.addAll(messageVos);
                        }
                    }
                }


                if (list.size() > 0) {

                    List<MessageVo> encryptList = null;

                    for (int i = 0, size = list.size(); i < size; i++) {
                        MessageVo msg = list.get(i);
                        // Group messages of type 9 with status 68 are kept only for the group
                        // creator. If the group lookup throws, the message is kept. The slot is
                        // set to null rather than removed so the index loop stays valid, and the
                        // nulls are stripped afterwards.
                        if (chatType == 2 && msg.getType() == 9 && msg.getStatus() == 68) {
                            try {
                                GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(conversationId));
                                if (groupVo != null && !groupVo.createId.equals(AccountManager.getInstance().getUserId())) {//非群主不显示此类消息
                                    list.set(i, null);
                                    continue;
                                }
                            } catch (Throwable t) {
                            }
                        }
                        // decryptMessage returns null for anything it cannot or need not decrypt,
                        // so the original stays in place. Decrypted copies are collected and
                        // written back in one saveMessages call.
                        MessageVo decryptedVo = decryptMessage(msg);
                        if (decryptedVo != null) {
                            if (encryptList == null) {
                                encryptList = new ArrayList<>();
                            }
                            list.set(i, decryptedVo);
                            messageMap.put(msg.messageId, decryptedVo);
                            encryptList.add(decryptedVo);
                        } else {
                            messageMap.put(msg.messageId, msg);
                        }
                    }

                    if (encryptList != null) {
                        saveMessages(encryptList);
                    }

                    // Removes every null placeholder before sorting, since the sort would fail on
                    // nulls. The sort uses MessageVo's natural ordering.
                    list.removeAll(Collections.singleton(null));
                    Collections.sort(list);
                }

                e.onNext(list);
                e.onComplete();
            }
        }).compose(RxSchedulers.<List<MessageVo>>applySchedulers());
    }

    @Override
    public void refreshMessages(List<MessageVo> messages, long msgId) {
        // Runs on a background executor. It fetches a fresh server page only when online, when
        // msgId is 0, and when either no messages are shown or nothing is unread. It then clears
        // the unread, loading and flag state and announces the refresh.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<MessageVo> list = new ArrayList<>();
                if (NetworkUtils.isConnected(ApplicationHolder.getApplication()) && (messages.size() == 0 || unreadCount == 0) && msgId == 0) {
                    switch (chatType) {
                        case 1:
                            fetchOfflineMessages(list, 0);
                            break;
                        case 2:
                            fetchGroupMessages(list, 0);
                            break;
                    }
                }
                if (list.size() > 0) {
                    if (messages.size() > 0) {
                        for (MessageVo messageVo : messages) {
                            // The first fetched message is the reference point. Shown messages
                            // with a smaller id and status 0 are dropped from messageMap so older
                            // entries do not mix with the fetched page. Messages with other
                            // statuses, such as failed sends, stay.
                            if (messageVo.messageId < list.get(0).messageId && messageVo.status == 0) {
                                messageMap.remove(messageVo.messageId);
                            }
                        }
                    }

                    List<MessageVo> encryptList = null;

                    for (MessageVo msg : list) {
                        // Entries already in messageMap win over the fetched copy, so local edits
                        // or decrypted versions are not overwritten.
                        if (!messageMap.containsKey(msg.getMessageId())) {
                            MessageVo decryptedVo = decryptMessage(msg);
                            if (decryptedVo != null) {
                                if (encryptList == null) {
                                    encryptList = new ArrayList<>();
                                }
                                messageMap.put(decryptedVo.messageId, decryptedVo);
                                encryptList.add(decryptedVo);
                            } else {
                                messageMap.put(msg.messageId, msg);
                            }
                        }
                    }

                    if (encryptList != null) {
                        saveMessages(encryptList);
                    }
                    // The first fetched message becomes lastMessage only if it is newer by id than
                    // the current one. The conversation is added to the store if it is not listed
                    // yet.
                    MessageVo lastMsg = list.get(0);
                    if (lastMessage == null || lastMessage.messageId < lastMsg.messageId) {
                        updateLastMessage(lastMsg);
                        if (AppContext.getInstance().getConversationManager().getConversation(conversationId) == null) {
                            ((ConversationStore) AppContext.getInstance().getConversationManager()).putConversation(ChatConversation.this, null);
                        }
                    }
                }
                // Unread count, mention state and flags are cleared whether or not anything was
                // fetched.
                if (unreadCount > 0) {
                    unreadCount = 0;
                }
                loading = false;
                flags = 0;
                // The conversation is persisted and announced only when the manager already holds
                // it, so an unlisted conversation with nothing fetched is not saved.
                if (AppContext.getInstance().getConversationManager().getConversation(conversationId) != null) {
                    EventBus.getDefault().post(new EventConversationChange(conversationId));
                    DatabaseManager.getInstance().getConversationDbManager().saveConversation(ChatConversation.this);
                }
                EventReceiveMessage event = new EventReceiveMessage();
                // isInit marks this event as the initial fill after opening the conversation.
                event.isInit = true;
                postMessageEvent(event);
            }
        });


    }


    /**
     * Returns a new, decrypted MessageVo only for an EncMessageVo whose org key, content and
     * decryption all succeed. The key is chosen by orgId and key id, the payload is URL-safe
     * Base64 decoded and then decrypted, and the result is built as the inner message type. Any
     * throwable yields null, and null always means the caller keeps the original message.
     */
    public static MessageVo decryptMessage(final MessageVo msg) {

        MessageVo vo = null;

        if (msg instanceof EncMessageVo) {
            EncMessageVo encMessageVo = (EncMessageVo) msg;
            try {
                if (encMessageVo.encVo != null) {
                    long orgId = encMessageVo.encVo.getOrgId();
                    byte[] privateKey = AccountManager.getInstance().getOrgKeyBytes(orgId, (int) encMessageVo.encVo.getKey());
                    if (privateKey != null) {
                        byte[] data = encMessageVo.encVo.getContent();
                        if (data != null) {
                            byte[] decryptedData = CryptoUtils.decrypt(Base64.decode(data, Base64.URL_SAFE), privateKey);
                            if (decryptedData != null) {
                                vo = MessageVo.getMessageVo(encMessageVo.encVo.getMsgType());
                                if (vo != null) {
                                    vo.setFromMessageVo(msg, encMessageVo.encVo.getMsgType(), new String(decryptedData));

                                    byte[] extdata = encMessageVo.encVo.getExtraData();
                                    // Extra data goes through the same decode-and-decrypt path,
                                    // but it is applied only when the decrypted bytes are
                                    // non-empty; otherwise the message stays without extras.
                                    if (extdata != null) {
                                        byte[] decryptedExtdata = CryptoUtils.decrypt(Base64.decode(extdata, Base64.URL_SAFE), privateKey);
                                        if (decryptedExtdata != null && decryptedExtdata.length > 0) {
                                            vo.handleExtra(new String(decryptedExtdata));
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {

            }
        }

        return vo;
    }

    /**
     * Blocks on a network call, so it must run off the main thread. It requests up to 20
     * single-chat records after lastMessageId (0 means from the newest), parses them, applies
     * revokes, inserts the results, and appends only the rows the database returns to
     * fetchedMessages.
     */
    void fetchOfflineMessages(List<MessageVo> fetchedMessages, long lastMessageId) {

        if (!NetworkUtils.isConnected(ApplicationHolder.getApplication())) {
            return;
        }

        ArrayList<OfflineMsgRecord> list = new ArrayList<OfflineMsgRecord>();
        MutableBoolean status = new MutableBoolean();

        List<MessageVo> encryptList = new ArrayList<>();

        int code = OfflineMsgClient.get().getSingleMsg(conversationId, lastMessageId, 20
                , false, list, status);

        if (code == 0 && list.size() > 0) {

            // Records the id of the page's last record so loadMessagesBefore can detect a gap
            // between server and database.
            lastMsgId = list.get(list.size() - 1).getMsgId();

            ArrayList<AckMessage> ackMessages = new ArrayList<>();
            Map<String, List<RevokeMessageVo>> fetchRevokeMsgs = new HashMap<>();
            Map<Long, MessageVo> messageVoMap = new HashMap<>();
            for (OfflineMsgRecord record : list) {
                // The parser appends each parsed message to encryptList, which is the list
                // inserted below, and collects acknowledgements and revokes by conversation id.
                // The returned message is indexed by id so revokes can find it.
                MessageVo vo = ChatSyncManager.parseOfflineMessage(conversationId, record, encryptList, ackMessages, fetchRevokeMsgs);
                if (vo != null) {
                    messageVoMap.put(vo.getMessageId(), vo);
                }
            }

            if (fetchRevokeMsgs.size() > 0) {
                // Only revokes keyed by this conversation's id are applied; revokes for other
                // conversations in the same page are ignored here.
                List<RevokeMessageVo> revokeMessages = fetchRevokeMsgs.get(conversationId);
                if (revokeMessages != null && revokeMessages.size() > 0) {
                    ChatSyncManager.applyRevokeMessages(this, revokeMessages, encryptList, messageVoMap);
                }
            }

            if (encryptList.size() > 0) {
                List<MessageVo> messageVos = DatabaseManager.getInstance().getSingleMessageDbManager().insertMessages(encryptList, false);
                if (messageVos != null && messageVos.size() > 0) {
                    fetchedMessages.addAll(messageVos);
                }
            }
        }
    }

    /**
     * Asynchronous filtered history query in pages of 20, starting at msgId with index idx.
     * Results are inserted into the database and the rows it returns are handed to callback
     * through ThreadUtils.post. When isSuccess rejects the code, nothing further happens in this
     * method.
     */
    @Override
    public void loadMessagesByType(long msgId, int idx, final DataCallback<List<MessageVo>> callback) {
        if (chatType == 2) {
            long groupId = Long.valueOf(conversationId);

            GroupChatClient.get().async_getMsgByType(groupId, msgId, 1, idx, 20, new GetMsgByTypeCallback() {
                @Override
                protected void process(int code, ArrayList<GroupMsgInfo> list, boolean b) {
                    if (ErrorMessages.isSuccess(code, callback)) {
                        final List<MessageVo> msgList = new ArrayList<>();
                        if (list != null) {
                            GroupMsgInfo groupMsgInfo;
                            // A message that fails to parse is skipped so one bad record cannot
                            // abort the whole page.
                            for (int i = 0, size = list.size(); i < size; i++) {
                                groupMsgInfo = list.get(i);
                                try {
                                    ChatSyncManager.parseGroupMessage(conversationId, groupMsgInfo, msgList, null, null);
                                } catch (Throwable t) {
                                }
                            }
                        }

                        // The parsed list is replaced by what the database insert returns, so the
                        // callback gets an empty list if the insert returns nothing.
                        if (msgList.size() > 0) {
                            List<MessageVo> messageVos = DatabaseManager.getInstance().getGroupMessageDbManager().insertMessages(msgList, true);
                            msgList.clear();
                            if (messageVos != null && messageVos.size() > 0) {
                                msgList.addAll(messageVos);
                            }
                        }

                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(msgList);
                            }
                        });


                    }
                }
            });
        } else {
            OfflineMsgClient.get().async_getSingleMsgByType(conversationId, msgId, 1, idx, 20, new GetSingleMsgByTypeCallback() {
                @Override
                protected void process(int code, final ArrayList<OfflineMsgRecord> list, boolean b) {
                    if (ErrorMessages.isSuccess(code, callback)) {
                        final List<MessageVo> msgList = new ArrayList<>();
                        if (list != null) {
                            for (OfflineMsgRecord record : list) {
                                ChatSyncManager.parseOfflineMessage(conversationId, record, msgList, null, null);
                            }
                        }

                        if (msgList.size() > 0) {
                            List<MessageVo> messageVos = DatabaseManager.getInstance().getSingleMessageDbManager().insertMessages(msgList, true);
                            msgList.clear();
                            if (messageVos != null && messageVos.size() > 0) {
                                msgList.addAll(messageVos);
                            }
                        }

                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataReceived(msgList);
                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * Blocking group counterpart of fetchOfflineMessages: it pages 20 group messages downward from
     * lastMessageId, parses them, applies burns and revokes, requests missing org keys, and
     * inserts the results.
     */
    void fetchGroupMessages(List<MessageVo> fetchedMessages, long lastMessageId) {

        if (!NetworkUtils.isConnected(ApplicationHolder.getApplication())) {
            return;
        }

        ArrayList<GroupMsgInfo> list = new ArrayList<>();
        MutableBoolean status = new MutableBoolean();
        // A non-zero starting id with fewer than 15 digits is replaced by 0, so the fetch starts
        // from the newest messages instead. For example, 1234567890123 (13 digits) becomes 0,
        // while a 15-digit id is kept.
        if (lastMessageId != 0 && String.valueOf(lastMessageId).length() < 15) {
            lastMessageId = 0;
            List<MessageVo> messages = new ArrayList<>();
            if (list.size() > 0) {
                messages.addAll(messageList);
                for (MessageVo vo : messages) {
                    if (vo.messageId >= 15) {
                        lastMessageId = vo.messageId;
                        break;
                    }
                }
            }
        }

        int code = GroupChatClient.get().getMsgByDesc(Long.valueOf(conversationId), lastMessageId, 20, list, status);
        int size = list.size();
        if (code == 0 && size > 0) {
            List<MessageVo> encryptList = new ArrayList<>();

            lastMsgId = list.get(size - 1).getMsgId();

            List<RevokeMessageVo> burnList = new ArrayList<>();
            Map<Long, MessageVo> messageVoMap = new HashMap<>();
            GroupMsgInfo msgInfo;
            // The parser fills this map with org ids and the key ids they still need. Each
            // non-empty entry is requested from the org key manager after parsing.
            Map<Long, List<Integer>> fetchGroupKeys = new HashMap<>();
            for (int i = 0; i < size; i++) {
                msgInfo = list.get(i);
                try {
                    MessageVo vo = ChatSyncManager.parseGroupMessage(conversationId, msgInfo, encryptList, burnList, fetchGroupKeys);
                    if (vo != null) {
                        messageVoMap.put(vo.messageId, vo);
                    }
                } catch (Throwable t) {
                }
            }

            // Burned or revoked messages found in the page are applied against messageVoMap before
            // insertion, so the stored rows already reflect them.
            if (burnList.size() > 0) {
                ChatSyncManager.applyRevokeMessages(this, burnList, encryptList, messageVoMap);
            }

            if (fetchGroupKeys.size() > 0) {
                for (Map.Entry<Long, List<Integer>> entry : fetchGroupKeys.entrySet()) {
                    if (entry.getValue() != null && entry.getValue().size() > 0) {
                        AppContext.getInstance().getOrgKeyManager().getOrgKey(entry.getKey(), entry.getValue());
                    }
                }
            }

            if (encryptList.size() > 0) {
                List<MessageVo> messageVos = DatabaseManager.getInstance().getGroupMessageDbManager().insertMessages(encryptList, false);
                if (messageVos != null && messageVos.size() > 0) {
                    // The caller's list is cleared only when the insert returned rows; otherwise
                    // it is left unchanged.
                    fetchedMessages.clear();//有新拉取的群消息,先将之前的缓存清除
                    fetchedMessages.addAll(messageVos);
                }
            }
        }
    }

    @Override
    public void loadMessagesBefore(final MessageVo msg, final DataCallback<Void> callback) {
        // Runs on a background executor. It loads messages older than msg from the database, falls
        // back to the server when the database has none (or when lastMsgId shows a gap), merges
        // the results into messageMap, and tells the UI how many older rows were added.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A null msg means "before time 0" for the database query and "from the newest"
                // (id 0) for the server fetch.
                long sendTime = msg != null ? msg.sendTime : 0;
                List<MessageVo> list = new ArrayList<MessageVo>();

                if (chatType == 1) {
                    List<MessageVo> messageVos = DatabaseManager.getInstance().getSingleMessageDbManager().queryMessagesBefore(conversationId, sendTime);
                    if (messageVos != null) {
                        list.addAll(messageVos);
                    }
                } else {
                    List<MessageVo> messageVos = DatabaseManager.getInstance().getGroupMessageDbManager().queryMessagesBefore(conversationId, sendTime);
                    if (messageVos != null) {
                        list.addAll(messageVos);
                    }
                }

                // For example, with lastMsgId 500 and a first local id of 480, the local result is
                // discarded and a server page is fetched instead.
                if (list.size() > 0 && lastMsgId > 0 && (lastMsgId > list.get(0).messageId)) {//有离线消息没有拉取到,强制刷新到服务器拉取一次
                    list.clear();
                }

                if (list.size() == 0) {
                    long messageId = msg != null ? msg.messageId : 0;
                    switch (chatType) {
                        case 1:
                            fetchOfflineMessages(list, messageId);
                            break;
                        case 2:
                            fetchGroupMessages(list, messageId);
                            break;
                    }
                }
                if (list.size() > 0) {
                    // The highest-id message becomes lastMessage only when the conversation has
                    // none yet.
                    MessageVo lastIdsMax = list.get(0);
                    for (MessageVo m : list) {
                        if (m.messageId > lastIdsMax.messageId) {
                            lastIdsMax = m;
                        }
                        messageMap.put(m.messageId, m);
                    }

                    // 加入心的消息列表
                    if (lastMessage == null) {
                        updateLastMessage(lastIdsMax);
                        ((ConversationStore) AppContext.getInstance().getConversationManager()).putConversation(ChatConversation.this, new EventConversationChange(conversationId));
                    }

                    EventReceiveMessage event = new EventReceiveMessage();
                    event.isAdd = true;
                    // addOldCounts tells the UI how many older messages were prepended.
                    event.addOldCounts = list.size();
                    postMessageEvent(event);
                }
                if (callback != null) {
                    // The callback always fires, with null data, on the component handler, even
                    // when nothing was loaded.
                    ComponentManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDataReceived(null);
                        }
                    });
                }
            }
        });


    }

    /**
     * Only incoming text messages from other users can set loading, through at-all or an at-list
     * that contains the current user, or add flag 4, through a reply to the current user. Any
     * message from someone else marked isBida adds flag 1.
     */
    public void checkMentions(MessageVo msg) {
        if (msg instanceof TextMessageVo) {
            TextMessageVo textMsg = (TextMessageVo) msg;
            String uid = AccountManager.getInstance().getUserId();
            if (textMsg.textVo != null && !textMsg.sendId.equals(uid)) {

                if (textMsg.textVo.isAtAll()) {
                    setLoading(true);
                } else {
                    List<String> idList = textMsg.textVo.getAtList();
                    if (idList != null && idList.size() > 0) {
                        for (String id : idList) {
                            if (id.equals(uid)) {
                                setLoading(true);
                            }
                        }
                    }
                }

                if (textMsg.textVo.getReply() != null && textMsg.textVo.getReply().getUid().equals(uid)) {
                    addFlag(4);
                }
            }
        }

        //比答
        if (msg.isBida && !msg.sendId.equals(AccountManager.getInstance().getUserId())) {
            addFlag(1);
        }

    }


    /**
     * Every step runs inside ThreadUtils.post, so the list rebuild and the event publish happen on
     * that thread in posting order. The rebuild applies the same hiding and decryption rules as
     * loadHistory, so the event always carries messageMap's current content, sorted.
     */
    public void postMessageEvent(final EventReceiveMessage messageEvent) {
        // 新来一条消息加入消息列表,发通知去更新UI
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                messageList.clear();
                if (messageMap.size() > 0) {
                    List<MessageVo> encryptList = null;
                    // Iterating a ConcurrentHashMap's values never throws
                    // ConcurrentModificationException; entries added by other threads during the
                    // loop may or may not be seen.
                    for (Iterator<MessageVo> it = messageMap.values().iterator(); it.hasNext(); ) {
                        MessageVo vo = it.next();
                        if (chatType == 2 && vo.getType() == 9
                                && vo.getStatus() == 68) {
                            try {
                                //非群主不显示此类消息
                                GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(conversationId));
                                if (groupVo != null && !groupVo.createId.equals(AccountManager.getInstance().getUserId())) {
                                    continue;
                                }
                            } catch (Throwable t) {

                            }
                        }
                        MessageVo decryptedVo = decryptMessage(vo);
                        if (decryptedVo != null) {
                            if (encryptList == null) {
                                encryptList = new ArrayList<>();
                            }
                            encryptList.add(decryptedVo);
                            messageList.add(decryptedVo);
                        } else {
                            messageList.add(vo);
                        }
                    }

                    // Decrypted copies replace their encrypted entries only after iteration, then
                    // are persisted, so the next rebuild does not decrypt them again.
                    if (encryptList != null) {
                        for (MessageVo enc : encryptList) {
                            messageMap.put(enc.getMessageId(), enc);
                        }
                        saveMessages(encryptList);
                    }

                    Collections.sort(messageList);
                }

                // The event holds messageList itself, the same instance the next rebuild clears
                // and refills.
                messageEvent.list = messageList;
                messageEvent.cid = conversationId;

                // 最后一条消息为999类型时，用列表中同一条消息的新内容替换
                if (messageList.size() > 0 && lastMessage != null && lastMessage.type == 999) {
                    MessageVo newLastMessage = messageList.get(messageList.size() - 1);
                    if (newLastMessage.type != 999 && newLastMessage.messageId == lastMessage.messageId) {
                        lastMessage = newLastMessage;
                        DatabaseManager.getInstance().getConversationDbManager().saveConversation(ChatConversation.this);
                        EventBus.getDefault().post(new EventConversationChange(conversationId));
                    }
                }
                EventBus.getDefault().post(messageEvent);
            }
        });
    }

    @Override
    public void updateMessage(MessageVo msg) {

        // Only messages already in the map trigger a UI refresh, but the message is saved to the
        // database in every case.
        if (messageMap.containsKey(msg.getMessageId())) {
            messageMap.remove(msg.getMessageId());
            messageMap.put(msg.getMessageId(), msg);
            postMessageEvent(new EventReceiveMessage());
        }
        saveMessage(msg);
    }

    @Override
    public void sendTextMessage(String content, boolean atAll, List<String> idList, ReplyVo replyVo, boolean isNeedBack, boolean isBida) {
        long seqId = nextSeqId();

        TextMessageVo textMsg = new TextMessageVo();
        boolean isNeedBackMsg;
        if (isBida) {
            isNeedBackMsg = isBida;
        } else {
            isNeedBackMsg = isNeedBack;
        }

        if (replyVo != null) {
            textMsg.textVo = new TextVo();
            textMsg.textVo.setReply(replyVo);
        }

        // The at-all flag is applied only together with a non-null id list: atAll true with a null
        // idList sends no at-all.
        if (idList != null) {
            if (textMsg.textVo == null) {
                textMsg.textVo = new TextVo();
            }
            textMsg.textVo.setAtList(idList);
            textMsg.textVo.setAtAll(atAll);
        }

        // Order matters: initMessage assigns the id that addLocalMessage keys by, and sendToServer
        // needs the fields set by both.
        initMessage(textMsg, seqId, content, 1, isNeedBackMsg, isBida);
        addLocalMessage(textMsg);
        sendToServer(textMsg);
    }

    @Override
    public void sendFlashMessage(String content, boolean isNeedBack) {

        // 发送某文本消息到后台，并且加入心的消息列表
        // 序列号
        long seqId = nextSeqId();

        // A plain MessageVo with type 4; this and the following send methods share the
        // initMessage, addLocalMessage, sendToServer sequence and differ only in type code and
        // payload.
        MessageVo msg = new MessageVo();

        initMessage(msg, seqId, content, 4, isNeedBack, false);
        addLocalMessage(msg);
        sendToServer(msg);
    }

    @Override
    public void sendDiskMessage(String content, DiskVo disk, boolean isNeedBack) {

        long seqId = nextSeqId();

        DiskMessageVo msg = new DiskMessageVo();
        // Type 5 with an already uploaded disk payload; files still on the device go through
        // sendFiles or uploadDisk instead.
        initMessage(msg, seqId, content, 5, isNeedBack, false);
        msg.disk = disk;
        addLocalMessage(msg);
        sendToServer(msg);
    }

    @Override
    public void sendMailMessage(String content, MailVo mMailVo, boolean isNeedBack) {
        long seqId = nextSeqId();

        MailMessageVo msg = new MailMessageVo();
        initMessage(msg, seqId, content, 16, isNeedBack, false);
        msg.mMailVo = mMailVo;
        addLocalMessage(msg);
        sendToServer(msg);
    }

    /**
     * 在会话中插入一条本地提示和一条问候消息
     */
    @Override
    public void sendWelcomeMessage(String content) {
        // Inserts two local-only messages and never calls sendToServer. The first is type 9, with
        // text depending on whether a contact with this user id exists; the second is a type 1
        // greeting that appears to come from the other user.
        List<MessageVo> msgList = new ArrayList<>();
        MessageVo msg;
        // The conversation id is parsed as a user id, so a non-numeric id throws
        // NumberFormatException.
        List<UserVo> users = DatabaseManager.getInstance().getContactDbManager().queryUsersByUid(Long.parseLong(conversationId));
        String partMsg;
        String welMsg;
        if (users != null && users.size() > 0) {
            partMsg = ApplicationHolder.getApplication().getString(R.string.mate_message);
            welMsg = ApplicationHolder.getApplication().getString(R.string.mate_hello, name);

        } else {
            partMsg = ApplicationHolder.getApplication().getString(R.string.unmate_message);
            welMsg = ApplicationHolder.getApplication().getString(R.string.unmate_hello, name);
        }
        // A non-empty content argument replaces the default greeting text, but the first message's
        // text is still chosen as above.
        if (!TextUtils.isEmpty(content)) {
            welMsg = content;
        }
        msg = new MessageVo();
        long seqId = nextSeqId();
        msg.cid = conversationId;
        msg.seqId = seqId;
        msg.messageId = seqId;
        msg.content = partMsg;
        msg.type = 9;
        msg.sendTime = seqId;
        msgList.add(msg);
        messageMap.put(msg.getMessageId(), msg);

        msg = new MessageVo();
        // nextSeqId checks messageMap, which already holds the first message, so the two ids
        // differ: with a server time of 1000 for both calls, the ids are 1000 and 1001.
        seqId = nextSeqId();

        msg.cid = conversationId;
        msg.seqId = seqId;
        msg.messageId = seqId;
        msg.content = welMsg;
        msg.name = name;
        msg.sendId = conversationId;
        msg.type = 1;
        msg.sendTime = seqId;
        msgList.add(msg);
        messageMap.put(msg.getMessageId(), msg);

        // The greeting becomes lastMessage because it has the later sendTime.
        updateLastMessage(msg);
        saveMessages(msgList);
        ((ConversationStore) AppContext.getInstance().getConversationManager()).putConversation(this, new EventConversationChange(conversationId));
        DatabaseManager.getInstance().getConversationDbManager().saveConversation(this);
        postMessageEvent(new EventReceiveMessage());
    }

    @Override
    public void sendVoteMessage(String content, ImVoteVo imVoteVo, boolean isNeedBack) {
        long seqId = nextSeqId();

        VoteMessageVo msg = new VoteMessageVo();
        initMessage(msg, seqId, content, 6, isNeedBack, false);
        msg.imVoteVo = imVoteVo;
        addLocalMessage(msg);
        sendToServer(msg);
    }

    @Override
    public void sendCardMessage(String content, CardVo cardVo, boolean isNeedBack) {
        long seqId = nextSeqId();

        CardMessageVo msg = new CardMessageVo();
        initMessage(msg, seqId, content, 7, isNeedBack, false);
        msg.cardVo = cardVo;
        addLocalMessage(msg);
        sendToServer(msg);
    }

    @Override
    public void sendSmileMessage(String content, SmileVo smileVo, boolean isNeedBack) {
        long seqId = nextSeqId();

        SmileMessageVo msg = new SmileMessageVo();
        initMessage(msg, seqId, content, 12, isNeedBack, false);
        msg.smileVo = smileVo;
        addLocalMessage(msg);
        sendToServer(msg);
    }

    @Override
    public void forwardMessage(ForwardMessageVo forwardMessageVo, boolean isNeedBack, boolean isBida) {
        // buildForwardMessage has already added the message locally, so only the network send
        // remains.
        MessageVo msg = buildForwardMessage(forwardMessageVo, isNeedBack, isBida);
        sendToServer(msg);
    }

    @Override
    public void forwardMessages(final List<ForwardMessageVo> forwadMsgs) {

        if (CollectionUtils.isEmpty(forwadMsgs)) {
            return;
        }
        final List<MessageVo> built = new ArrayList<MessageVo>();
        for (ForwardMessageVo forwadMsg : forwadMsgs) {
            MessageVo msg = buildForwardMessage(forwadMsg, false, forwadMsg.isBida());
            built.add(msg);
        }
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    for (MessageVo msg : built) {
                        doSend(msg);
                    }
                    postMessageEvent(new EventReceiveMessage());
                    // The last built message becomes lastMessage; updateLastMessage keeps it only
                    // if its sendTime is not older than the current one.
                    updateLastMessage(built.get(built.size() - 1));
                    DatabaseManager.getInstance().getConversationDbManager().saveConversation(ChatConversation.this);
                    EventBus.getDefault().post(new EventConversationChange(conversationId));
                } catch (Exception e1) {
                }
            }
        });

    }

    /**
     * Maps the forwarded type to the matching message subclass and copies its payload. Unlisted
     * types become a plain MessageVo carrying only content. The message is added locally before it
     * is returned.
     */
    private MessageVo buildForwardMessage(ForwardMessageVo forward, boolean isNeedBack, boolean isBida) {
        long seqId = nextSeqId();
        MessageVo msg = null;
        boolean isNeedBackMsg;
        if (isBida) {
            isNeedBackMsg = isBida;
        } else {
            isNeedBackMsg = isNeedBack;
        }

        switch (forward.getType()) {
            case 1:
                msg = new TextMessageVo();
                break;
            case 2:
                msg = new ImageMessageVo();
                ((ImageMessageVo) msg).picture = forward.getPicture();
                break;
            case 3:
                msg = new AudioMessageVo();
                ((AudioMessageVo) msg).audio = forward.getAudio();
                break;
            case 5:
                msg = new DiskMessageVo();
                ((DiskMessageVo) msg).disk = forward.getDisk();
                break;
            case 6:
                msg = new VoteMessageVo();
                ((VoteMessageVo) msg).imVoteVo = forward.getVote();
                break;
            case 7:
                msg = new CardMessageVo();
                ((CardMessageVo) msg).cardVo = forward.getCard();
                break;
            case 8:
            case 10:
            case 11:
                msg = new AssistantMessageVo();
                ((AssistantMessageVo) msg).assistantVo = forward.getAssistant();
                break;
            case 12:
                msg = new SmileMessageVo();
                ((SmileMessageVo) msg).smileVo = forward.getSmile();
                break;
            case 16:
                msg = new MailMessageVo();
                ((MailMessageVo) msg).mMailVo = forward.getMailVo();
                break;
            case 17:
            case 27:
                msg = new ScheduleMessageVo();
                ((ScheduleMessageVo) msg).scheduleVo = forward.getScheduleVo();
                break;
            case 18:
                msg = new AppMessageVo();
                ((AppMessageVo) msg).appMsgVo = forward.getAppMsgVo();
                break;
            case 19:
                msg = new MultiImageTxtMessage();
                ((MultiImageTxtMessage) msg).imageTxtVo = forward.getMultiImageTxtVo();
                break;
            case 21:
                msg = new OpenMessageVo();
                ((OpenMessageVo) msg).openVo = forward.getOpenVo();
                break;
            case 22:
                msg = new LogMessageVo();
                ((LogMessageVo) msg).logVo = forward.getLogVo();
                break;
            case 24:
                msg = new StepMessageVo();
                ((StepMessageVo) msg).mStepVo = forward.getStepVo();
                break;
            case 26:
                msg = new PositionMessageVo();
                ((PositionMessageVo) msg).positionVo = forward.getPositionVo();
                break;
            case 29:
                msg = new TrailMessageVo();
                ((TrailMessageVo) msg).mImTrailVo = forward.getTrailVo();
                break;
            case 30:
                msg = new CustomSmileMessageVo();
                ((CustomSmileMessageVo) msg).customSmileVo = forward.getCustomSmileVo();
                break;
            case 31:
                msg = new MultiMessageVo();
                ((MultiMessageVo) msg).list = MultiMessageVo.getList(forward.getMultijson());
                break;
            default:
                msg = new MessageVo();
                break;
        }
        // Forwarded type 11 is re-sent as type 10 with the acknowledgement request forced on. All
        // other types keep their own type code.
        if (forward.getType() == 11) {
            initMessage(msg, seqId, forward.getContent(), 10, true, isBida);
        } else {
            initMessage(msg, seqId, forward.getContent(), forward.getType(), isNeedBackMsg, isBida);
        }
        addLocalMessage(msg);
        return msg;
    }

    /**
     * Images and audio with empty content never finished uploading, so they re-upload, and the
     * upload callback sends them. Disk messages re-upload only when both the download URL and the
     * file id are empty. Everything else is sent again directly with its current fields.
     */
    @Override
    public void resendMessage(MessageVo msg) {
        switch (msg.type) {
            case 2:
                if (TextUtils.isEmpty(msg.content)) {
                    uploadImage((ImageMessageVo) msg);
                    return;
                }
                break;
            case 3:
                if (TextUtils.isEmpty(msg.content)) {
                    uploadAudio((AudioMessageVo) msg);
                    return;
                }
                break;
            case 5:
                if (msg instanceof DiskMessageVo) {
                    DiskMessageVo diskMsg = (DiskMessageVo) msg;
                    if (diskMsg.disk != null &&
                            TextUtils.isEmpty(diskMsg.disk.getDownloadUrl()) && TextUtils.isEmpty(diskMsg.disk.getFileId())) {
                        uploadDisk(diskMsg);
                        return;
                    }
                }
                break;
        }
        sendToServer(msg);
    }

    private void sendToServer(MessageVo msg) {

        // Messages of type 0 are never sent.
        if (msg.type == 0) {
            return;
        }

        byte[] data = null;
        int msgType = 1;

        // Encrypted groups try an encrypted envelope sent as message type 21. If no usable org key
        // string exists, buildEncMessage returns null and the message goes out as plain type 1
        // instead.
        if (isEncryptedGroup()) {
            // isEncryptedGroup has just confirmed the group exists, so getGroup returns a group
            // here.
            data = buildEncMessage(msg, AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(conversationId)).orgId);
            if (data != null) {
                msgType = 21;
            }
        }

        if (data == null) {
            ImMessage imMessage = buildProtoMessage(msg, null);
            data = PackUtils.pack(imMessage);
        }

        if (data != null) {
            // Any chatType other than 1, 2 or 3 sends nothing.
            if (chatType == 1 || chatType == 3) {
                sendSingleMsg(conversationId, data, msgType, msg, msg.isNeedBack, msg.isBida);
            } else if (chatType == 2) {
                sendGroupMsg(conversationId, data, msgType, msg, msg.isNeedBack, msg.isBida);
            }
        }
    }

    @Override
    public boolean isEncryptedGroup() {
        if (chatType == 2) {
            GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(conversationId));
            if (groupVo != null && (groupVo.type == 2 && groupVo.orgId > 0)) {
                if (AccountManager.getInstance().getOrgKeyVo(groupVo.orgId) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Encrypts the inner message with the org key (stored as URL-safe Base64) and wraps it with
     * the key id and org id. Returns null when the key record or its key string is missing.
     */
    private byte[] buildEncMessage(MessageVo msg, long orgId) {
        byte[] data = null;
        EncMessage encMessage = new EncMessage();
        encMessage.setMsgType(21);
        OrgKeyVo orgKeyVo = AccountManager.getInstance().getOrgKeyVo(orgId);
        if (orgKeyVo != null && !TextUtils.isEmpty(orgKeyVo.getKey())) {
            ImMessage imMessage = buildProtoMessage(msg, Base64.decode(orgKeyVo.getKey(), Base64.URL_SAFE));
            encMessage.setContent(PackUtils.pack(imMessage));
            encMessage.setKeyId(orgKeyVo.getId());
            encMessage.setOrgId(orgId);
            data = PackUtils.pack(encMessage);
        }
        return data;
    }

    private void sendSingleMsg(final String cid, final byte[] message, int msgType, final MessageVo msg, boolean isNeedBackMsg, boolean isBida) {
        // The result arrives asynchronously and is handled by onSendResult, which posts to the
        // component handler.
        SingleChatClient.get().async_sendMsg(cid, msgType, message, isNeedBackMsg, isBida, new SendMsgCallback() {

            @Override
            protected void process(int code, long msgId, long sendTime) {
                onSendResult(msg, code, msgId, sendTime);
            }
        });
    }


    private void sendGroupMsg(final String cid, final byte[] message, int msgType, final MessageVo msg, boolean isNeedBackMsg, boolean isBida) {

        GroupChatClient.get().async_sendMsg(Long.valueOf(cid), msgType, message, isNeedBackMsg, isBida, new com.belrebex.protocol.groupchat.SendMsgCallback() {

            @Override
            protected void process(int code, long msgId, long sendTime) {
                onSendResult(msg, code, msgId, sendTime);
            }
        });


    }

    /**
     * The map entry comes first so the posted rebuild includes the message. The message is then
     * stored, made lastMessage, added to the conversation store with a change event, and the
     * conversation is persisted.
     */
    private void addLocalMessage(MessageVo msg) {
        messageMap.put(msg.getMessageId(), msg);
        postMessageEvent(new EventReceiveMessage());

        saveMessage(msg);
        updateLastMessage(msg);
        ((ConversationStore) AppContext.getInstance().getConversationManager()).putConversation(ChatConversation.this, new EventConversationChange(conversationId));
        DatabaseManager.getInstance().getConversationDbManager().saveConversation(ChatConversation.this);
    }

    /**
     * Builds the wire message; with encKey, the content and extra data are encrypted and URL-safe
     * Base64 encoded, and without it they are sent as raw bytes. A null content is rewritten to
     * the empty string on msg itself.
     */
    private ImMessage buildProtoMessage(MessageVo msg, byte[] encKey) {

        ImMessage imMessage = new ImMessage();
        String userName = AccountManager.getInstance().getUserName();
        imMessage.setSeqId(msg.seqId);
        if (msg.content == null) {
            msg.content = "";
        }
        if (encKey != null) {
            // getBytes() with no charset uses the platform default encoding on both paths.
            byte[] encContent = CryptoUtils.encrypt(msg.content.getBytes(), encKey);
            imMessage.setMessage(Base64.encode(encContent, Base64.URL_SAFE));
        } else {
            imMessage.setMessage(msg.content.getBytes());
        }

        imMessage.setType(msg.type);
        imMessage.setUserName(userName);
        String extData = msg.getExtraData(true);
        // Empty extra data is left off the message entirely.
        if (!TextUtils.isEmpty(extData)) {
            if (encKey != null) {
                byte[] encExtdata = CryptoUtils.encrypt(extData.getBytes(), encKey);
                imMessage.setExtdata(Base64.encode(encExtdata, Base64.URL_SAFE));
            } else {
                imMessage.setExtdata(extData.getBytes());
            }
        }

        return imMessage;
    }

    /**
     * The seqId serves as temporary messageId and sendTime until the server answers, and status 1
     * marks the send as pending. With an acknowledgement request, unreadCount starts at 1 for
     * chatType 1 and at memberCount - 1 otherwise: a group of 10 members starts at 9.
     */
    private void initMessage(MessageVo msg, long seqId, final String content, int type, boolean isNeedBack, boolean isBida) {
        String userName = AccountManager.getInstance().getUserName();
        msg.seqId = seqId;
        msg.messageId = seqId;
        msg.content = content;
        msg.name = userName;
        msg.sendId = AccountManager.getInstance().getUserId();
        msg.type = type;
        msg.status = 1;
        msg.sendTime = seqId;
        msg.cid = conversationId;
        msg.isNeedBack = isNeedBack;
        msg.isBida = isBida;
        if (isNeedBack) {
            if (chatType == 1) {
                msg.unreadCount = 1;
            } else {
                // For a group that cannot be found, unreadCount keeps its default.
                GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(conversationId));
                if (groupVo != null) {
                    msg.unreadCount = groupVo.memberCount - 1;
                }
            }
        }
    }

    /**
     * Runs on the component handler. On success the message takes the server id and time, status
     * 0, and is re-keyed in the map and database by replaceMessage. On failure it takes status 2,
     * an event with the error code is posted, and it is saved. In both cases lastMessage and the
     * conversation are updated.
     */
    private void onSendResult(final MessageVo msg, final int code, final long newMsgId, final long sendTime) {
        ComponentManager.getInstance().getHandler().post(new Runnable() {

            @Override
            public void run() {
                long oldMsgId = msg.messageId;
                if (ErrorMessages.isSuccess(code, null)) {
                    msg.messageId = newMsgId;

                    msg.sendTime = sendTime;
                    msg.status = 0;
                    replaceMessage(oldMsgId, msg);

                } else {
                    EventReceiveMessage cm = new EventReceiveMessage();
                    msg.status = 2;
                    cm.errorCode = code;
                    EventBus.getDefault().post(cm);
                    saveMessage(msg);
                }
                updateLastMessage(msg);
                DatabaseManager.getInstance().getConversationDbManager().saveConversation(ChatConversation.this);
                EventBus.getDefault().post(new EventConversationChange(conversationId));
            }
        });

    }

    /**
     * Used by every upload failure path: it persists status 2 and refreshes both the message list
     * and the conversation entry.
     */
    private void markSendFailed(MessageVo msg) {
        msg.status = 2;
        saveMessage(msg);
        postMessageEvent(new EventReceiveMessage());
        EventBus.getDefault().post(new EventConversationChange(conversationId));
    }

    @Override
    public void removeMessage(long msgId) {
        // When the deleted message is the last one, the second-to-last entry of the last rebuilt
        // messageList takes its place. With only one message, lastMessage becomes null.
        MessageVo lastMsg = getLastMessage();
        if (lastMsg != null && lastMsg.messageId == msgId) {
            lastMessage = messageList.size() > 1 ? messageList.get(messageList.size() - 2) : null;
            DatabaseManager.getInstance().getConversationDbManager().saveConversation(ChatConversation.this);
            EventBus.getDefault().post(new EventConversationChange(conversationId));
        }
        messageMap.remove(msgId);
        EventReceiveMessage event = new EventReceiveMessage();
        // isFlat is set on every event from the removal methods.
        event.isFlat = true;
        postMessageEvent(event);
        switch (chatType) {
            case 1:
            case 3:
                DatabaseManager.getInstance().getSingleMessageDbManager().deleteMessage(msgId);
                break;
            case 2:
                DatabaseManager.getInstance().getGroupMessageDbManager().deleteMessage(msgId);
                break;
        }
    }

    @Override
    public void removeMessages(List<MessageVo> messages) {
        List<Long> ids = new ArrayList<>();
        boolean containsLastMessage = false;
        // Collects ids and removes map entries; at the same time it notes whether any removed
        // message is the current lastMessage.
        for (int i = messages.size() - 1; i >= 0; i--) {
            MessageVo messageVo = messages.get(i);
            ids.add(messageVo.messageId);
            if (getLastMessage() != null && getLastMessage().messageId == messageVo.messageId) {
                containsLastMessage = true;
            }
            messageMap.remove(messageVo.messageId);
        }

        if (containsLastMessage) {
            boolean setNewMessage = false;
            // messageList has not been rebuilt yet, so it still contains the removed messages. The
            // newest entry not among them, matched with contains (MessageVo.equals), becomes
            // lastMessage, or null if none remains.
            for (int i = messageList.size() - 1; i >= 0; i--) {
                MessageVo m = messageList.get(i);
                if (!messages.contains(m)) {
                    lastMessage = m;
                    setNewMessage = true;
                    break;
                }

            }

            if (!setNewMessage) {
                lastMessage = null;
            }

            DatabaseManager.getInstance().getConversationDbManager().saveConversation(ChatConversation.this);
            EventBus.getDefault().post(new EventConversationChange(conversationId));
        }

        EventReceiveMessage event = new EventReceiveMessage();
        event.isFlat = true;
        postMessageEvent(event);
        switch (chatType) {
            case 1:
            case 3:
                DatabaseManager.getInstance().getSingleMessageDbManager().deleteMessages(ids);
                break;
            case 2:
                DatabaseManager.getInstance().getGroupMessageDbManager().deleteMessages(ids);
                break;
        }
    }

    public MessageVo getMessageById(long msgId) {
        return messageMap.get(msgId);
    }

    @Override
    public void sendPicture(PictureVo picture, boolean needAck) {
        ImageMessageVo msg = new ImageMessageVo();
        long seqId = nextSeqId();
        initMessage(msg, seqId, "", 2, needAck, false);
        msg.picture = picture;
        addLocalMessage(msg);
        uploadImage(msg);
    }

    /**
     * Blocking counterpart of sendToServer for background loops, with the same encryption
     * fallback. On success it re-keys the map and database from the temporary id to the server id
     * directly, without posting events; on failure it saves status 2.
     */
    private void doSend(MessageVo msg) {
        byte[] data = null;
        int msgType = 1;
        if (isEncryptedGroup()) {
            data = buildEncMessage(msg, AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(conversationId)).orgId);
            if (data != null) {
                msgType = 21;
            }
        }

        if (data == null) {
            ImMessage imMessage = buildProtoMessage(msg, null);
            data = PackUtils.pack(imMessage);
        }

        if (data != null) {
            MutableLong msgId = new MutableLong();
            MutableLong time = new MutableLong();

            int code = -1;
            if (chatType == 1 || chatType == 3) {
                code = SingleChatClient.get().sendMsg(conversationId, msgType, data, msg.isNeedBack, msg.isBida, msgId, time);
            } else if (chatType == 2) {
                code = GroupChatClient.get().sendMsg(Long.valueOf(conversationId), msgType, data,
                        msg.isNeedBack, msg.isBida, msgId, time);
            }
            // messageId still holds the temporary seqId at this point, which is the key replaced
            // below.
            long seqId = msg.messageId;

            if (ErrorMessages.isSuccess(code, null)) {
                msg.messageId = msgId.get();
                msg.sendTime = time.get();
                msg.status = 0;
                messageMap.remove(seqId);
                messageMap.put(msg.messageId, msg);
                if (chatType == 2) {
                    DatabaseManager.getInstance().getGroupMessageDbManager().replaceMessage(seqId, msg);
                } else {
                    DatabaseManager.getInstance().getSingleMessageDbManager().replaceMessage(seqId, msg);

                }
            } else {
                msg.status = 2;
                saveMessage(msg);
            }
        }
    }

    @Override
    public void sendPictures(List<PictureVo> picture, boolean needAck) {
        int size = picture.size();
        final ImageMessageVo[] msgs = new ImageMessageVo[size];
        List<MessageVo> messageVos = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ImageMessageVo msg = new ImageMessageVo();
            long seqId = nextSeqId();
            initMessage(msg, seqId, "", 2, needAck, false);
            msg.picture = picture.get(i);
            msgs[i] = msg;
            messageMap.put(msg.getMessageId(), msg);
            updateLastMessage(msg);
            messageVos.add(msg);
        }

        postMessageEvent(new EventReceiveMessage());
        ((ConversationStore) AppContext.getInstance().getConversationManager()).putConversation(ChatConversation.this, new EventConversationChange(conversationId));

        saveMessages(messageVos);
        DatabaseManager.getInstance().getConversationDbManager().saveConversation(ChatConversation.this);

        // One count per picture, counted down in both upload callbacks. For example, with 3
        // pictures and 1 failed upload, the latch opens after the third callback and 2 are sent.
        final CountDownLatch latch = new CountDownLatch(size);
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    latch.await();

                    for (ImageMessageVo m : msgs) {
                        // Content stays empty when an upload failed, so those messages are
                        // skipped; they already have status 2 from markSendFailed.
                        if (!TextUtils.isEmpty(m.content)) {
                            doSend(m);
                        }
                    }

                    postMessageEvent(new EventReceiveMessage());
                    updateLastMessage(msgs[msgs.length - 1]);
                    DatabaseManager.getInstance().getConversationDbManager().saveConversation(ChatConversation.this);
                    EventBus.getDefault().post(new EventConversationChange(conversationId));

                } catch (InterruptedException e) {
                }
            }
        });

        for (final ImageMessageVo sendImg : msgs) {
            String path = sendImg.picture.getPath();
            // The original-file path and flag are used when the picture is marked original;
            // otherwise the regular path is uploaded.
            if (sendImg.picture.isOrigin()) {
                path = sendImg.picture.getOriginPath();
            }
            AppContext.getInstance().getUploadManager().upload(path, sendImg.picture.isOrigin(), new DataCallback<String>() {
                @Override
                public void onDataReceived(String data) {
                    onUrlReady(data);
                }

                @Override
                public void onException(int errorId, String errorMsg) {
                    markSendFailed(sendImg);
                    latch.countDown();
                }

                public void onUrlReady(String data) {
                    sendImg.content = data;
                    sendImg.picture.setUrl(data);
                    saveMessage(sendImg);
                    latch.countDown();
                }
            });
        }

    }

    @Override
    public void sendFiles(String[] files, boolean needAck) {
        final List<DiskMessageVo> messages = new ArrayList<>();
        List<MessageVo> messageVos = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            if (!TextUtils.isEmpty(files[i])) {
                File file = new File(files[i]);
                if (file.exists()) {
                    DiskMessageVo msg = new DiskMessageVo();
                    String msgContent = files[i];
                    int separatorIndex;
                    // Shows only the file name: "/sdcard/docs/b.pdf" becomes "b.pdf". A path whose
                    // only separator is at index 0, such as "/b.pdf", keeps its full text.
                    if ((separatorIndex = files[i].lastIndexOf(File.separator)) > 0) {
                        msgContent = files[i].substring(separatorIndex + 1, files[i].length());
                    }
                    initMessage(msg, nextSeqId(), msgContent, 5, needAck, false);
                    DiskVo diskVo = new DiskVo();
                    diskVo.setFilePath(files[i]);
                    diskVo.setFileSize(file.length());
                    diskVo.setFileName(msg.content);
                    msg.disk = diskVo;
                    messages.add(msg);
                    messageMap.put(msg.getMessageId(), msg);
                    updateLastMessage(msg);
                    messageVos.add(msg);
                }
            }
        }

        postMessageEvent(new EventReceiveMessage());
        ((ConversationStore) AppContext.getInstance().getConversationManager()).putConversation(ChatConversation.this, new EventConversationChange(conversationId));

        saveMessages(messageVos);
        DatabaseManager.getInstance().getConversationDbManager().saveConversation(ChatConversation.this);

        // Counts only the files that produced messages, so with none the background wait returns
        // at once.
        final CountDownLatch latch = new CountDownLatch(messages.size());
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await();

                    for (DiskMessageVo m : messages) {
                        // Only files whose upload produced a download URL are sent.
                        if (!TextUtils.isEmpty(m.disk.getDownloadUrl())) {
                            doSend(m);
                        }
                    }

                    postMessageEvent(new EventReceiveMessage());
                    if (messages.size() > 0) {
                        updateLastMessage(messages.get(messages.size() - 1));
                    }
                    DatabaseManager.getInstance().getConversationDbManager().saveConversation(ChatConversation.this);
                    EventBus.getDefault().post(new EventConversationChange(conversationId));

                } catch (InterruptedException e) {
                }
            }
        });

        for (final DiskMessageVo m : messages) {
            String path = m.disk.getFilePath();
            AppContext.getInstance().getUploadManager().upload(path, false, new DataCallback<String>() {
                @Override
                public void onDataReceived(String data) {
                    onUrlReady(data);
                }

                @Override
                public void onException(int errorId, String errorMsg) {
                    markSendFailed(m);
                    latch.countDown();
                }

                public void onUrlReady(String data) {
                    m.disk.setDownloadUrl(data);
                    saveMessage(m);
                    latch.countDown();
                }
            });
        }
    }

    /**
     * Used by resendMessage; a successful upload stores the URL, saves, and sends.
     */
    private void uploadDisk(final DiskMessageVo msg) {
        AppContext.getInstance().getUploadManager().upload(msg.disk.getFilePath(), false, new DataCallback<String>() {
            @Override
            public void onDataReceived(String data) {
                onUrlReady(data);
            }

            @Override
            public void onException(int errorId, String errorMsg) {
                markSendFailed(msg);
            }

            public void onUrlReady(String url) {
                msg.disk.setDownloadUrl(url);
                saveMessage(msg);
                sendToServer(msg);
            }
        });

    }

    @Override
    public void sendUrlImage(String picUrl, int width, int height, boolean needAck) {
        ImageMessageVo msg = new ImageMessageVo();
        long seqId = nextSeqId();
        initMessage(msg, seqId, "", 2, needAck, false);
        PictureVo picture = new PictureVo();
        picture.setHeight(height);
        picture.setUrl(picUrl);
        picture.setWidth(width);
        // The GIF check is a case-sensitive suffix match on the URL.
        if (picUrl.endsWith("gif")) {
            picture.setIsGif(true);
        }
        msg.picture = picture;
        // The URL is already remote, so no upload is needed and the message is sent immediately.
        msg.content = picUrl;
        addLocalMessage(msg);
        sendToServer(msg);
    }

    /**
     * Starts at the current server time and counts up until the key is free in messageMap. For
     * example, with 5000 and 5001 already taken, it returns 5002. The database is not checked.
     */
    private long nextSeqId() {
        long seqId = AccountManager.getInstance().getServerTime();
        while (messageMap.containsKey(seqId)) {
            seqId++;
        }
        return seqId;
    }

    @Override
    public void markStateRead(MessageVo msg) {
        // Each branch moves a state-0 payload to state 1 and refreshes the UI. The approval and
        // app branches go through updateMessage, which may already post its own refresh.
        if (msg instanceof AssistantMessageVo) {
            AssistantMessageVo assitantMsg = (AssistantMessageVo) msg;
            if (assitantMsg.assistantVo != null && assitantMsg.assistantVo.getState() == 0) {
                assitantMsg.assistantVo.setState(1);
                saveMessage(assitantMsg);
                postMessageEvent(new EventReceiveMessage());
            }
        }
        if (msg instanceof ApproveMessageVo) {
            ApproveMessageVo reviewMsg = (ApproveMessageVo) msg;
            if (reviewMsg.approveVo != null && reviewMsg.approveVo.getState() == 0) {
                reviewMsg.approveVo.setState(1);
                updateMessage(reviewMsg);
                postMessageEvent(new EventReceiveMessage());
            }
        }

        if (msg instanceof AppMessageVo) {
            AppMessageVo appMsg = (AppMessageVo) msg;
            if (appMsg.appMsgVo != null && appMsg.appMsgVo.getState() == 0) {
                appMsg.appMsgVo.setState(1);
                updateMessage(appMsg);
                postMessageEvent(new EventReceiveMessage());
            }
        }
    }

    @Override
    public void sendPosition(PositionVo positionVo, boolean isNeedBack) {
        long seqId = nextSeqId();
        PositionMessageVo msg = new PositionMessageVo();
        initMessage(msg, seqId, "", 26, isNeedBack, false);
        msg.positionVo = positionVo;
        addLocalMessage(msg);

        AppContext.getInstance().getUploadManager().upload(positionVo.getPath(), false, new DataCallback<String>() {
            @Override
            public void onDataReceived(String data) {
                onUrlReady(data);
            }

            @Override
            public void onException(int errorId, String errorMsg) {
                markSendFailed(msg);
            }

            public void onUrlReady(String url) {
                msg.content = url;
                msg.positionVo.setUrl(url);
                saveMessage(msg);

                sendToServer(msg);
            }
        });
    }

    @Override
    public void sendCustomSmile(CustomSmileEntity smileBean, boolean isNeedBack) {
        long seqId = nextSeqId();

        CustomSmileMessageVo msg = new CustomSmileMessageVo();
        CustomSmileVo customSmileVo = new CustomSmileVo();
        customSmileVo.setWidth(smileBean.getWidth());
        customSmileVo.setHeight(smileBean.getHeight());
        customSmileVo.setUrl(smileBean.getUrl());
        customSmileVo.setGif(smileBean.getIsGif());
        customSmileVo.setIconId(smileBean.getIconId());
        msg.customSmileVo = customSmileVo;
        // The emoji's remote URL is the content, so it is sent without an upload.
        initMessage(msg, seqId, smileBean.getUrl(), 30, isNeedBack, false);
        addLocalMessage(msg);
        sendToServer(msg);
    }

    private void uploadImage(final ImageMessageVo msg) {
        String path = msg.picture.getPath();
        if (msg.picture.isOrigin()) {
            path = msg.picture.getOriginPath();
        }
        AppContext.getInstance().getUploadManager().upload(path, msg.picture.isOrigin(), new DataCallback<String>() {
            @Override
            public void onDataReceived(String data) {
                onUrlReady(data);
            }

            @Override
            public void onException(int errorId, String errorMsg) {
                markSendFailed(msg);
            }

            public void onUrlReady(String url) {
                msg.content = url;
                msg.picture.setUrl(url);
                saveMessage(msg);
                sendToServer(msg);
            }
        });
    }

    @Override
    public void sendAudio(AudioVo audioVo, boolean isNeedBack, boolean isBida) {
        AudioMessageVo msg = new AudioMessageVo();
        boolean isNeedBackMsg;
        if (isBida) {
            isNeedBackMsg = isBida;
        } else {
            isNeedBackMsg = isNeedBack;
        }
        initMessage(msg, nextSeqId(), "", 3, isNeedBackMsg, isBida);
        msg.audio = audioVo;
        addLocalMessage(msg);

        uploadAudio(msg);
    }

    /**
     * After a successful upload, the local recording is moved into the audio directory under a
     * name derived from the URL, and the stored path changes only if the rename succeeds.
     */
    private void uploadAudio(final AudioMessageVo msg) {
        AppContext.getInstance().getUploadManager().upload(msg.audio.getPath(), false, new DataCallback<String>() {
            @Override
            public void onDataReceived(String data) {
                onUrlReady(data);
            }

            @Override
            public void onException(int errorId, String errorMsg) {
                markSendFailed(msg);
            }

            public void onUrlReady(String url) {
                msg.content = url;
                msg.audio.setUrl(url);
                File audioFile = new File(msg.audio.getPath());
                if (audioFile.exists()) {
                    File newFile = new File(FileUtils.getAudioDir(ApplicationHolder.getApplication()), PathUtils.toFileName(url));
                    if (audioFile.renameTo(newFile)) {
                        msg.audio.setPath(newFile.getAbsolutePath());
                    }
                }
                saveMessage(msg);
                sendToServer(msg);
            }
        });
    }

    @Override
    public void revokeMessage(long messageId, final DataCallback<Void> callback) {
        RevokeMessage rm = new RevokeMessage();
        rm.setMsgId(messageId);
        rm.setUserName(AccountManager.getInstance().getUserName());
        final long id = messageId;
        MessageVo msg = messageMap.get(messageId);
        if (msg != null && (AccountManager.getInstance().getServerTime() - msg.sendTime) <= 60000L) {
            if (chatType == 1) {
                SingleChatClient.get().async_sendMsg(conversationId, 6, PackUtils.pack(rm), false, false, new SendMsgCallback() {

                    @Override
                    protected void process(int code, long messageId, long sendTime) {
                        if (ErrorMessages.isSuccess(code, callback)) {
                            applyRevoke(id, callback);
                        }
                    }
                });
            } else {
                GroupChatClient.get().async_sendMsg(Long.valueOf(conversationId), 6, PackUtils.pack(rm),
                        false, false,
                        new com.belrebex.protocol.groupchat.SendMsgCallback() {
                            @Override
                            protected void process(int code, long messageId, long sendTime) {
                                if (ErrorMessages.isSuccess(code, callback)) {
                                    applyRevoke(id, callback);
                                }
                            }
                        });
            }
        } else {
            // A message missing from messageMap is reported through the same time-limit error as
            // an expired one.
            callback.onException(-1, ApplicationHolder.getApplication().getString(R.string.revoke_time_fail));
        }
    }

    /**
     * Rewrites the message as revoked. If it was lastMessage, it is passed back through
     * updateLastMessage; its unchanged sendTime passes the ">=" check. The callback is posted to
     * the component handler.
     */
    private void applyRevoke(long messageId, final DataCallback<Void> callback) {

        MessageVo msg = findMessage(messageId);
        if (msg != null) {
            markRevoked(msg);

            if (lastMessage != null && lastMessage.messageId == messageId) {
                updateLastMessage(msg);
                DatabaseManager.getInstance().getConversationDbManager().saveConversation(ChatConversation.this);
                EventBus.getDefault().post(new EventConversationChange(conversationId));
            }
        }
        postMessageEvent(new EventReceiveMessage());
        ComponentManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDataReceived(null);
                }
            }
        });
    }


    /**
     * Falls back to the database for messages not loaded into memory, choosing the store by
     * chatType.
     */
    public MessageVo findMessage(long messageId) {
        MessageVo msg = messageMap.get(messageId);
        if (msg == null) {
            if (chatType == 2) {
                msg = DatabaseManager.getInstance().getGroupMessageDbManager().queryMessage(messageId);
            } else {
                msg = DatabaseManager.getInstance().getSingleMessageDbManager().queryMessage(messageId);
            }
        }
        return msg;
    }


    /**
     * Turns the message into type 9 with a text built from the sender's name, or from the "you"
     * string for the current user, and saves it. It does not touch messageMap or post events.
     */
    public void markRevoked(MessageVo msg) {
        msg.type = 9;
        String userName = msg.name;
        if (msg.sendId.equals(AccountManager.getInstance().getUserId())) {
            userName = ApplicationHolder.getApplication().getString(R.string.you);
        }
        msg.content = ApplicationHolder.getApplication().getString(R.string.msg_revoke, userName);

        saveMessage(msg);
    }

    public void updateMessageAndNotify(boolean needFlat, MessageVo msg) {
        EventReceiveMessage event = new EventReceiveMessage();
        if (needFlat) {
            event.isFlat = true;
        }
        messageMap.put(msg.getMessageId(), msg);
        postMessageEvent(event);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<GroupUser> getMembers() {
        return members;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public MessageVo getLastMessage() {
        return lastMessage;
    }

    @Override
    public long getSortTime() {
        return sortTime;
    }

    @Override
    public int getChatType() {
        return chatType;
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setMembers(List<GroupUser> members) {
        this.members = members;
    }

    @Override
    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null clears lastMessage. A group message of type 9 with status 68 is ignored for anyone but
     * the group creator. If the group lookup throws, including for a missing group, the message is
     * allowed.
     */
    public void updateLastMessage(MessageVo msg) {
        if (msg == null) {
            lastMessage = null;
            return;
        }
        boolean allowShow = true;
        if (chatType == 2) {
            if (msg.getType() == 9 && msg.getStatus() == 68) {
                try {
                    GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(conversationId));

                    if (!groupVo.createId.equals(AccountManager.getInstance().getUserId())) {//非群主不显示此类消息
                        allowShow = false;
                    }
                } catch (Throwable t) {
                }
            }
        }

        if (allowShow) {
            // Equal sendTimes let the later call win. Independently, maxMessageId follows the
            // highest id: with lastMessage at sendTime 200 and a new message at 150 with id 900
            // over a previous max of 800, lastMessage stays and maxMessageId becomes 900.
            if (lastMessage == null || msg.sendTime >= lastMessage.sendTime) {
                lastMessage = msg;
                setSortTime(msg.sendTime);
            }

            if (msg.messageId > maxMessageId) {
                maxMessageId = msg.messageId;
            }
        }

    }

    public void setUnreadCount(int unreadCount) {
        // Calls are ignored when the conversation id is exactly "19999".
        if (conversationId.equals("19999")) {
            return;
        }
        this.unreadCount = unreadCount;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public boolean isFlagged() {
        return (flags & 4) == 4;
    }

    @Override
    public int getFlags() {
        return flags;
    }

    public void addFlag(int flag) {
        // Bits accumulate: flags 1 followed by addFlag(4) gives 5, and only refreshMessages clears
        // them.
        flags = flags | flag;
    }

    @Override
    public boolean isSecure() {
        return secure;
    }

    @Override
    public long getMaxMessageId() {
        return maxMessageId;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public Extra getExtra() {
        // Parsed with a new Gson on every call; null when no extra info is stored.
        return TextUtils.isEmpty(extraInfo) ? null : new Gson().fromJson(extraInfo, Extra.class);
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getChatBackground() {
        return chatBackground;
    }

    @Override
    public int getGroupType() {
        return groupType;
    }

    public void setChatBackground(String chatBackground) {
        this.chatBackground = chatBackground;
    }

    public void loadFromDb(ConversationEntity conversationEntity) {
        // The stored cid starts with the chatType written by toEntity, and the first character is
        // dropped: "2123456" becomes "123456". This assumes a single-digit chatType.
        conversationId = conversationEntity.getCid().substring(1, conversationEntity.getCid().length());
        chatType = conversationEntity.getType();
        notification = conversationEntity.getNotification();
        sortTime = conversationEntity.getSortTime();
        name = conversationEntity.getName();
        unreadCount = conversationEntity.getUnreadCount();

        String json = conversationEntity.getMembers();
        if (!TextUtils.isEmpty(json)) {
            members = (List<GroupUser>) JsonUtils.fromJson(json,
                    new TypeToken<List<GroupUser>>() {
                    }.getType());
        }

        json = conversationEntity.getLastMessage();
        if (!TextUtils.isEmpty(json)) {
            // The last message is restored as the base MessageVo type.
            lastMessage = (MessageVo) JsonUtils.fromJson(json, new TypeToken<MessageVo>() {
            }.getType());
        }
        chatBackground = conversationEntity.getChatBackground();
        pinned = conversationEntity.getPinned();
        token = conversationEntity.getToken();
        loading = conversationEntity.getLoading();
        flags = conversationEntity.getFlags();
        extraInfo = conversationEntity.getExtraInfo();
        secure = conversationEntity.getSecure();
        encrypted = conversationEntity.getEncrypted();
        groupType = conversationEntity.getGroupType();
        maxMessageId = conversationEntity.getMaxMessageId();
        syncId = conversationEntity.getSyncId();
        lastMsgId = conversationEntity.getLastMsgId();
    }


    public ConversationEntity toEntity() {
        ConversationEntity conversationEntity = new ConversationEntity();


        // The chatType prefix keeps conversations with the same id but different types apart in
        // the table; loadFromDb strips it again.
        conversationEntity.setCid(chatType + conversationId);
        conversationEntity.setType(chatType);
        conversationEntity.setNotification(notification);
        conversationEntity.setLastMessage(lastMessage != null ? JsonUtils.toJson(lastMessage) : "");
        conversationEntity.setSortTime(sortTime);
        conversationEntity.setName(name);
        conversationEntity.setUnreadCount(unreadCount);
        if (members != null && members.size() > 0) {
            // Members are copied into a new list before serializing; an empty or null list leaves
            // the column unset.
            conversationEntity.setMembers(JsonUtils.toJson(new ArrayList(members)));
        }
        conversationEntity.setChatBackground(chatBackground);
        conversationEntity.setToken(token);
        conversationEntity.setPinned(pinned);
        conversationEntity.setLoading(loading);
        conversationEntity.setFlags(flags);
        conversationEntity.setExtraInfo(extraInfo);
        conversationEntity.setSecure(secure);
        conversationEntity.setEncrypted(encrypted);
        conversationEntity.setGroupType(groupType);
        conversationEntity.setMaxMessageId(maxMessageId);
        conversationEntity.setSyncId(syncId);
        conversationEntity.setLastMsgId(lastMsgId);
        return conversationEntity;
    }

    /**
     * Drops a message whose seqId already appears in the last rebuilt messageList, or whose cid
     * belongs to another conversation; otherwise it adds the message and refreshes the view.
     */
    void addReceivedMessage(MessageVo message) {
        for (MessageVo msg : messageList) {
            if (msg.seqId == message.seqId) {
                return;
            }
        }

        if (!message.cid.equals(conversationId)) {
            return;
        }
        messageMap.put(message.messageId, message);
        postMessageEvent(new EventReceiveMessage());
    }

    /**
     * Ignores a call when this conversation has no id or cid names another conversation, and skips
     * list entries with a different cid.
     */
    public void mergeMessages(String cid, List<MessageVo> list) {

        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        if (!cid.equals(conversationId)) {
            return;
        }

        for (MessageVo message : list) {
            if (!message.cid.equals(conversationId)) {
                continue;
            }
            messageMap.put(message.messageId, message);
        }

        postMessageEvent(new EventReceiveMessage());
    }

    /**
     * The clear and insert are posted to the component handler, while the refresh goes through
     * postMessageEvent; the resulting list depends on which posted runnable runs first.
     */
    void resetMessages(final MessageVo message) {
        ComponentManager.getInstance().getHandler().post(new Runnable() {

            @Override
            public void run() {
                messageMap.clear();
                messageMap.put(message.messageId, message);

            }
        });
        postMessageEvent(new EventReceiveMessage());
    }

    /**
     * Looks in memory first, then in the database (single store for chatType 1, group store
     * otherwise), saves the new count, and refreshes the view even when the message was not found.
     */
    void updateUnread(long messageId, int unreadCount) {
        MessageVo msg = messageMap.get(messageId);
        if (msg == null) {
            if (chatType == 1) {
                msg = DatabaseManager.getInstance().getSingleMessageDbManager().queryMessage(messageId);
            } else {
                msg = DatabaseManager.getInstance().getGroupMessageDbManager().queryMessage(messageId);
            }
        }
        if (msg != null) {
            msg.unreadCount = unreadCount;
            saveMessage(msg);
        }
        postMessageEvent(new EventReceiveMessage());
    }

    void markSmsSent(long messageId) {
        MessageVo msg = messageMap.get(messageId);
        if (msg == null) {
            if (chatType == 1) {
                msg = DatabaseManager.getInstance().getSingleMessageDbManager().queryMessage(messageId);
            } else {
                msg = DatabaseManager.getInstance().getGroupMessageDbManager().queryMessage(messageId);
            }
        }
        if (msg != null) {
            // Same lookup as updateUnread, setting isMsmSend instead.
            msg.isMsmSend = true;
            saveMessage(msg);
        }

        postMessageEvent(new EventReceiveMessage());
    }

    public void loadFromEntity(ConversationConfig conversationConfig) {
        chatBackground = conversationConfig.getChatBackground();
        // A null notification in the config becomes false.
        notification = conversationConfig.getNotification() != null ? conversationConfig.getNotification() : false;
    }

    public void bindGroup(GroupVo groupVo) {
        // Turns this object into a chatType 2 conversation keyed by the group's cid.
        chatBackground = groupVo.chatBackgroud;
        conversationId = String.valueOf(groupVo.cid);
        name = groupVo.name;
        token = groupVo.groupToken;
        notification = groupVo.isNotification;
        members = groupVo.members;
        chatType = 2;
        secure = groupVo.isSecurit;
        groupType = groupVo.type;
    }

    public void bindOpenAccount(OpenAccountVo openAccountVo) {
        // Turns this object into a chatType 3 conversation. token holds the account's logo URL,
        // and notification takes its isMute value.
        conversationId = openAccountVo.openId;
        name = openAccountVo.name;
        notification = openAccountVo.isMute;
        chatType = 3;
        token = openAccountVo.logoUrl;
    }

    @Override
    public void markRead(List<MessageVo> messages) {
        // Conversations of any other chatType are not acknowledged.
        if (chatType == 1) {
            markSingleRead(messages);
        } else if (chatType == 2) {
            markGroupRead(messages);
        }
    }

    /**
     * Marks the messages read locally before the server answers. On code 0 they also get
     * isReadSuccess; otherwise isRead is turned back off. The result is saved in both cases, on
     * the callback's thread.
     */
    private void markSingleRead(final List<MessageVo> messages) {
        if (messages.size() == 0) {
            return;
        }

        ArrayList<AckSingleMsg> list = new ArrayList<>();
        for (MessageVo msg : messages) {
            AckSingleMsg m = new AckSingleMsg();
            m.setMsgId(msg.messageId);
            m.setUserId(msg.sendId);
            list.add(m);

            msg.isRead = true;
        }

        SingleChatClient.get().async_ackReadMsg(list, new AckReadMsgCallback() {
            @Override
            protected void process(int code) {
                if (code == 0) {
                    for (MessageVo msg : messages) {
                        msg.isReadSuccess = true;
                    }
                } else {
                    for (MessageVo msg : messages) {
                        msg.isRead = false;
                    }
                }
                saveMessages(messages);
            }
        });
    }

    /**
     * On success the flags are set and saved on the component handler. A failing code leaves
     * isRead as set above and saves nothing.
     */
    private void markGroupRead(final List<MessageVo> messages) {
        if (messages.size() == 0) {
            return;
        }

        ArrayList<AckGroupMsg> list = new ArrayList<>();
        for (MessageVo msg : messages) {
            AckGroupMsg m = new AckGroupMsg();
            m.setMsgId(msg.messageId);
            m.setUserId(msg.sendId);
            m.setGroupId(Long.valueOf(conversationId));
            list.add(m);

            msg.isRead = true;
        }

        GroupChatClient.get().async_ackReadMsg(list, new com.belrebex.protocol.groupchat.AckReadMsgCallback() {


            @Override
            protected void process(int code, ArrayList<Long> arrayList) {
                if (code == 0) {
                    ComponentManager.getInstance().getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            for (MessageVo msg : messages) {
                                msg.isReadSuccess = true;
                            }
                            saveMessages(messages);
                        }
                    });
                }
            }
        });
    }


    @Override
    public boolean equals(Object obj) {
        boolean ret =false;
        if(obj != null){
            ChatConversation conversation = (ChatConversation) obj;
            ret =this.conversationId.equals(conversation.conversationId);
        }
        return ret;
    }

    /**
     * True only for a secure conversation whose group creator is the current user. The id is
     * parsed as a group id only after the secure check passes.
     */
    private static boolean isOwnedSecure(ChatConversation c) {
        if (!c.secure) {
            return false;
        }
        GroupVo g = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(c.conversationId));
        String uid = AccountManager.getInstance().getUserId();
        return g != null && !TextUtils.isEmpty(g.createId) && !TextUtils.isEmpty(uid) && g.createId.equals(uid);
    }

    /**
     * 越小越排前
     */
    public int compareWith(ChatConversation o) {

        // A secure group the user created goes before any other chat.
        boolean ownedSecure = isOwnedSecure(this);
        // When both or neither are owned secure groups, this rule does not decide and later checks
        // apply.
        if (ownedSecure != isOwnedSecure(o)) {
            return ownedSecure ? -1 : 1;
        }

        // Pinned and secure conversations share one tier above the rest.
        boolean onTop = pinned || secure;
        boolean otherOnTop = o.pinned || o.secure;

        if (!onTop && otherOnTop) {
            return 1;
        }

        if (onTop && !otherOnTop) {
            return -1;
        }


        // A conversation with sortTime 0 sorts after any conversation that has one.
        if (sortTime == 0 && o.sortTime != 0) {
            return 1;
        }

        if (sortTime != 0 && o.sortTime == 0) {
            return -1;
        }

        // Equal non-zero sortTimes return 0.
        if (sortTime != 0 && o.sortTime != 0) {

            // A larger sortTime sorts first: 300 against 200 returns -1, so 300 comes first.
            if (sortTime < o.sortTime) {
                return 1;
            } else if (sortTime > o.sortTime) {
                return -1;
            } else {
                return 0;
            }


        } else {
            // Reached only when both sortTimes are 0. Order falls back to lastMessage sendTime,
            // newer first, and a conversation without a last message sorts last.
            MessageVo myMsg = lastMessage;
            MessageVo otherMsg = o.lastMessage;
            if (myMsg == null && otherMsg == null) {
                return 0;
            } else if (myMsg != null && otherMsg == null) {
                return -1;
            } else if (myMsg == null) {
                return 1;
            } else {
                if (myMsg.sendTime != otherMsg.sendTime) {
                    if (myMsg.sendTime < otherMsg.sendTime) {
                        return 1;
                    } else {
                        return -1;
                    }

                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Empties memory and publishes an empty list; the database is not changed.
     */
    public void reload() {
        clearMessages();
        postMessageEvent(new EventReceiveMessage());
    }

    public void clearMessages() {
        this.messageList.clear();
        this.messageMap.clear();
    }

    /**
     * Moves the message from its temporary key to its server id in both memory and the database.
     * It posts a bare event with only cid, without rebuilding messageList.
     */
    private void replaceMessage(long seqId, MessageVo msg) {
        messageMap.remove(seqId);
        messageMap.put(msg.messageId, msg);
        EventReceiveMessage re = new EventReceiveMessage();
        re.cid = conversationId;
        EventBus.getDefault().post(re);
        if (chatType == 2) {
            DatabaseManager.getInstance().getGroupMessageDbManager().replaceMessage(seqId, msg);
        } else {
            DatabaseManager.getInstance().getSingleMessageDbManager().replaceMessage(seqId, msg);
        }
    }

    /**
     * A null message is ignored. chatType 2 uses the group store and every other type the single
     * store.
     */
    public void saveMessage(MessageVo msg) {
        if (msg == null) {
            return;
        }
        if (chatType == 2) {
            DatabaseManager.getInstance().getGroupMessageDbManager().saveMessage(msg);
        } else {
            DatabaseManager.getInstance().getSingleMessageDbManager().saveMessage(msg);
        }
    }

    public void saveMessages(List<MessageVo> messages) {

        if (messages == null) {
            return;
        }

        // Empty and null lists return before any database call.
        if (messages.size() == 0) {
            return;
        }

        if (chatType == 2) {
            DatabaseManager.getInstance().getGroupMessageDbManager().saveMessages(messages);
        } else {
            DatabaseManager.getInstance().getSingleMessageDbManager().saveMessages(messages);
        }
    }

}
